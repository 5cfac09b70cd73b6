package com.calmedex.ResourceOnlineLibrary.compose;

/**
 * Size class of a template: portrait 320x480, square 320x320, landscape 320x214, strips
 * ("link") 320x960, or all of them.
 */
public enum ObroRaType {
	RECT_LIB_SIZE_TYPE,
	SQ_LIB_SIZE_TYPE,
	LANDSCAPE_LIB_SIZE_TYPE,
	LINK_LIB_SIZE_TYPE,
	ALL_SIZE_TYPE
}
