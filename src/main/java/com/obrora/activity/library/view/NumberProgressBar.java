/*
 * Redraws in onDraw after each setProgress, which clamps the value and invalidates: a thicker line
 * for the reached part, the percentage right after it, then a thinner line for the rest. The
 * text's width is taken out of the bar length, so at 100% the text ends at the right padding.
 * Colours and sizes are fixed in code and scaled by screen density.
 */
package com.obrora.activity.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal download progress bar with the percentage written after the filled part. Progress
 * runs from 0 to 100; values outside are clamped.
 */
public class NumberProgressBar extends View {

    /**
     * Starts at 0 and only setProgress changes it, always within 0 to 100.
     */
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFF9BA6F0);
        unreachedPaint.setColor(0xFFCCCCCC);
        textPaint.setColor(0xFF9BA6F0);
        // 10 dp in pixels, e.g. 30 px at density 3.
        textPaint.setTextSize(10 * density);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setStrokeWidth(1 * density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Length left for the line once the text is taken out; never negative when the view is
        // narrower than the text.
        float barWidth = Math.max(0, width - textWidth);
        // E.g. 300 px of padded width, 40 px of text and 50%: bar 260 px, and the reached part
        // ends 130 px past the left padding.
        float reachedEnd = getPaddingLeft() + barWidth * progress / 100f;
        // At 0 no reached line is drawn and the text starts at the left padding.
        if (progress > 0) {
            canvas.drawLine(getPaddingLeft(), centerY, reachedEnd, centerY, reachedPaint);
        }
        // Centres the text on the line: ascent is negative, so the baseline moves down by half the
        // text's height.
        float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, reachedEnd, textBaseline, textPaint);
        float unreachedStart = reachedEnd + textWidth;
        // At 100% the text ends exactly at the right padding, so no unreached line is drawn.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(unreachedStart, centerY, getWidth() - getPaddingRight(), centerY, unreachedPaint);
        }
    }
}
