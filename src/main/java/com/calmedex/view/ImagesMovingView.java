package com.calmedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay that shows a photo being dragged from its slot (the start rect) across the template:
 * the photo follows the finger, and the slot under the finger (one of the target rects) is
 * outlined as the drop target.
 */
public class ImagesMovingView extends View {

    /** Receives the touch events of a dragged photo view. */
    public interface ImageMovingDelegate {
        void ImageMovingTouchEvent(MotionEvent event, View view);
    }

    public boolean drawBitmap;

    private final List<Rect> targetRects = new ArrayList<Rect>();
    private Rect startRect;
    private Rect targetRect;
    private Bitmap bitmap;
    private int offsetX, offsetY;
    private ImageMovingDelegate delegate;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImagesMovingView(Context context) {
        this(context, null);
    }

    public ImagesMovingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetRects(List<Rect> rects) {
        targetRects.clear();
        targetRects.addAll(rects);
    }

    public void setDelegate(ImageMovingDelegate delegate) {
        this.delegate = delegate;
    }

    public void setStartRectAndBitmap(Rect rect, Bitmap bitmap) {
        startRect = rect;
        targetRect = rect;
        this.bitmap = bitmap;
        drawBitmap = bitmap != null;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    public Rect getStartRect() {
        return startRect;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    /** The photo moved by (dx, dy); the target is the slot holding the anchor point, else the start. */
    public void movePosition(int dx, int dy, int anchorX, int anchorY) {
        offsetX = dx;
        offsetY = dy;
        targetRect = startRect;
        for (Rect r : targetRects) {
            if (r.contains(anchorX, anchorY)) {
                targetRect = r;
                break;
            }
        }
        drawBitmap = bitmap != null;
        invalidate();
    }

    public void clearMovingView() {
        bitmap = null;
        drawBitmap = false;
        targetRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (targetRect != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setColor(0xff43a047);
            canvas.drawRect(targetRect, paint);
        }
        if (drawBitmap && bitmap != null && startRect != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(180);
            Rect moved = new Rect(startRect);
            moved.offset(offsetX, offsetY);
            canvas.drawBitmap(bitmap, null, moved, paint);
            paint.setAlpha(255);
        }
    }
}
