/*
 * Groups bubble models under display and text labels; getMagCount returns 0 when the list is null.
 */
package com.valberex.lib.model;

import java.util.ArrayList;

public class BubbleViewCellItem {

	public ArrayList<BubbleModel> resInfos;
	public String displaytext;
	public String text;
	public int type;
	
	public int getMagCount()
	{
		return resInfos ==null?0:resInfos.size();
	}
	
	
	
}
