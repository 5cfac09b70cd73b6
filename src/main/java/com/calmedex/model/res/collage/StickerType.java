/*
 * Distinguishes the two kinds of sticker element: image and text.
 */
package com.calmedex.model.res.collage;

public enum StickerType {
	/**
	 * 贴纸元素类型：图片、文字
	 * 
	 */
	Type_TieZhi, Type_Text;
}
