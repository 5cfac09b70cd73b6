/*
 * Android FrameLayout that carries a grid cell's code, frame rectangle, stacking order and four
 * gap rectangles as public fields, and maps its one-letter grid code to a layout type.
 */
package com.jalmetro.activity.view;

import android.content.Context;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.jalmetro.activity.model.enums.GRID_LAYOUT_TYPE;

public class OrderView extends FrameLayout {
    public String gridCode;
    public RectF frame=new RectF();
    public int zOrder;

    public OrderView(Context context) {
        super(context);
    }


    public RectF gapFrame1;
    public RectF gapFrame2;
    public RectF gapFrame3;
    public RectF gapFrame4;

    public GRID_LAYOUT_TYPE layoutType;

    /**
     * Matching ignores case: "a" gives square, "b" or "c" big square, "d" or "g" landscape, "e" or
     * "f" rect, and any other code falls back to square. gridCode must be set before calling,
     * since a null code throws here.
     */
    public GRID_LAYOUT_TYPE layoutType() {

        if(this.gridCode.equalsIgnoreCase("a"))
            return GRID_LAYOUT_TYPE.GRID_LAYOUT_SQUARE;
        else if(this.gridCode.equalsIgnoreCase("b")||this.gridCode.equalsIgnoreCase("c")){
            return GRID_LAYOUT_TYPE.GRID_LAYOUT_BIGSQUARE;
        }else if(this.gridCode.equalsIgnoreCase("d")||this.gridCode.equalsIgnoreCase("g")){
            return GRID_LAYOUT_TYPE.GRID_LAYOUT_LANDSCAPE;
        }else if(this.gridCode.equalsIgnoreCase("e")||this.gridCode.equalsIgnoreCase("f")){
            return GRID_LAYOUT_TYPE.GRID_LAYOUT_RECT;
        }else
            return GRID_LAYOUT_TYPE.GRID_LAYOUT_SQUARE;
    }

}
