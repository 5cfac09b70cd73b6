package com.jalmetro.activity.model.enums;

/**
 * 表示当前的grid的layout布局
 */
public enum GRID_LAYOUT_TYPE {
	/**
	 * Unlike the other enums, this one has no int code or valueOf(int).
	 */
	GRID_LAYOUT_LANDSCAPE, // 表示横版模式
	GRID_LAYOUT_SQUARE, // 表示方形模式
	GRID_LAYOUT_RECT, // 长方体模式
	GRID_LAYOUT_BIGSQUARE // 大方形模式
	
}
