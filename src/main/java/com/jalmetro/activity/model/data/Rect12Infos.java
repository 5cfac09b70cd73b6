/*
 * Supplies the twelve-slot layout table as a list of strings, one per layout, and each string
 * holds twelve comma-separated letter codes. The whole table is one literal that is split at
 * semicolons on every call. Each caller therefore gets its own new list and can shuffle or edit it
 * without changing later results. The entries have the comma-separated form that randomCollage
 * splits into per-slot codes.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Rect12Infos {
	/**
	 * Static and stateless; nothing is cached between calls.
	 */
	public static ArrayList<String> getCollageInfos()
	{
    	// The + chain of literals forms one constant string. Semicolons separate layouts and
    	// commas separate slots, so every segment here except the last must end in a semicolon.
    	// Blank lines between segments add nothing to the string. A missing semicolon would fuse
    	// two layouts into one 24-code entry.
    	String infosString ="b,a,a,b,b,a,a,a,e,d,a,d;" +
				"b,a,a,b,b,d,d,a,e,a,a,a;" +
				"b,a,a,b,b,d,d,e,a,a,a,a;" +
				"b,a,a,b,b,d,e,a,a,a,a,d;" +
				"b,a,a,b,b,d,e,a,a,a,d,a;" +
				"b,a,a,b,b,d,e,a,d,a,a,a;" +
				"b,a,a,b,b,d,e,d,a,a,a,a;" +
				"b,a,a,b,b,e,a,a,a,a,d,d;" +
				"b,a,a,b,b,e,a,d,a,a,a,d;" +
				"b,a,a,b,b,e,a,d,a,a,d,a;" +
				"b,a,a,b,b,e,a,d,a,d,a,a;" +
				"b,a,a,b,d,a,a,a,e,b,a,d;" +
				"b,a,a,b,d,a,a,b,a,e,a,d;" +
				"b,a,a,b,d,a,a,b,e,a,a,d;" +
				"b,a,a,b,d,a,a,b,e,a,d,a;" +
				"b,a,a,b,d,a,a,d,a,b,e,a;" +
				"b,a,a,b,d,a,a,d,a,e,b,a;" +
				"b,a,a,b,d,a,a,d,b,a,e,a;" +
				"b,a,a,b,b,d,a,e,d,a,a,a;" +
				"b,a,a,b,b,d,a,e,a,a,a,d;" +
				"b,a,a,b,b,d,a,d,e,a,a,a;" +
				"b,a,a,b,b,a,a,d,a,e,a,d;" +
				"b,a,a,b,b,a,a,d,a,e,d,a;" +
				"b,a,a,b,b,a,a,d,e,a,d,a;" +
				"b,a,a,b,b,a,a,e,a,d,a,d;" +
				"b,a,a,b,b,a,a,e,a,d,d,a;" +
				"b,a,a,b,b,a,a,e,d,a,a,d;" +
				"b,a,a,b,b,a,a,e,d,a,d,a;" +
				"b,a,a,b,b,a,e,a,a,a,d,d;" +
				"b,a,a,b,b,a,e,a,d,a,a,d;" +
				"b,a,a,b,b,a,e,a,d,a,d,a;" +
				"b,a,a,b,b,a,e,a,d,d,a,a;" +
				"b,a,a,b,b,a,e,d,a,a,a,d;" +
				"b,a,a,b,b,a,e,d,a,a,d,a;" +
				"b,a,a,b,b,a,e,d,a,d,a,a;" +
				"b,a,a,b,b,d,a,a,a,e,a,d;" +
				"b,a,a,b,b,d,a,a,a,e,d,a;" +
				"b,a,a,b,b,d,a,a,e,a,d,a;" +
				"b,a,a,b,d,a,a,d,b,e,a,a;" +
				"b,a,a,b,d,a,a,d,e,a,b,a;" +
				"b,a,a,b,d,a,a,d,e,b,a,a;" +
				"b,a,a,b,d,a,e,d,a,b,a,a;" +
				"b,a,a,b,d,b,a,a,a,e,a,d;" +
				"b,a,a,b,d,b,a,a,a,e,d,a;" +
				"b,a,a,b,d,b,a,a,e,a,d,a;" +
				"b,a,a,b,d,b,a,e,a,a,a,d;" +
				"b,a,a,b,d,b,a,e,a,a,d,a;" +
				"b,a,a,b,d,b,a,e,a,d,a,a;" +
				"b,a,a,b,d,b,d,a,e,a,a,a;" +
				"b,a,a,b,d,b,d,e,a,a,a,a;" +
				"b,a,a,b,d,b,e,a,a,a,a,d;" +
				"b,a,a,b,d,b,e,a,a,a,d,a;" +
				"b,a,a,b,d,b,e,a,a,d,a,a;" +
				"b,a,a,b,d,d,a,a,a,b,e,a;" +
				"b,a,a,b,d,d,a,a,a,e,b,a;" +
				"b,a,a,b,d,d,a,a,b,a,e,a;" +
				"b,a,a,b,d,d,a,a,b,e,a,a;" +
				"b,a,a,b,d,d,a,a,e,a,b,a;" +
				"b,a,a,b,d,a,e,b,a,d,a,a;" +
				"b,a,a,b,d,a,e,b,a,a,d,a;" +
				"b,a,a,b,d,a,e,b,a,a,a,d;" +
				"b,a,a,b,d,a,a,e,a,b,a,d;" +
				"b,a,a,b,d,a,b,a,a,e,a,d;" +
				"b,a,a,b,d,a,b,a,a,e,d,a;" +
				"b,a,a,b,d,a,b,a,e,a,a,d;" +
				"b,a,a,b,d,a,b,a,e,a,d,a;" +
				"b,a,a,b,d,a,b,e,a,a,a,d;" +
				"b,a,a,b,d,a,b,e,a,a,d,a;" +
				"b,a,a,b,d,a,b,e,a,d,a,a;" +
				"b,a,a,b,d,a,d,a,a,b,e,a;" +
				"b,a,a,b,d,a,d,a,a,e,b,a;" +
				"b,a,a,b,d,a,d,a,b,a,e,a;" +
				"b,a,a,b,d,a,d,a,b,e,a,a;" +
				"b,a,a,b,d,a,d,a,e,a,b,a;" +
				"b,a,a,b,d,a,d,a,e,b,a,a;" +
				"b,a,a,b,d,a,d,e,a,b,a,a;" +
				"b,a,a,b,d,a,d,e,b,a,a,a;" +
				"b,a,a,b,d,a,e,a,a,a,b,d;" +
				"b,a,a,b,d,d,a,a,e,b,a,a;" +
				"b,a,a,b,b,a,a,a,d,e,d,a;" +
				
				"b,a,a,a,a,e,a,d,a,b,b,d;" +
				"b,a,a,a,e,a,d,b,d,b,a,a;" +
				"b,a,a,a,e,a,d,d,a,a,b,b;" +
				
				"b,a,a,a,e,a,d,d,b,b,a,a;" +
				
				"b,a,a,a,e,b,a,a,a,b,d,d;" +
				"b,a,a,a,e,b,a,a,a,d,b,d;" +
				"b,a,a,a,e,b,a,b,a,a,d,d;" +
				"b,a,a,a,e,b,a,b,d,a,a,d;" +
				"b,a,a,a,e,b,a,b,d,a,d,a;" +
				"b,a,a,a,e,b,a,b,d,d,a,a;" +
				"b,a,a,a,e,b,a,d,a,a,b,d;" +
				"b,a,a,a,e,b,a,d,b,a,a,d;" +
				"b,a,a,a,e,b,a,d,b,d,a,a;" +
				"b,a,a,a,e,b,a,d,d,b,a,a;" +
				"b,a,a,a,e,d,a,a,a,b,b,d;" +
				"b,a,a,a,e,d,a,a,a,d,b,b;" +
				"b,a,a,a,e,d,a,a,d,a,b,b;" +
				"b,a,a,a,e,d,a,b,a,a,b,d;" +
				
				"b,a,a,a,e,a,d,b,b,d,a,a;" +
				
				"b,a,a,a,e,a,d,b,b,a,d,a";	
	
    	// 100 is only the starting capacity; the list grows if the table has more entries.
    	ArrayList<String> infosArrayList = new ArrayList<String> (100);
    	// split drops trailing empty pieces, so a final semicolon would add no entry, but a
    	// doubled semicolon inside the table would insert an empty one.
    	String[] splits = infosString.split(";");
		// Pieces are copied in table order, with no shuffling and no check that each holds twelve
		// codes.
		for (int i = 0; i < splits.length; i++)
		{
			String splitString = splits[i];
			infosArrayList.add(splitString);
		}

    	return infosArrayList;
	}
}
