/*
 * Holds the layout, style, text and image settings of one decoration, plus six matrices that
 * position it on screen. Rotation, scale and pan each keep a last and a new matrix, and
 * makeTransform merges all six in a fixed order. Three predicates sort the numeric type into
 * groups.
 */
package com.obrora.activity.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class TDecorateLayoutInfo implements Cloneable{
	public int type;
	public boolean editable;
	public RectF bounds;
	public RectF contentRect;
	public int backgroundColor;
	public float backgroundAlpha;
    public boolean bHideShadow;
    public float borderWidth;
    public float roundRadius;
    public boolean bNeedSign;
    public boolean movable;
    public int borderColor;
    public Bitmap image;
    public Bitmap backgroundImage;
    public String text;
    public String fontFamily;
    public boolean WYSIWYG;
    public String fotFamily;
    public boolean isText;
    public float scale;
    public float minScale;
    public float maxScale;
    public int textColor;
    public int fontSize;
    public int fontMaxCount;
    public int lastMaxInputCount;
    public int textAlignment;
    public boolean isBold;
    public boolean isItalic;
    public boolean isShadow;
    public int lines;
    public boolean isOutline;
    public int letterSpace;
    public boolean isFlipH;
    public boolean isFlipV;
    public RectF bubbleTextFrame;

    /**
     * All six matrices start as identity, so makeTransform yields identity until one of them is
     * changed.
     */
    public TDecorateLayoutInfo(){
        newScaleTransform = new Matrix();
        lastScaleTransform = new Matrix();
        newPanTransform = new Matrix();
        lastPanTransform = new Matrix();
        newRotateTransform = new Matrix();
        lastRotateTransform = new Matrix();
    };

    // decoration type codes that show a location
    public boolean isLocation() {
        return type == 5
                || type == 10
                || type == 9
                || type == 14;
    }

    // decoration type codes that show a time or date
    public boolean isTime() {
        return type == 12
                || type == 6
                || type == 11
                || type == 4
                || type == 8
                || type == 13;
    }

    // decoration type codes that show the weather
    public boolean isWeather() {
        return type == 7
                || type == 15
                || type == 16
                || type == 17;
    }

    public Matrix newScaleTransform;
    public Matrix lastScaleTransform;

    public Matrix newPanTransform;
    public Matrix lastPanTransform;

    public Matrix newRotateTransform;
    public Matrix lastRotateTransform;

    /**
     * Each postConcat applies after everything before it, so a point is rotated, then scaled, then
     * panned, and panning is never scaled or rotated. Example: rotate 90°, scale 2, pan (10,0)
     * maps (1,0) to (0,1), then (0,2), then (10,2).
     */
    public Matrix makeTransform(){

        Matrix mat = new Matrix();

        mat.postConcat(lastRotateTransform);
        mat.postConcat(newRotateTransform);
        mat.postConcat(lastScaleTransform);
        mat.postConcat(newScaleTransform);
        mat.postConcat(lastPanTransform);
        mat.postConcat(newPanTransform);

        return mat;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        // super.clone copies field references, so the RectF and Bitmap fields stay shared with the
        // original.
        TDecorateLayoutInfo layoutInfo = (TDecorateLayoutInfo) super.clone();

        // Fresh Matrix copies let the clone be transformed without altering the original's
        // placement.
        layoutInfo.newScaleTransform = new Matrix(newScaleTransform);
        layoutInfo.lastScaleTransform = new Matrix(lastScaleTransform);
        layoutInfo.newPanTransform = new Matrix(newPanTransform);
        layoutInfo.lastPanTransform = new Matrix(lastPanTransform);
        layoutInfo.newRotateTransform = new Matrix(newRotateTransform);
        layoutInfo.lastRotateTransform = new Matrix(lastRotateTransform);

        return layoutInfo;
    }
}
