/*
 * Splits one fixed literal on ";" and copies each entry, a comma-separated string of letters such
 * as e,e,e,e,g, unchanged and in order into a new ArrayList that it returns.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Square5Infos {

	public static ArrayList<String> getCollageInfos() {

		// The literal neither starts nor ends with ';', so split yields every entry in written
		// order, ending with f,d,b,a,a.
		String[] splits = "e,e,e,e,g;g,e,e,e,e;e,e,f,e,e;e,f,e,e,e;f,e,e,e,e;d,e,e,d,g;e,d,e,d,g;e,e,d,d,g;g,d,e,e,d;g,e,d,e,d;g,e,e,d,d;d,f,d,e,e;d,f,e,e,d;e,e,f,d,d;f,d,d,e,e;f,d,e,e,d;f,e,e,d,d;d,d,d,d,g;d,d,g,d,d;g,d,d,d,d;d,f,d,d,d;f,d,d,d,d;b,b,b,e,e;b,b,e,b,e;b,b,e,e,b;b,e,e,b,b;e,b,e,b,b;e,e,b,b,b;b,b,b,d,d;b,b,d,b,d;b,d,b,b,d;b,d,d,b,b;d,b,b,b,d;d,b,d,b,b;a,b,e,a,g;a,e,b,a,g;b,a,e,a,g;b,e,a,a,g;e,a,b,a,g;e,b,a,a,g;g,a,b,e,a;g,a,e,b,a;g,b,a,e,a;g,b,e,a,a;g,e,a,b,a;g,e,b,a,a;a,e,f,a,b;b,f,a,e,a;b,f,e,a,a;e,a,f,a,b;f,a,e,a,b;f,b,a,e,a;f,b,e,a,a;f,e,a,a,b;a,a,b,d,g;b,a,a,d,g;b,d,a,a,g;d,b,a,a,g;g,a,a,b,d;g,b,a,a,d;g,b,d,a,a;g,d,b,a,a;a,a,f,b,d;a,a,f,d,b;b,f,a,a,d;b,f,d,a,a;d,f,a,a,b;d,f,b,a,a;f,a,a,b,d;f,a,a,d,b;f,b,a,a,d;f,b,d,a,a;f,d,a,a,b;f,d,b,a,a"
				.split(";");

		// Presized to the entry count, so the list never grows during the copy.
		ArrayList<String> infosArrayList = new ArrayList<String>(splits.length);

		for (int i = 0; i < splits.length; i++) {

			String splitString = splits[i];

			infosArrayList.add(splitString);
		}
		return infosArrayList;
	}
}
