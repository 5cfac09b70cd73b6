/*
 * Clips an ImageView's drawing to a rounded rectangle whose four corner radii come from layout
 * attributes, so the picture is cut off at the corners before it reaches the screen. The path is
 * rebuilt from the current size on each draw.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrora.activity.R;

/**
 * An ImageView clipped to a rounded rectangle with its own radius per corner
 * (R.styleable.RoundedImageView: topLeftRadius, topRightRadius, bottomLeftRadius,
 * bottomRightRadius).
 */
public class RoundedImageView extends ImageView {

    private final float[] radii = new float[8];
    private final Path path = new Path();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        float tl = a.getDimension(R.styleable.RoundedImageView_topLeftRadius, 0);
        float tr = a.getDimension(R.styleable.RoundedImageView_topRightRadius, 0);
        float bl = a.getDimension(R.styleable.RoundedImageView_bottomLeftRadius, 0);
        float br = a.getDimension(R.styleable.RoundedImageView_bottomRightRadius, 0);
        a.recycle();
        // Path.addRoundRect reads eight values as x/y pairs clockwise from the top left: top-left,
        // top-right, bottom-right, bottom-left. That is why bl comes last here, and each corner
        // gets equal x and y radii.
        float[] r = {tl, tl, tr, tr, br, br, bl, bl};
        System.arraycopy(r, 0, radii, 0, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Building the path from getWidth and getHeight on every draw lets the clip follow size
        // changes. Radii of 0, the attribute default, give square corners.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Saving here and restoring after super.onDraw keeps the clip from affecting anything
        // drawn later on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
