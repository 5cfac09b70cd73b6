/*
 * Supplies the eleven-photo layouts. A single literal joined from many pieces holds every entry,
 * and getCollageInfos cuts it at each ";" into one String per entry, kept in written order. The
 * commas inside an entry are left alone, so callers receive whole entries to split into their
 * letters.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

/**
 * Entries of 11 comma-separated letters, separated by ";". Each entry fills the 4 x 6 grid when
 * its tiles are placed one by one in the first free cell.
 */
public class Rect11Infos {
	/**
	 * Returns a freshly built list each time, splitting the string again on every call, so changes
	 * a caller makes to the list reach no one else.
	 */
	public static ArrayList<String> getCollageInfos()
	{
		// The capacity of 100 only sizes the first allocation; it neither limits nor pads the
		// list.
		ArrayList<String> infosArrayList = new ArrayList<String> (100);
		// The joined pieces are all literals, so Java folds them into one constant at compile time
		// rather than concatenating them on each call.
		String infoString =
				"a,a,a,e,b,a,e,e,b,b,d;a,a,b,a,a,e,e,b,e,b,e;a,a,b,b,b,e,a,a,b,a,a;a,a,b,b,e,e,a,a,d,b,d;" +
				"a,a,b,d,d,d,e,b,e,d,d;a,a,b,e,e,b,a,a,b,d,d;a,b,a,a,a,d,b,e,e,b,d;a,b,a,a,e,b,e,a,b,d,d;" +
				"a,b,a,a,e,e,b,a,e,b,e;a,b,e,a,a,a,b,a,a,b,b;a,b,e,a,a,a,d,b,b,d,d;a,d,a,d,a,e,e,b,a,b,b;" +
				"a,d,a,d,b,b,d,b,a,a,d;a,e,b,a,b,d,b,e,a,a,d;a,e,b,a,b,d,d,d,b,a,a;a,e,b,a,b,d,e,e,b,a,a;" +
				"a,e,b,e,a,e,e,d,b,d,d;a,e,b,e,b,a,a,a,e,b,e;a,e,b,e,d,a,b,b,a,a,d;a,e,e,e,a,b,d,e,e,b,d;" +
				"b,a,a,d,a,e,b,a,d,b,d;b,a,a,d,b,e,e,e,a,b,a;b,a,e,a,b,a,e,a,d,b,d;b,a,e,a,b,d,a,a,e,e,b;" +
				"b,a,e,e,d,a,d,d,d,b,d;b,b,a,a,a,e,a,d,d,b,d;b,b,a,a,d,a,e,b,a,d,d;b,b,a,e,b,a,e,d,e,a,a;" +
				"b,b,a,e,d,e,d,d,e,a,d;b,b,a,e,e,a,e,a,a,b,d;b,b,b,a,e,a,e,a,d,a,d;b,b,d,b,a,a,a,a,b,a,a;" +
				"b,b,d,b,d,a,e,a,e,a,a;b,b,d,d,a,a,d,a,b,e,a;b,b,d,d,e,e,b,a,a,a,a;b,b,e,a,b,e,e,e,a,a,a;" +
				"b,b,e,e,e,a,a,a,b,e,a;b,d,a,a,a,b,a,a,a,b,b;b,d,a,e,a,a,a,d,d,b,b;b,d,b,b,a,e,a,a,a,d,d;" +
				"b,d,b,d,a,a,d,e,a,b,a;b,d,b,d,d,b,a,a,a,a,d;b,d,d,a,a,d,b,d,d,d,d;b,d,d,a,e,e,e,e,e,b,a;" +
				"b,d,e,a,a,a,a,b,b,d,d;b,d,e,a,b,e,a,e,a,b,a;b,d,e,a,d,e,a,d,d,b,d;b,d,e,e,d,a,a,b,e,e,d;" +
				"b,d,e,e,e,e,b,d,a,d,a;b,e,a,a,b,e,a,a,b,e,e;b,e,a,a,b,e,e,d,e,e,d;b,e,e,b,d,a,e,b,a,a,a;" +
				"b,e,e,e,e,d,d,a,a,b,d;d,a,a,a,a,d,d,b,d,b,b;d,a,a,b,b,b,d,e,e,a,a;d,a,a,b,b,d,d,d,b,a,a;" +
				"d,a,e,b,e,a,b,e,e,d,d;d,a,e,b,e,a,d,d,d,b,d;d,a,e,d,a,b,b,e,b,a,a;d,a,e,d,a,d,d,b,b,d,d;" +
				"d,b,a,a,b,a,e,a,d,b,d;d,b,a,a,e,a,b,a,b,d,d;d,b,b,b,a,a,d,d,a,a,d;d,b,b,d,d,e,a,e,a,e,d;" +
				"d,b,d,d,b,d,e,e,a,e,a;d,b,d,e,a,d,d,a,e,e,b;d,b,d,e,b,a,e,d,a,d,d;d,b,d,e,e,d,d,e,e,e,e;" +
				"d,d,a,a,d,a,a,b,d,b,b;d,d,a,a,d,e,b,e,b,d,d;d,d,a,d,e,e,d,d,a,b,b;d,d,b,a,e,a,d,b,e,e,d;" +
				"d,d,b,a,e,e,b,e,e,d,a;d,d,b,b,e,a,e,e,a,d,d;d,d,d,b,a,e,a,d,b,e,e;d,d,d,d,a,d,a,b,d,b,d;" +
				"d,d,d,d,d,b,b,d,d,a,a;d,d,d,e,e,e,e,d,d,b,d;d,d,e,e,e,a,e,a,d,b,b;d,e,a,e,e,a,b,d,b,d,d;" +
				"d,e,e,b,d,e,d,a,e,b,a;e,a,b,a,a,b,e,e,a,b,d;e,a,d,e,b,e,d,a,d,b,d;e,a,e,e,a,e,b,e,b,d,d;" +
				"e,b,a,a,d,a,a,b,b,d,d;e,b,a,a,d,b,d,d,d,d,d;e,b,a,a,d,b,e,e,d,d,d;e,b,a,e,e,d,a,b,e,e,d;" +
				"e,b,e,a,a,d,d,b,b,a,a;e,b,e,b,e,e,d,a,e,d,a;e,b,e,d,b,d,d,e,e,a,a;e,b,e,e,b,e,e,a,a,e,d;" +
				"e,d,a,a,b,d,d,b,d,d,d;e,e,b,b,d,a,e,a,b,a,a;e,e,d,d,b,b,a,a,b,a,a;e,e,d,d,b,d,b,a,a,d,d;" +
				"e,e,d,e,a,b,e,a,b,d,d;e,e,e,e,b,b,e,a,d,d,a;e,e,e,e,d,e,e,d,b,e,e;e,e,e,e,e,d,e,a,a,b,b";
		// ";" has no special meaning as a regular expression, so split cuts at each literal
		// semicolon; with no trailing ";" the final entry survives.
		String[] splits = infoString.split(";");
		for (int i = 0; i < splits.length; i++) {
			infosArrayList.add(splits[i]);
		}
		return infosArrayList;
	}
}
