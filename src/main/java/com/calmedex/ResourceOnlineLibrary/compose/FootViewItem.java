package com.calmedex.ResourceOnlineLibrary.compose;

/**
 * The footer ("more") cell of the local template grid.
 */
public class FootViewItem {
	public int resId;
	public String icon;
}
