/*
 * Carries the settings for a layout of rounded image views. The constructor fixes point and vector
 * lists, bitmaps, radius, shadow flag, first-set flag and maximum zoom. Edge and space each keep a
 * default value and a current value.
 */
package com.calmedex.model.res.collage;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

public class TRoundImageViewLayoutInfo {
	private List<List<Point>> mPointsList;
	private List<List<PointF>> mVectorsList;
	/**
	 * Edge and space stay zero until setDefaultEdge and setDefaultSpace run.
	 */
	private int defaultEdge;
	private int curEdge;

	private List<Bitmap> mBitmaps;
	private int radius;
	private boolean mIsUsingShadow;
	private boolean mIsFirstSet;
	/**
	 * The constructor does not take this value, so it stays false until setIsUsingBK is called.
	 */
	private boolean mIsUsingBK;
	private float maxZoom;

	private int defaultSpace;
	private int curSpace;

	public TRoundImageViewLayoutInfo(List<List<Point>> pointsList,
			List<List<PointF>> vectorsList, List<Bitmap> bitmaps, int radius,
			boolean isUsingShadow, boolean mIsFirstSet, float maxZoom) {
		// The lists are stored by reference, so later changes made by the caller show through the
		// getters.
		this.mPointsList = pointsList;
		this.mVectorsList = vectorsList;
		this.mBitmaps = bitmaps;
		this.radius = radius;
		this.mIsUsingShadow = isUsingShadow;
		this.mIsFirstSet = mIsFirstSet;
		this.maxZoom = maxZoom;
	}

	public List<List<Point>> getPointsList() {
		return mPointsList;
	}

	public List<List<PointF>> getVectorsList() {
		return mVectorsList;
	}

	public List<Bitmap> getBitmaps() {
		return mBitmaps;
	}

	public int getDefaultEdge() {
		return defaultEdge;
	}

	/**
	 * Setting the default also resets the current edge, so setDefaultEdge(8) after setCurEdge(12)
	 * leaves both at 8.
	 */
	public void setDefaultEdge(int defaultEdge) {
		this.defaultEdge = defaultEdge;
		this.curEdge = defaultEdge;
	}

	public int getCurEdge() {
		return curEdge;
	}

	public void setCurEdge(int curEdge) {
		this.curEdge = curEdge;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public boolean getIsUsingShadow() {
		return mIsUsingShadow;
	}

	public void setIsUsingShadow(boolean isUsingShadow) {
		this.mIsUsingShadow = isUsingShadow;
	}

	public boolean getIsUsingBK() {
		return mIsUsingBK;
	}

	public void setIsUsingBK(boolean isUsingBK) {
		this.mIsUsingBK = isUsingBK;
	}

	public boolean getIsFirstSet() {
		return mIsFirstSet;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	public int getDefaultSpace() {
		return defaultSpace;
	}

	/**
	 * Like setDefaultEdge, this overwrites curSpace, so call setCurSpace afterwards to keep a
	 * custom value.
	 */
	public void setDefaultSpace(int defaultSpace) {
		this.defaultSpace = defaultSpace;
		this.curSpace = defaultSpace;
	}

	public int getCurSpace() {
		return curSpace;
	}

	public void setCurSpace(int curSpace) {
		this.curSpace = curSpace;
	}
}
