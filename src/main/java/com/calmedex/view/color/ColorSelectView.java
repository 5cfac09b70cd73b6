/*
 * Lays the palette out as a two-row grid, filling the top row first, and maps each touch back to a
 * swatch. onMeasure asks for itemSize per column, capped at maxWidth. Drawing and touch handling,
 * however, divide the real width by the column count, so the swatches stretch or shrink to fit.
 */
package com.calmedex.view.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import unnamed.ColorItem;
import unnamed.ColorPalette;

/**
 * The colour palette (unnamed.ColorPalette) as two rows of swatches. Touching reports
 * onSelectionBegin, the colour under the finger as it moves, and onSelectionEnd.
 */
public class ColorSelectView extends View {

    public interface OnColorSelectorListener {
        void onColorSelected(int color);

        void onSelectionBegin();

        void onSelectionEnd();
    }

    private final List<ColorItem> colors = ColorPalette.createPalette();
    private int itemSize = 36;
    private int maxWidth = Integer.MAX_VALUE;
    private OnColorSelectorListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSelectView(Context context) {
        this(context, null);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Swatches of itemSize px in two rows, no wider than maxWidth. */
    public void setMaxSizeWithDoubleLine(int maxWidth, int itemSize) {
        this.maxWidth = maxWidth;
        this.itemSize = Math.max(1, itemSize);
        requestLayout();
        invalidate();
    }

    public void setOnColorSelectorListener(OnColorSelectorListener listener) {
        this.listener = listener;
    }

    private int columns() {
        // Half the colours, rounded up. For example, 15 colours give 8 columns, which leaves the
        // last cell of the bottom row empty.
        return (colors.size() + 1) / 2;
    }

    private float cellWidth() {
        // Before layout the width is 0, so itemSize is used instead.
        return getWidth() > 0 ? (float) getWidth() / columns() : itemSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.min(maxWidth, columns() * itemSize);
        // resolveSize lets the parent's exact or at-most size override these requested sizes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(2 * itemSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellWidth();
        float h = getHeight() / 2f;
        for (int i = 0; i < colors.size(); i++) {
            paint.setColor(colors.get(i).getColor());
            float left = (i % columns()) * w;
            float top = (i / columns()) * h;
            canvas.drawRect(left, top, left + w, top + h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches are still consumed but nothing is reported.
        if (listener == null) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.onSelectionBegin();
        }
        // Clamping keeps touches dragged past either edge on the first or last column.
        int col = (int) Math.max(0, Math.min(columns() - 1, event.getX() / cellWidth()));
        int row = event.getY() < getHeight() / 2f ? 0 : 1;
        // The empty last cell of an odd palette maps to the last colour. With 15 colours, bottom
        // row column 7 gives 15, which is clamped to 14.
        int index = Math.min(colors.size() - 1, row * columns() + col);
        // Every event, down and up included, reports the colour under the finger, so
        // onSelectionEnd follows a final onColorSelected.
        listener.onColorSelected(colors.get(index).getColor());
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            listener.onSelectionEnd();
        }
        return true;
    }
}
