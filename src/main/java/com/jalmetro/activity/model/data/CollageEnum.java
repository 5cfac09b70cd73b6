/*
 * Groups plain int constants into families: size types, grid display and info kinds, themes, and
 * random directions. The same values repeat across families, for example 1 appears in four of
 * them. A value therefore means something only together with the family the caller uses it for.
 */
package com.jalmetro.activity.model.data;

public class CollageEnum {
	/**
	 * Size values are not in declaration order: square is 1, rect is 2.
	 */
	public static final int RECT_SIZE_TYPE= 2;
	public static final int SQ_SIZE_TYPE= 1;
	public static final int LANDSCAPE_SIZE_TYPE = 3;
	
//grid info type
	public static final int GRID_DISPLAY_ALONE = 1;
	public static final int GRID_DISPLAY_OVERLAYER = 2;
	/**
	 * Info kinds count from 1 to 9 on their own, apart from the display values above.
	 */
	public static final int GRID_INFO_TRAVEL_CAPTION = 1;
	public static final int GRID_INFO_FOODNAME = 2;
	public static final int GRID_INFO_FOODPRICE = 3;
	public static final int GRID_INFO_MOOD_CAPTION = 4;
	public static final int GRID_INFO_FOOD_CAPTION = 5;
	public static final int GRID_INFO_WEATHER_CAPTION = 6;
	public static final int GRID_INFO_BUSINESS_NAME = 7;
	public static final int GRID_INFO_PLACE_NAME = 8;
	public static final int GRID_INFO_DESTCITY = 9;
	
	//INFO type
	public static final int THEME_MOOD_TYPE = 1;
	public static final int THEME_FOOD_TYPE = 2;
	public static final int THEME_TRAVEL_TYPE = 3;
	public static final int THEME_WEATHER_TYPE = 4;
	public static final int THEME_CHECKIN_TYPE = 5;
	public static final int THEME_NONE_TYPE = 6;
	public static final int THEME_DEFAULT_TYPE = 7;
	
	//RANDOM DIRECTION 
	public static final int RANDOM_FORWARD = 0;
	/**
	 * These ints mirror the names of the RANDOM_DIRECTION enum that the manager uses, but nothing
	 * here links the two.
	 */
	public static final int RANDOM_BACK = 1;
	public static final int RANDOM_NO = 2;
	
}
