/*
 * Gives the nine-photo layouts. getCollageInfos splits one constant string, with ";" between
 * entries, into a list of whole entries in the order written. Each element still carries its
 * commas, so a caller splits it into single letters itself.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

/**
 * Entries of 9 comma-separated letters, separated by ";". Each entry fills the 4 x 6 grid when
 * its tiles are placed one by one in the first free cell.
 */
public class Rect9Infos {
	/**
	 * No list is cached: each call builds and returns its own, so one caller's edits never show up
	 * in another's result.
	 */
	public static ArrayList<String> getCollageInfos()
	{
		// 100 sets only the initial backing array; the size comes from the entries added below.
		ArrayList<String> infosArrayList = new ArrayList<String> (100);
		String infoString =
				"a,a,b,a,a,b,b,b,b;a,a,b,b,b,b,b,a,a;a,a,b,d,b,b,e,b,e;a,a,b,d,e,e,b,b,b;" +
				"a,a,d,b,b,b,b,d,d;a,a,d,b,b,b,d,b,d;a,b,e,a,e,e,b,b,b;a,d,a,b,b,b,d,b,d;" +
				"a,e,b,a,b,d,b,b,d;a,e,b,a,b,e,e,b,b;a,e,d,a,d,b,b,b,b;b,a,a,b,b,d,d,b,d;" +
				"b,a,a,b,b,d,e,e,b;b,a,a,d,b,d,b,b,d;b,a,a,d,d,b,d,b,b;b,a,a,e,e,b,b,b,d;" +
				"b,a,e,a,b,b,e,e,b;b,a,e,a,b,e,e,b,b;b,b,a,a,d,d,d,b,b;b,b,a,a,e,e,b,b,d;" +
				"b,b,a,d,e,a,d,b,b;b,b,b,a,a,b,b,a,a;b,b,b,a,a,d,d,b,d;b,b,b,a,a,d,e,b,e;" +
				"b,b,b,a,e,e,b,e,a;b,b,b,d,b,e,a,a,d;b,b,b,d,d,b,d,a,a;b,b,b,d,d,e,e,d,d;" +
				"b,b,d,b,a,e,e,b,a;b,b,d,b,d,b,e,a,a;b,b,d,b,e,a,e,b,a;b,b,d,e,e,d,e,e,b;" +
				"b,b,d,e,e,e,e,b,d;b,b,e,b,e,b,a,a,d;b,b,e,e,b,a,b,e,a;b,b,e,e,d,d,d,b,d;" +
				"b,d,b,a,a,b,d,b,d;b,d,b,b,a,a,e,b,e;b,d,b,b,d,b,d,a,a;b,d,b,d,b,b,a,d,a;" +
				"b,d,b,d,d,d,e,e,b;b,d,b,d,e,b,e,d,d;b,d,d,b,b,b,a,a,d;b,d,d,b,b,e,e,e,e;" +
				"b,d,d,b,d,d,b,d,d;b,d,d,d,b,a,a,b,b;b,d,d,d,e,e,d,b,b;b,d,d,e,e,b,b,d,d;" +
				"b,d,d,e,e,b,b,e,e;b,d,d,e,e,b,d,b,d;b,d,d,e,e,d,d,b,b;b,e,e,b,a,e,a,b,b;" +
				"b,e,e,b,b,e,e,e,e;b,e,e,d,b,d,d,b,d;b,e,e,d,d,d,d,b,b;b,e,e,d,e,e,d,b,b;" +
				"b,e,e,e,e,b,b,e,e;d,b,b,b,a,a,b,d,d;d,b,b,b,a,a,b,e,e;d,b,b,b,d,e,b,a,a;" +
				"d,b,b,d,a,d,a,b,b;d,b,b,d,d,b,b,a,a;d,b,b,d,d,d,d,b,d;d,b,b,d,d,e,e,b,d;" +
				"d,b,b,e,e,b,d,d,d;d,b,d,a,b,e,a,b,b;d,b,d,b,b,b,e,a,a;d,b,d,b,b,d,e,e,d;" +
				"d,d,a,a,d,b,b,b,b;d,d,b,a,a,b,d,b,b;d,d,b,b,d,a,a,b,b;d,d,b,b,d,b,e,e,d;" +
				"d,d,b,d,b,b,d,d,d;d,d,b,d,b,e,e,b,d;d,d,d,d,b,b,b,d,d;d,d,d,d,b,b,e,b,e;" +
				"d,d,d,d,b,b,e,e,b;d,d,e,b,e,d,b,b,d;d,e,e,b,b,b,b,a,a;d,e,e,b,b,b,e,e,d;" +
				"d,e,e,b,d,d,b,b,d;d,e,e,d,b,b,e,e,b;d,e,e,d,e,e,b,b,b;e,a,b,a,d,b,b,b,d;" +
				"e,b,a,a,b,b,d,b,d;e,b,e,b,b,b,a,a,d;e,b,e,b,b,d,b,a,a;e,b,e,b,d,d,d,b,d;" +
				"e,d,e,b,e,e,d,b,b;e,e,a,e,a,b,b,b,b;e,e,b,b,a,a,d,b,b;e,e,b,b,d,b,d,d,d;" +
				"e,e,b,b,e,a,a,b,b;e,e,b,b,e,e,d,b,d;e,e,b,e,a,b,a,b,b;e,e,d,a,a,b,b,b,b;" +
				"e,e,d,b,b,b,e,e,d;e,e,d,b,e,e,d,b,b;e,e,d,d,b,d,b,b,d;e,e,d,d,b,d,d,b,b";
		// split returns one piece per entry. Since the string neither starts nor ends with ";", no
		// empty piece appears at either end.
		String[] splits = infoString.split(";");
		for (int i = 0; i < splits.length; i++) {
			infosArrayList.add(splits[i]);
		}
		// The result holds entries exactly as written, with no check of their length.
		return infosArrayList;
	}
}
