/*
 * Pairs each grid panel display mode with a fixed int code, and converts codes back to constants.
 */
package com.jalmetro.activity.model.enums;

/**
 * 展示grid内部panel的类型，1表示直接展示在grid上，2表示覆盖在grid上面展示
 */
public enum GRID_DISPLAY_TYPE {
	GRID_DISPLAY_ALONE(1),GRID_DISPLAY_OVERLAYER(2);
	private int value = 0;
	private GRID_DISPLAY_TYPE(int value) {    //    必须是private的，否则编译错误
        this.value = value;
    }
	
	/**
	 * Codes other than 1 or 2 return null instead of throwing, so callers must check for null; for
	 * example, valueOf(3) gives null.
	 */
	public static GRID_DISPLAY_TYPE valueOf(int value) {    //    手写的从int到enum的转换函数
        switch (value) {
        case 1:
            return GRID_DISPLAY_ALONE;
        case 2:
            return GRID_DISPLAY_OVERLAYER;
        default:
            return null;
        }
    }
    public int value() {
        return this.value;
    }
}
