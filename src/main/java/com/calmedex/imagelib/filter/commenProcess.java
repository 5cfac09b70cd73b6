package com.calmedex.imagelib.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One drawing step (drawImage draws an asset picture): it draws itself on the canvas with the
 * paint, reading its assets through context.
 */
abstract class commenProcess {
    protected Context context;

    public abstract void process(Canvas canvas, Paint paint);
}
