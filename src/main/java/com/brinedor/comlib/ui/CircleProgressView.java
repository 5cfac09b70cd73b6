/*
 * Draws progress as two strokes on the same oval, inset by the padding: a translucent grey full
 * ring and a white arc that starts at the top and sweeps clockwise. setProgress clamps the value
 * and redraws.
 */
package com.brinedor.comlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Round download progress: a grey ring with an arc from the top for the percentage done. */
public class CircleProgressView extends View {
    private static final int MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress = 0;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The stroke is 3 dp in pixels, for example 9 px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.argb(0x80, 0x80, 0x80, 0x80));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return mProgress;
    }

    /** Sets the percentage done, kept within 0..100. */
    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0, so the sweep below never goes past a full
        // circle.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the oval's edge, so the oval is inset by half the stroke width.
        // Without this, the outer half of the ring would be clipped at the view's bounds.
        float half = mRingPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(mOval, mRingPaint);
        // -90 degrees is the top. For example, a progress of 25 sweeps 90 degrees and ends at the
        // right-hand side.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mArcPaint);
    }
}
