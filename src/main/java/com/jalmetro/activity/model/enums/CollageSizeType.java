/*
 * Enumerates three size kinds, each with an integer code; valueOf(int) maps codes 1 to 3 back to
 * constants and returns null for any other number.
 */
package com.jalmetro.activity.model.enums;

public enum CollageSizeType {
	SQ_SIZE_TYPE(1), 
	RECT_SIZE_TYPE(2), 
	LANDSCAPE_SIZE_TYPE(3);
	
	private int value = 0;
	private CollageSizeType(int value) { 
		this.value = value;
	}
	
	public static CollageSizeType valueOf(int value) { 
		switch (value) {
		case 1:
			return SQ_SIZE_TYPE;
		case 2:
			return RECT_SIZE_TYPE;
		case 3:
			return LANDSCAPE_SIZE_TYPE;
		default:
			return null;
		}
	}
	
	public int value() {
		return this.value;
	}
}
