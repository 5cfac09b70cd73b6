/*
 * Shows a bitmap through an image matrix made of a cover scale (baseScale) times a user zoom,
 * centred in the view and shifted by a pan. clampTranslation keeps that pan within the bitmap's
 * overhang. Zoom, layout and touch changes clamp the pan before updateMatrix rebuilds the matrix,
 * and renderInCanvas draws with the same currentMatrix, so a saved picture matches the screen.
 * When scrolling is off, touches skip the pan and zoom state and go to the moving listener.
 */
package calmedex.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calmedex.view.ImagesMovingView;

/**
 * Photo cell of the JalmeTro templates: the photo fills the cell (centre crop) and can be panned
 * with one finger and zoomed with two. With scrolling switched off (while a photo is dragged to
 * another cell) the touches go to the moving listener instead.
 */
public class MaskScrollImageViewTouch extends ImageView {

    /**
     * Kept so the scale and clamp maths can read its pixel size; while null, currentMatrix is the
     * identity and clampTranslation does nothing.
     */
    private Bitmap bitmap;
    /**
     * Multiplier on top of the cover scale; zoomTo and pinching never let it drop below 1, so the
     * photo never gets smaller than the cell.
     */
    private float userScale = 1f;
    /**
     * Pan in view pixels, measured from the centred position; 0,0 is exact centre.
     */
    private float transX, transY;
    private boolean scrollEnabled = true;
    private boolean showBorder;
    private boolean centerJudge;
    private ImagesMovingView.ImageMovingDelegate movingListener;
    /**
     * Pointer position and two-finger distance from the previous touch event; lastSpan 0 means
     * there is no pinch baseline yet.
     */
    private float lastX, lastY, lastSpan;
    /**
     * Shared by renderInCanvas and the border stroke, so onDraw has to restore the FILL style
     * after stroking.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskScrollImageViewTouch(Context context) {
        super(context);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageBitmap(bm, true);
    }

    /** With reset set, the zoom and pan go back to the plain centre crop. */
    public void setImageBitmap(Bitmap bm, boolean reset) {
        // Without reset, the old zoom and pan carry over to the new bitmap unclamped until the
        // next layout, zoom or touch.
        bitmap = bm;
        if (reset) {
            userScale = 1f;
            transX = 0;
            transY = 0;
        }
        super.setImageBitmap(bm);
        updateMatrix();
    }

    public void zoomTo(float scale, float durationMs) {
        // Applied at once; values below 1 become 1, and the pan is clamped again because a smaller
        // scale shrinks the allowed overhang.
        userScale = Math.max(1f, scale);
        clampTranslation();
        updateMatrix();
    }

    /** Asks for the photo to be centred again at the next layout. */
    public void setImageCenterJudge(boolean judge) {
        centerJudge = judge;
        // The reset itself happens in onLayout, so it runs against the new size.
        requestLayout();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
    }

    public void setMovingListener(ImagesMovingView.ImageMovingDelegate listener) {
        movingListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (centerJudge) {
            transX = 0;
            transY = 0;
            centerJudge = false;
        }
        // The view size may have changed, which changes both the cover scale and the pan limits.
        clampTranslation();
        updateMatrix();
    }

    private float baseScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        // Takes the larger ratio so both sides fill. For example, a 400x300 view and an 800x400
        // bitmap give max(0.5, 0.75) = 0.75, so the bitmap is drawn 600x300 and overflows only in
        // width.
        return Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    /** Keeps the photo covering the cell. */
    private void clampTranslation() {
        if (bitmap == null) {
            return;
        }
        float s = baseScale() * userScale;
        // Half the overflow on each side: in that example at zoom 1, (600-400)/2 = 100, so transX
        // stays in [-100, 100]; maxY is 0, so there is no vertical pan.
        float maxX = Math.max(0, (bitmap.getWidth() * s - getWidth()) / 2f);
        float maxY = Math.max(0, (bitmap.getHeight() * s - getHeight()) / 2f);
        transX = Math.max(-maxX, Math.min(maxX, transX));
        transY = Math.max(-maxY, Math.min(maxY, transY));
    }

    private Matrix currentMatrix() {
        Matrix m = new Matrix();
        if (bitmap != null) {
            float s = baseScale() * userScale;
            m.postScale(s, s);
            // Centres the scaled bitmap, then adds the pan: (400-600)/2 + transX = -100 + transX,
            // so transX = 100 puts the left edge at x = 0.
            m.postTranslate((getWidth() - bitmap.getWidth() * s) / 2f + transX, (getHeight() - bitmap.getHeight() * s) / 2f + transY);
        }
        return m;
    }

    private void updateMatrix() {
        setImageMatrix(currentMatrix());
        invalidate();
    }

    /** Draws the photo as shown onto canvas (for saving the template). */
    public void renderInCanvas(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Recycled bitmaps are skipped because drawing one throws.
            canvas.drawBitmap(bitmap, currentMatrix(), paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(0xff43a047);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            // Back to FILL because renderInCanvas draws with the same paint.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of super is ignored; returning true always keeps the MOVE events of the
        // gesture coming.
        super.onTouchEvent(event);
        if (!scrollEnabled) {
            if (movingListener != null) {
                // The whole gesture goes to the listener, and the zoom and pan stay as they are.
                movingListener.ImageMovingTouchEvent(event, this);
            }
            return true;
        }
        if (event.getPointerCount() >= 2) {
            float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpan > 0) {
                // Scales by the change in finger distance since the last event, limited to 1..4.
                // For example, zoom 2 with the span going from 200 to 300 gives 3. The lastSpan >
                // 0 check makes the first two-finger event only set the baseline.
                userScale = Math.max(1f, Math.min(4f, userScale * span / lastSpan));
            }
            lastSpan = span;
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // POINTER_UP still reports both pointers, so the lifted one is at the action
                // index; the baseline moves to the finger that stays so the next one-finger move
                // does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
            }
        } else {
            // Cleared so the next pinch starts from a fresh baseline.
            lastSpan = 0;
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Only MOVE pans; DOWN just records the start point below.
                transX += event.getX() - lastX;
                transY += event.getY() - lastY;
            }
            lastX = event.getX();
            lastY = event.getY();
        }
        // Also runs after a pinch, because a new zoom changes the pan limits.
        clampTranslation();
        updateMatrix();
        return true;
    }
}
