/*
 * Holds the editable state of one decoration layer: its text or image content, styling, geometry,
 * and six transform matrices split into last and new parts for rotation, scaling and panning.
 * makeTransform combines those matrices into one. clone gives the copy its own matrices, while
 * bitmaps, strings and rects stay shared. Type codes sort the layer into location, time or weather
 * kinds.
 */
package com.jalmetro.activity.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class TDecorateLayoutInfo implements Cloneable{
    public int type;

    public String text;
    public int textColor;
    public int lines;

    public Bitmap image;
    public Bitmap backgroundImage;
    public int backgroundColor;
    public float backgroundAlpha;

    public boolean isShadow;
    public boolean isOutline;
    public boolean isItalic;
    public boolean isBold;

    public boolean isText;

    public int textAlignment;
    public boolean bHideShadow;
    public RectF bounds;
    public RectF contentRect;
    public Matrix newScaleTransform;
    public Matrix lastScaleTransform;
    public Matrix newPanTransform;
    public Matrix lastPanTransform;
    public Matrix newRotateTransform;
    public Matrix lastRotateTransform;
    public float roundRadius;
    public float scale;
    public boolean editable;
    public boolean movable;
    public float maxScale;
    public float minScale;
    public String fontFamily;
    public int fontSize;
    public String fotFamily;

    public int letterSpace;

    public int fontMaxCount;
    public int lastMaxInputCount;
    public int borderColor;
    public float borderWidth;
    public boolean WYSIWYG;

    public boolean bNeedSign;

    /**
     * Each matrix starts as identity, so makeTransform on a fresh object returns identity.
     */
    public TDecorateLayoutInfo()
    {
        newScaleTransform = new Matrix();
        lastScaleTransform = new Matrix();
        newPanTransform = new Matrix();
        lastPanTransform = new Matrix();
        newRotateTransform = new Matrix();
        lastRotateTransform = new Matrix();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; the copied matrices below keep transform edits on
        // the clone from reaching this object.
        TDecorateLayoutInfo info  =(TDecorateLayoutInfo) super.clone();
        info.newScaleTransform = new Matrix(this.newScaleTransform);
        info.lastScaleTransform = new Matrix(this.lastScaleTransform);
        info.newPanTransform = new Matrix(this.newPanTransform);
        info.lastPanTransform = new Matrix(this.lastPanTransform);
        info.newRotateTransform = new Matrix(this.newRotateTransform);
        info.lastRotateTransform = new Matrix(this.lastRotateTransform);
        return info;
    }

    public boolean isLocation() {
        // The code sets in isLocation, isTime and isWeather do not overlap, so a type matches at
        // most one of them.
        return (type == 5) || (type == 10) || (type == 9) || (type == 14);
    }

    public boolean isTime() {
        return (type == 12) || (type == 6) || (type == 11) || (type == 4) || (type == 8) || (type == 13);
    }

    public boolean isWeather() {
        return type == 7 || type == 15 || type == 16 || type == 17;
    }

    public Matrix makeTransform() {
        Matrix transform = new Matrix();
        // postConcat applies each matrix after the previous ones, so a point is rotated, then
        // scaled, then panned; a pan of (10, 0) therefore moves the result by exactly 10 pixels
        // whatever the scale.
        transform.postConcat(lastRotateTransform);
        transform.postConcat(newRotateTransform);
        transform.postConcat(lastScaleTransform);
        transform.postConcat(newScaleTransform);
        transform.postConcat(lastPanTransform);
        transform.postConcat(newPanTransform);
        return transform;
    }
}
