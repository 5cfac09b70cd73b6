package com.calmedex.model.res.collage;

import android.graphics.Bitmap;

/**
 * @description 元素可装进贴纸
 */
public interface IStickerAble {

	/**
	 * 获取元素的贴纸类型
	 * 
	 */
	public StickerType getStickerType();

	/**
	 * 获取元素的位图
	 * 
	 */
	public Bitmap getSrcImage();

	/**
	 * 元素是否有位图
	 * 
	 */
	public boolean hasSrcImage();
}
