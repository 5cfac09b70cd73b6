/*
 * Builds this set's collage info list from one fixed string literal and returns it as a new
 * ArrayList. The literal is split on ";" into entries, each a comma-separated run of letters such
 * as e,b,a,a,a,a,a,a,a,a,a,a. Each entry is added unchanged, in the literal's order.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Square12Infos {

	public static ArrayList<String> getCollageInfos() {

		// The literal neither starts nor ends with ';', so split returns every segment in written
		// order, the last being a,a,b,d,a,a,a,a,a,a,a,a.
		String[] splits = "e,b,a,a,a,a,a,a,a,a,a,a;a,e,a,a,a,a,a,a,b,a,a,a;a,e,a,a,a,a,a,a,a,b,a,a;a,b,e,a,a,a,a,a,a,a,a,a;a,b,a,e,a,a,a,a,a,a,a,a;a,b,a,a,e,a,a,a,a,a,a,a;a,b,a,a,a,e,a,a,a,a,a,a;a,b,a,a,a,a,e,a,a,a,a,a;a,b,a,a,a,a,a,e,a,a,a,a;a,b,a,a,a,a,a,a,e,a,a,a;a,a,e,a,b,a,a,a,a,a,a,a;a,a,e,a,a,a,a,b,a,a,a,a;a,a,e,a,a,a,a,a,b,a,a,a;a,a,e,a,a,a,a,a,a,b,a,a;a,a,b,e,a,a,a,a,a,a,a,a;a,e,a,a,a,a,a,b,a,a,a,a;a,e,a,a,a,b,a,a,a,a,a,a;a,e,b,a,a,a,a,a,a,a,a,a;e,a,b,a,a,a,a,a,a,a,a,a;e,a,a,a,b,a,a,a,a,a,a,a;e,a,a,a,a,b,a,a,a,a,a,a;e,a,a,a,a,a,a,b,a,a,a,a;e,a,a,a,a,a,a,a,b,a,a,a;e,a,a,a,a,a,a,a,a,b,a,a;b,e,a,a,a,a,a,a,a,a,a,a;b,a,e,a,a,a,a,a,a,a,a,a;b,a,a,e,a,a,a,a,a,a,a,a;b,a,a,a,e,a,a,a,a,a,a,a;b,a,a,a,a,e,a,a,a,a,a,a;b,a,a,a,a,a,e,a,a,a,a,a;b,a,a,a,a,a,a,e,a,a,a,a;b,a,a,a,a,a,a,a,e,a,a,a;a,a,b,a,e,a,a,a,a,a,a,a;a,a,a,a,a,a,a,a,a,b,e,a;a,a,a,a,a,e,a,a,a,b,a,a;a,a,a,a,a,b,e,a,a,a,a,a;a,a,a,a,a,b,a,e,a,a,a,a;a,a,a,a,a,b,a,a,e,a,a,a;a,a,a,a,a,a,e,a,b,a,a,a;a,a,a,a,a,a,b,e,a,a,a,a;a,a,a,a,a,a,b,a,e,a,a,a;a,a,a,a,a,a,a,e,b,a,a,a;a,a,a,a,a,a,a,e,a,b,a,a;a,a,a,a,a,a,a,a,e,b,a,a;a,a,a,a,a,a,a,a,e,a,b,a;a,a,a,a,a,a,a,a,b,e,a,a;a,a,a,a,a,a,a,a,b,a,e,a;a,a,a,a,a,a,a,a,a,e,b,a;a,a,a,a,a,e,b,a,a,a,a,a;a,a,a,a,b,a,a,a,e,a,a,a;a,a,a,a,b,a,a,e,a,a,a,a;a,a,b,a,a,e,a,a,a,a,a,a;a,a,b,a,a,a,e,a,a,a,a,a;a,a,b,a,a,a,a,e,a,a,a,a;a,a,b,a,a,a,a,a,e,a,a,a;a,a,a,e,b,a,a,a,a,a,a,a;a,a,a,e,a,b,a,a,a,a,a,a;a,a,a,e,a,a,a,b,a,a,a,a;a,a,a,e,a,a,a,a,b,a,a,a;a,a,a,e,a,a,a,a,a,b,a,a;a,a,a,a,b,a,e,a,a,a,a,a;a,a,a,a,b,e,a,a,a,a,a,a;a,a,a,a,e,a,a,a,a,b,a,a;a,a,a,a,e,a,a,a,b,a,a,a;a,a,a,a,e,a,b,a,a,a,a,a;a,a,a,a,e,b,a,a,a,a,a,a;a,b,a,a,a,a,a,d,a,a,a,a;a,b,a,a,a,a,d,a,a,a,a,a;a,b,a,a,a,d,a,a,a,a,a,a;a,d,a,a,a,a,a,a,a,b,a,a;a,d,a,a,a,a,a,a,b,a,a,a;a,d,a,a,a,a,a,b,a,a,a,a;a,b,a,a,a,a,a,a,a,d,a,a;a,b,a,a,a,a,a,a,a,a,d,a;a,b,a,a,a,a,a,a,a,a,a,d;a,a,d,b,a,a,a,a,a,a,a,a;a,a,d,a,b,a,a,a,a,a,a,a;a,a,d,a,a,b,a,a,a,a,a,a;a,a,d,a,a,a,a,b,a,a,a,a;a,a,d,a,a,a,a,a,b,a,a,a;a,a,d,a,a,a,a,a,a,b,a,a;a,d,a,a,a,b,a,a,a,a,a,a;a,d,a,a,b,a,a,a,a,a,a,a;a,d,a,b,a,a,a,a,a,a,a,a;d,a,a,b,a,a,a,a,a,a,a,a;d,a,a,a,b,a,a,a,a,a,a,a;d,a,a,a,a,b,a,a,a,a,a,a;d,a,a,a,a,a,a,b,a,a,a,a;d,a,a,a,a,a,a,a,b,a,a,a;d,a,a,a,a,a,a,a,a,b,a,a;b,d,a,a,a,a,a,a,a,a,a,a;b,a,a,d,a,a,a,a,a,a,a,a;b,a,a,a,a,d,a,a,a,a,a,a;b,a,a,a,a,a,d,a,a,a,a,a;b,a,a,a,a,a,a,d,a,a,a,a;b,a,a,a,a,a,a,a,a,d,a,a;b,a,a,a,a,a,a,a,a,a,d,a;b,a,a,a,a,a,a,a,a,a,a,d;d,b,a,a,a,a,a,a,a,a,a,a;a,a,b,d,a,a,a,a,a,a,a,a"
				.split(";");

		// Capacity is set to splits.length, so the list never has to grow while entries are copied
		// in.
		ArrayList<String> infosArrayList = new ArrayList<String>(splits.length);

		// Index i of the returned list holds splits[i], so entry order matches the literal.
		for (int i = 0; i < splits.length; i++) {

			String splitString = splits[i];

			// Entries keep their commas; the letters are neither split nor checked here.
			infosArrayList.add(splitString);
		}
		// Each call builds a fresh list, so changes a caller makes to it don't carry into later
		// calls.
		return infosArrayList;
	}
}
