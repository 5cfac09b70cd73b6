/*
 * Builds a new two-entry list of two-slot layouts by splitting a literal at semicolons, so the
 * second entry is "g,c".
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Rect2Infos {
	public static ArrayList<String> getCollageInfos()
	{
    	String infostr = "c,g;g,c";
    	String[] splitstrs = infostr.split(";");
    	ArrayList<String> infos = new ArrayList<String>(splitstrs.length);
    	for(int i = 0 ; i < splitstrs.length ; i++)
    	{
    		infos.add(splitstrs[i]);
    	}
    	return infos;
	}
}
