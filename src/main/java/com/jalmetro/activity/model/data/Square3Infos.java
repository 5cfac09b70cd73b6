/*
 * Returns a new ArrayList of the four entries of "b,b,g;g,b,b;b,f,b;f,b,b", split on ";", each a
 * comma-separated string kept in order.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Square3Infos {

	public static ArrayList<String> getCollageInfos() {

		String[] splits = "b,b,g;g,b,b;b,f,b;f,b,b".split(";");

		ArrayList<String> infosArrayList = new ArrayList<String>(splits.length);

		for (int i = 0; i < splits.length; i++) {

			String splitString = splits[i];

			infosArrayList.add(splitString);
		}
		return infosArrayList;
	}
}
