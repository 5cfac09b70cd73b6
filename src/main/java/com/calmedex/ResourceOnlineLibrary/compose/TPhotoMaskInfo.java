package com.calmedex.ResourceOnlineLibrary.compose;

import android.graphics.RectF;

import com.calmedex.model.res.EResType;

import java.util.List;

/**
 * One photo slot of a template: its frames, mask, fore/background images and colours, filter
 * and grain. transforms holds scale, m34, X, Y, Z when the slot has a 3D transform.
 */
public class TPhotoMaskInfo {
	public EResType resType;
	public RectF backgroundFrame;
	public RectF innerFrame;
	public RectF foregroundFrame;
	public float rotation;
	public float gaussianBlur;
	public float saturation;
	public float downsampling;
	public float rangeReductionFactor;
	public float backScaleFactor;
	public String foregroundImagePath;
	public String backgroundImagePath;
	public String maskImagePath;
	public String backmaskImagePath;
	public String grainPath;
	public String filterName;
	public String backFilterName;
	public String gaussianFilterName;
	public String folderName;
	public int foregroundColor;
	public int backgroundColor;
	public boolean isBackgroundShadow;
	public boolean isPIP;
	public List<Float> transforms;
}
