/*
 * Lists the eight-photo layouts. getCollageInfos turns one constant string, whose entries are
 * divided by ";", into a list with one element per entry in written order. Each entry's
 * comma-separated letters are left for callers to split.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

/**
 * Entries of 8 comma-separated letters, separated by ";". Each entry fills the 4 x 6 grid when
 * its tiles are placed one by one in the first free cell.
 */
public class Rect8Infos {
	/**
	 * Every call allocates a new list and splits the string again, so callers may modify the
	 * result freely.
	 */
	public static ArrayList<String> getCollageInfos()
	{
		// This is the starting capacity only; more than 100 entries would just grow the list.
		ArrayList<String> infosArrayList = new ArrayList<String> (100);
		String infoString =
				"a,a,b,b,b,b,b,d;a,a,b,d,b,b,b,b;a,b,e,a,b,b,b,b;b,b,a,a,b,b,b,d;" +
				"b,b,b,a,e,a,b,b;b,b,b,b,a,a,b,d;b,b,b,b,a,b,e,a;b,b,b,b,a,e,b,a;" +
				"b,b,b,b,b,a,e,a;b,b,b,b,b,d,a,a;b,b,b,b,d,d,d,d;b,b,b,b,d,e,e,d;" +
				"b,b,b,b,e,b,a,a;b,b,b,b,e,d,e,d;b,b,b,b,e,e,d,d;b,b,b,b,e,e,e,e;" +
				"b,b,b,d,a,a,b,b;b,b,b,d,b,b,a,a;b,b,b,d,b,d,d,d;b,b,b,d,d,b,d,d;" +
				"b,b,b,d,d,b,e,e;b,b,b,d,d,e,b,e;b,b,b,d,e,e,b,d;b,b,b,e,a,a,b,b;" +
				"b,b,b,e,e,b,e,e;b,b,d,b,b,b,a,a;b,b,d,b,b,d,d,d;b,b,d,b,b,e,e,d;" +
				"b,b,d,b,d,e,e,b;b,b,d,b,e,e,b,d;b,b,d,d,d,b,b,d;b,b,d,e,e,d,b,b;" +
				"b,b,e,a,b,a,b,b;b,b,e,b,a,a,b,b;b,b,e,b,e,b,d,d;b,b,e,b,e,d,b,d;" +
				"b,b,e,b,e,e,b,e;b,b,e,d,e,d,b,b;b,b,e,e,b,e,e,b;b,b,e,e,d,d,b,b;" +
				"b,b,e,e,e,e,b,b;b,d,a,a,b,b,b,b;b,d,b,b,b,b,a,a;b,d,b,b,d,b,e,e;" +
				"b,d,b,b,d,d,b,d;b,d,b,b,d,e,e,b;b,d,b,b,e,e,b,d;b,d,b,d,b,b,d,d;" +
				"b,d,b,d,b,d,b,d;b,d,d,b,b,d,b,d;b,d,d,b,b,e,b,e;b,d,d,b,d,d,b,b;" +
				"b,d,d,b,e,e,b,b;b,d,d,d,b,b,b,d;b,d,d,d,b,d,b,b;b,d,d,e,e,b,b,b;" +
				"b,d,e,e,b,b,b,d;b,d,e,e,b,d,b,b;b,e,e,b,b,d,b,d;b,e,e,b,b,e,e,b;" +
				"b,e,e,b,d,b,b,d;b,e,e,b,d,d,b,b;b,e,e,b,e,e,b,b;b,e,e,d,b,d,b,b;" +
				"b,e,e,e,e,b,b,b;d,b,b,b,a,a,b,b;d,b,b,b,b,b,a,a;d,b,b,b,b,d,d,d;" +
				"d,b,b,b,d,b,e,e;d,b,b,b,d,d,b,d;d,b,b,b,d,e,e,b;d,b,b,b,e,e,b,d;" +
				"d,b,b,d,d,b,b,d;d,b,b,d,d,d,b,b;d,b,d,b,b,b,d,d;d,b,d,b,b,d,b,d;" +
				"d,b,d,b,b,e,b,e;d,b,d,b,d,b,b,d;d,b,d,b,e,e,b,b;d,b,d,d,b,d,b,b;" +
				"d,b,d,e,b,e,b,b;d,d,b,b,b,b,d,d;d,d,b,b,b,d,b,d;d,d,b,b,d,d,b,b;" +
				"d,d,d,d,b,b,b,b;d,e,e,b,b,b,b,d;e,b,e,b,b,d,b,d;e,b,e,b,d,b,b,d;" +
				"e,b,e,b,e,e,b,b;e,b,e,d,b,d,b,b;e,b,e,e,b,e,b,b;e,b,e,e,e,b,b,b;" +
				"e,e,b,b,b,d,b,d;e,e,b,b,b,e,b,e;e,e,b,b,e,e,b,b;e,e,b,d,b,b,b,d;" +
				"e,e,b,d,b,d,b,b;e,e,b,e,b,e,b,b;e,e,d,b,b,b,b,d;e,e,e,e,b,b,b,b";
		// Entries pass through unchanged: nothing here counts an entry's letters or removes a
		// repeated entry.
		String[] splits = infoString.split(";");
		for (int i = 0; i < splits.length; i++) {
			// Adding in index order keeps list position i equal to the i-th entry of the string.
			infosArrayList.add(splits[i]);
		}
		return infosArrayList;
	}
}
