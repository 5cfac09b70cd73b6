/*
 * Pairs each kind of grid panel content with an int code from 1 to 9, and converts codes back to
 * constants in the same way as the display-mode enum.
 */
package com.jalmetro.activity.model.enums;

/**
 * 对应grid的不同的panal展示类型
 */
public enum GRID_INFO_TYPE {
	GRID_INFO_TRAVEL_CAPTION(1),
	GRID_INFO_FOODNAME(2),
	GRID_INFO_FOODPRICE(3),
	GRID_INFO_MOOD_CAPTION(4),
	GRID_INFO_FOOD_CAPTION(5),
	GRID_INFO_WEATHER_CAPTION(6),
	GRID_INFO_BUSINESS_NAME(7),
	GRID_INFO_PLACE_NAME(8),
	GRID_INFO_DESTCITY(9)
	;

	private int value = 0;
	private GRID_INFO_TYPE(int value) {    //    必须是private的，否则编译错误
        this.value = value;
    }
	
	/**
	 * This switch must stay in step with the constant list, because a constant without its own
	 * case is never returned here; any unmatched code, such as 10, gives null.
	 */
	public static GRID_INFO_TYPE valueOf(int value) {    //    手写的从int到enum的转换函数
        switch (value) {
        case 1:
            return GRID_INFO_TRAVEL_CAPTION;
        case 2:
            return GRID_INFO_FOODNAME;
        case 3:
            return GRID_INFO_FOODPRICE;
        case 4:
            return GRID_INFO_MOOD_CAPTION;
        case 5:
            return GRID_INFO_FOOD_CAPTION;
        case 6:
            return GRID_INFO_WEATHER_CAPTION;
        case 7:
            return GRID_INFO_BUSINESS_NAME;
        case 8:
            return GRID_INFO_PLACE_NAME;
        case 9:
            return GRID_INFO_DESTCITY;
        default:
            return null;
        }
    }
    /**
     * Returns the explicit code rather than ordinal(), which is one less for each constant; for
     * example, GRID_INFO_FOODNAME gives 2 while its ordinal is 1.
     */
    public int value() {
        return this.value;
    }
}
