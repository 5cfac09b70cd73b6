/*
 * Returns this set's collage info entries as a new ArrayList. One fixed literal is split on ";",
 * and each resulting entry, a comma-separated string of letters such as b,b,d,e,e,d, is added
 * unchanged in the literal's order. The letters are not parsed or checked here.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Square6Infos {

	public static ArrayList<String> getCollageInfos() {

		// The literal neither starts nor ends with ';', so split returns every segment in written
		// order, the last being d,b,b,b,a,a.
		String[] splits = "b,b,d,e,e,d;b,b,e,d,e,d;b,b,e,e,d,d;b,d,b,e,e,d;b,d,d,b,e,e;b,d,d,e,b,e;b,d,d,e,e,b;b,d,e,e,b,d;b,e,e,b,d,d;b,e,e,d,b,d;d,b,b,e,e,d;d,b,d,b,e,e;d,b,d,e,b,e;d,b,d,e,e,b;d,b,e,e,b,d;d,e,e,b,b,d;d,e,e,d,b,b;e,b,e,b,d,d;e,b,e,d,b,d;e,d,e,d,b,b;e,e,b,b,d,d;e,e,b,d,b,d;e,e,d,b,b,d;e,e,d,d,b,b;b,b,d,d,d,d;b,d,b,d,d,d;b,d,d,b,d,d;b,d,d,d,b,d;d,b,b,d,d,d;d,b,d,b,d,d;d,b,d,d,b,d;d,d,b,b,d,d;d,d,b,d,b,d;d,d,d,b,b,d;d,d,d,d,b,b;a,a,e,e,d,g;d,e,e,a,a,g;e,a,a,e,d,g;e,d,e,a,a,g;e,e,a,a,d,g;e,e,d,a,a,g;g,a,a,e,e,d;g,d,e,e,a,a;g,e,a,a,e,d;g,e,d,e,a,a;g,e,e,a,a,d;g,e,e,d,a,a;a,a,f,d,e,e;a,a,f,e,e,d;a,e,f,e,a,d;d,f,a,a,e,e;d,f,a,e,e,a;d,f,e,a,e,a;d,f,e,e,a,a;e,a,f,e,a,d;e,e,f,a,a,d;e,e,f,d,a,a;f,a,a,d,e,e;f,a,a,e,e,d;f,a,e,e,a,d;f,d,a,a,e,e;f,d,a,e,e,a;f,d,e,a,e,a;f,d,e,e,a,a;f,e,a,e,a,d;f,e,e,a,a,d;f,e,e,d,a,a;a,d,e,a,d,g;a,d,e,d,a,g;a,e,d,a,d,g;d,a,e,a,d,g;d,a,e,d,a,g;d,e,a,d,a,g;e,a,d,a,d,g;e,a,d,d,a,g;e,d,a,a,d,g;e,d,a,d,a,g;g,a,d,e,a,d;g,a,d,e,d,a;g,a,e,d,a,d;g,d,a,e,a,d;g,d,a,e,d,a;g,d,e,a,d,a;g,e,a,d,a,d;g,e,a,d,d,a;g,e,d,a,a,d;g,e,d,a,d,a;a,e,f,a,d,d;d,f,a,e,a,d;d,f,d,a,e,a;d,f,d,e,a,a;d,f,e,a,a,d;e,a,f,a,d,d;f,a,e,a,d,d;f,d,a,e,a,d;f,d,d,a,e,a;f,d,d,e,a,a;f,d,e,a,a,d;f,e,a,a,d,d;a,a,d,d,d,g;a,a,d,g,d,d;a,d,a,d,d,g;a,d,a,g,d,d;d,a,a,d,d,g;d,a,a,g,d,d;d,d,a,a,d,g;d,d,a,d,a,g;d,d,d,a,a,g;d,d,g,a,a,d;d,d,g,a,d,a;d,d,g,d,a,a;g,a,a,d,d,d;g,a,d,a,d,d;g,d,a,a,d,d;g,d,d,a,a,d;g,d,d,a,d,a;g,d,d,d,a,a;a,a,f,d,d,d;d,f,a,a,d,d;d,f,d,a,a,d;d,f,d,d,a,a;f,a,a,d,d,d;f,d,a,a,d,d;f,d,d,a,a,d;f,d,d,d,a,a;a,a,b,b,b,d;a,a,b,d,b,b;b,a,a,b,b,d;b,a,a,d,b,b;b,b,a,a,b,d;b,b,b,a,a,d;b,b,b,d,a,a;b,b,d,b,a,a;b,d,a,a,b,b;b,d,b,b,a,a;d,b,a,a,b,b;d,b,b,b,a,a"
				.split(";");

		// Presized to splits.length, so adding all the entries never resizes the list.
		ArrayList<String> infosArrayList = new ArrayList<String>(splits.length);

		// Plain index loop, so position i of the result matches splits[i].
		for (int i = 0; i < splits.length; i++) {

			String splitString = splits[i];

			infosArrayList.add(splitString);
		}
		// A new list is built on each call, so one caller's edits never reach another's.
		return infosArrayList;
	}
}
