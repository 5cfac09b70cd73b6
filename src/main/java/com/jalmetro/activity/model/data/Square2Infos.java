/*
 * Returns a new list of the two entries split on ";" from "g,g;f,f", kept in order: "g,g", then
 * "f,f".
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Square2Infos {

	public static ArrayList<String> getCollageInfos() {

		String[] splits = "g,g;f,f".split(";");

		ArrayList<String> infosArrayList = new ArrayList<String>(splits.length);

		for (int i = 0; i < splits.length; i++) {

			String splitString = splits[i];

			infosArrayList.add(splitString);
		}
		return infosArrayList;
	}
}
