package com.calmedex.ResourceOnlineLibrary.compose;

/**
 * A side-menu category of the template list: title and number of templates in it.
 */
public class SlideMenuItem {
	public String title;
	public int imgCount;
}
