/*
 * Returns a new list of four-slot layouts, split from one literal at semicolons and kept in table
 * order.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class Rect4Infos {
	public static ArrayList<String> getCollageInfos()
	{
    	// In the concatenation, each continuation segment begins with the semicolon that separates
    	// it from the previous layout.
    	String infostr = "b,e,e,c;c,b,e,e;c,e,b,e;c,e,e,b;e,b,e,c;e,e,b,c" +
    			";b,d,d,c;c,b,d,d;c,d,b,d;d,b,d,c;b,b,g,g;g,b,b,g;g,g,b,b;b,f,b,g" +
    			";f,b,b,g;g,b,f,b;g,f,b,b;b,b,f,f;b,f,f,b;f,b,f,b;f,f,b,b";
    	String[] splitstrs = infostr.split(";");
    	ArrayList<String> infos = new ArrayList<String>(splitstrs.length);
    	for(int i = 0 ; i < splitstrs.length ; i++)
    	{
    		infos.add(splitstrs[i]);
    	}
    	return infos;
	}    
}
