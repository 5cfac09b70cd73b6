/*
 * Returns a new list of five three-slot layouts split from one literal at semicolons, with
 * capacity set to the piece count.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Rect3Infos {
	public static ArrayList<String> getCollageInfos()
	{
    	String infostr = "g,g,g;f,f,g;g,f,f;b,b,c;c,b,b";
    	String[] splitstrs = infostr.split(";");
    	ArrayList<String> infos = new ArrayList<String>(splitstrs.length);
    	for(int i = 0 ; i < splitstrs.length ; i++)
    	{
    		infos.add(splitstrs[i]);
    	}
    	return infos;
	}
}
