/*
 * Enumerates seven poster themes with integer codes 1 through 7; value() gives a constant's code
 * and valueOf(int) converts a code back.
 */
package com.jalmetro.activity.model.enums;

public enum THEME_TYPE {
	THEME_MOOD_TYPE(1), 
	THEME_FOOD_TYPE(2), 
	THEME_TRAVEL_TYPE(3), 
	THEME_WEATHER_TYPE(4), 
	THEME_CHECKIN_TYPE(5), 
	THEME_NONE_TYPE(6),
	THEME_DEFAULT_TYPE(7);
	
	private int value = 0;
	private THEME_TYPE(int value) { 
		this.value = value;
	}
	
	/**
	 * Overloads the built-in valueOf(String); any code outside 1 to 7, such as 0, yields null
	 * rather than throwing.
	 */
	public static THEME_TYPE valueOf(int value) { 
		switch (value) {
		case 1:
			return THEME_MOOD_TYPE;
		case 2:
			return THEME_FOOD_TYPE;
		case 3:
			return THEME_TRAVEL_TYPE;
		case 4:
			return THEME_WEATHER_TYPE;
		case 5:
			return THEME_CHECKIN_TYPE;
		case 6:
			return THEME_NONE_TYPE;
		case 7:
			return THEME_DEFAULT_TYPE;
		default:
			return null;
		}
	}
	
	public int value() {
		return this.value;
	}
}
