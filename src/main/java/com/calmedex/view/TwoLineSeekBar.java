/*
 * Draws and drives a horizontal value from 0 to 1. The track runs between the paddings, inset by
 * the thumb radius so the thumb stays inside. Every touch maps its x onto that span, clamps it and
 * redraws, and a gesture reports start, changes and stop to the listener in that order.
 */
package com.calmedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar of value 0..1: a grey track line, the filled part as a second line and a round thumb.
 * Dragging reports onTrackingStarted, onValueChanged (value 0..1 and the raw value 0..100) and
 * onTrackingStopped; setValue moves the thumb without reporting.
 */
public class TwoLineSeekBar extends View {

    public interface OnSeekChangeListener {
        void onValueChanged(TwoLineSeekBar seekBar, float value, float rawValue);

        void onTrackingStarted(TwoLineSeekBar seekBar);

        void onTrackingStopped(TwoLineSeekBar seekBar, float value, float rawValue);
    }

    private float value;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        // The thumb radius is a quarter of the height, so the thumb spans half of it.
        return getHeight() / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float y = getHeight() / 2f;
        float x = left + (right - left) * value;
        // The line thickness is a third of the radius, used for both the grey track and the filled
        // part up to the thumb.
        paint.setStrokeWidth(r / 3f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(0xff43a047);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        // The view is too narrow to hold a thumb, so the touch is refused.
        if (right <= left) {
            return false;
        }
        // Example: width 200, height 40 and no padding give r 10 and a span of 10..190. A touch at
        // x 100 then sets (100 - 10) / 180 = 0.5, and touches past either end clamp to 0 or 1.
        setValue((event.getX() - left) / (right - left));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onTrackingStarted(this);
                    // The down also reports the value it jumped to. The raw value is always that
                    // value times 100.
                    listener.onValueChanged(this, value, value * 100f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onValueChanged(this, value, value * 100f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTrackingStopped(this, value, value * 100f);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
