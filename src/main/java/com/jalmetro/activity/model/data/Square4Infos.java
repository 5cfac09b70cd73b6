/*
 * Returns a new ArrayList of the entries split on ";" from one literal, in the literal's order.
 * Each entry, such as b,e,e,g, is four comma-separated letters left unparsed.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Square4Infos {

	public static ArrayList<String> getCollageInfos() {

		String[] splits = "b,e,e,g;e,b,e,g;e,e,b,g;g,b,e,e;g,e,b,e;g,e,e,b;b,f,e,e;e,e,f,b;f,b,e,e;f,e,e,b;b,d,d,g;d,b,d,g;g,b,d,d;g,d,b,d;b,f,d,d;d,f,b,d;d,f,d,b;f,b,d,d;f,d,b,d;f,d,d,b;b,b,b,b"
				.split(";");

		ArrayList<String> infosArrayList = new ArrayList<String>(splits.length);

		for (int i = 0; i < splits.length; i++) {

			String splitString = splits[i];

			infosArrayList.add(splitString);
		}
		return infosArrayList;
	}
}
