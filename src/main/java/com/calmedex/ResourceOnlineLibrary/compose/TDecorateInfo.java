/*
 * Holds one decoration's settings as public fields with no logic. Code that fills or reads it
 * works on the fields directly.
 */
package com.calmedex.ResourceOnlineLibrary.compose;

import android.graphics.RectF;

import com.calmedex.model.res.EResType;

/**
 * One decoration (image, text or bubble) of a template, in template coordinates; rotation in
 * radians.
 */
public class TDecorateInfo {
	public EResType resType;
	/**
	 * Left, top, right and bottom in template coordinates. TPhotoComposeInfo.getScaledRect turns
	 * such a rect into screen pixels.
	 */
	public RectF frame;
	public RectF bubbleTextFrame;
	public float rotation;
	public float scale;
	public String imagePath;
	public String fontFamily;
	public String text;
	public String folderName;
	public int type;
	public int textColor;
	public int backgroundColor;
	public int fontSize;
	public int fontMaxCount;
	public int textAlignment;
	public int lines;
	public int letterSpace;
	public boolean isBold;
	public boolean isShadow;
	public boolean isOutline;
	public boolean isItalic;
	public boolean movable;
	public boolean editable;
	public boolean isFlipH;
	public boolean isFlipV;
}
