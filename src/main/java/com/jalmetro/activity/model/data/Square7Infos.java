/*
 * Builds a new ArrayList from one fixed literal split on ";". Each comma-separated entry, such as
 * a,b,e,a,b,d,d, is added unchanged and in the literal's order, and the list is then returned.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Square7Infos {

	public static ArrayList<String> getCollageInfos() {

		// With no ';' at either end of the literal, split keeps every entry, ending with
		// e,d,a,d,a,b,b.
		String[] splits = "a,b,e,a,b,d,d;a,b,e,a,d,b,d;a,d,e,a,d,b,b;a,d,e,b,a,b,d;a,d,e,d,a,b,b;a,e,b,a,b,d,d;a,e,b,a,d,b,d;a,e,d,a,b,b,d;a,e,d,a,d,b,b;b,a,e,a,b,d,d;b,a,e,a,d,b,d;b,b,a,d,e,a,d;b,b,a,d,e,d,a;b,b,a,e,d,a,d;b,b,d,a,e,a,d;b,b,d,a,e,d,a;b,b,d,e,a,d,a;b,b,e,a,d,a,d;b,b,e,a,d,d,a;b,b,e,d,a,a,d;b,b,e,d,a,d,a;b,d,a,e,b,a,d;b,d,b,a,e,a,d;b,d,b,e,a,a,d;b,d,b,e,a,d,a;b,d,d,a,b,e,a;b,d,d,a,e,b,a;b,d,d,b,a,e,a;b,d,d,b,e,a,a;b,d,d,e,a,b,a;b,d,d,e,b,a,a;b,d,e,a,b,a,d;b,e,a,a,b,d,d;b,e,a,a,d,b,d;d,a,e,a,d,b,b;d,a,e,b,a,b,d;d,a,e,d,a,b,b;d,b,a,e,a,b,d;d,b,b,a,e,a,d;d,b,b,a,e,d,a;d,b,b,e,a,d,a;d,b,d,a,b,e,a;d,b,d,a,e,b,a;d,b,d,b,a,e,a;d,b,d,b,e,a,a;d,b,d,e,a,b,a;d,b,d,e,b,a,a;d,b,e,a,a,b,d;d,e,a,b,a,b,d;d,e,a,d,a,b,b;e,a,b,a,b,d,d;e,a,b,a,d,b,d;e,a,d,a,b,b,d;e,a,d,a,d,b,b;e,a,d,d,a,b,b;e,b,a,a,b,d,d;e,b,a,a,d,b,d;e,d,a,a,b,b,d;e,d,a,a,d,b,b;e,d,a,d,a,b,b"
				.split(";");

		ArrayList<String> infosArrayList = new ArrayList<String>(splits.length);

		for (int i = 0; i < splits.length; i++) {

			String splitString = splits[i];

			infosArrayList.add(splitString);
		}
		// A fresh list is made on each call, so callers can change it without affecting later
		// calls.
		return infosArrayList;
	}
}
