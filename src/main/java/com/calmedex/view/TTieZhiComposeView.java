/*
 * Keeps a list of stickers over the collage, each a bitmap drawn through its own matrix, with at
 * most one of them selected. changeCurTieZhiWithInfo adds a sticker and selects it. Touches
 * select, move, scale, turn or remove stickers by changing those matrices, and the two text
 * setters change the selected text sticker and swap its picture in place. onDraw paints the
 * stickers in list order plus the selected one's outline and handles. drawInCanvas repeats only
 * the stickers, at an output scale, for saving.
 */
package com.calmedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.calmedex.model.res.collage.FontTextLabelInfo;
import com.calmedex.model.res.collage.IStickerAble;
import com.calmedex.model.res.collage.StickerType;
import com.calmedex.model.res.collage.TTieZhiTextInfo;

import java.util.ArrayList;

import unnamed.FontInfo;

/**
 * The sticker and text layer over the collage. Each sticker is its picture placed by a matrix.
 * A touch on a sticker selects it and drags it; the corner handles of the selected one remove it
 * (top left) or scale and turn it (bottom right). A touch elsewhere deselects and passes on to the
 * collage below.
 */
public class TTieZhiComposeView extends FrameLayout {

    public interface ComposeHandleListener {
        void onStickerSelected(IStickerAble selectedSticker);

        void onStickerRemoved(StickerType stickerType);
    }

    private static class Sticker {
        IStickerAble info;
        Bitmap bitmap;
        final Matrix matrix = new Matrix();
    }

    private final ArrayList<Sticker> stickers = new ArrayList<Sticker>();
    private Sticker selected;
    private ComposeHandleListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * The drawn radius of both corner handles, 12 dp in pixels. near() accepts touches out to
     * twice this distance.
     */
    private final float handleRadius;
    private float lastX, lastY;
    /**
     * Set on each down and kept for the whole gesture. MODE_MOVE drags, MODE_TRANSFORM scales and
     * turns, and MODE_NONE ignores moves.
     */
    private int mode;
    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_TRANSFORM = 2;

    public TTieZhiComposeView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this call the stickers would not be
        // painted.
        setWillNotDraw(false);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setComposeHandleLisener(ComposeHandleListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker (a picture or a text) in the middle of the layer and selects it. */
    public void changeCurTieZhiWithInfo(IStickerAble info) {
        Bitmap bitmap = info.getSrcImage();
        if (bitmap == null) {
            return;
        }
        Sticker sticker = new Sticker();
        sticker.info = info;
        sticker.bitmap = bitmap;
        // Uses the laid-out size. Before layout it falls back to the layout params, and then to
        // the bitmap size.
        int w = getWidth() > 0 ? getWidth() : getLayoutParams() != null ? getLayoutParams().width : bitmap.getWidth();
        int h = getHeight() > 0 ? getHeight() : getLayoutParams() != null ? getLayoutParams().height : bitmap.getHeight();
        // Scales the sticker to at most half the layer in each direction and never enlarges it. A
        // 600x300 picture in a 1000x800 layer gets min(1, 0.833, 1.333) = 0.833, making it
        // 500x250. It is then moved to (250, 275) so it sits in the middle.
        float fit = Math.min(1f, Math.min(w / 2f / bitmap.getWidth(), h / 2f / bitmap.getHeight()));
        sticker.matrix.postScale(fit, fit);
        sticker.matrix.postTranslate((w - bitmap.getWidth() * fit) / 2f, (h - bitmap.getHeight() * fit) / 2f);
        stickers.add(sticker);
        select(sticker);
    }

    public TTieZhiTextInfo selectedTiezhiTextInfo() {
        if (selected != null && selected.info instanceof TTieZhiTextInfo) {
            return (TTieZhiTextInfo) selected.info;
        }
        return null;
    }

    public void updateTextLabelInfo(FontTextLabelInfo labelInfo) {
        TTieZhiTextInfo text = selectedTiezhiTextInfo();
        if (text != null) {
            text.setLabelinfo(labelInfo);
            rerender(selected);
        }
    }

    public void updateFontInfo(FontInfo fontInfo) {
        TTieZhiTextInfo text = selectedTiezhiTextInfo();
        if (text != null) {
            text.setFontInfo(fontInfo);
            rerender(selected);
        }
    }

    /** A new picture for the sticker, kept centred where the old one was and at the same scale. */
    private void rerender(Sticker sticker) {
        Bitmap bitmap = sticker.info.getSrcImage();
        if (bitmap == null) {
            return;
        }
        // preTranslate works in picture coordinates, before the existing scale and turn. Shifting
        // by half the size difference therefore keeps the centre: replacing a 200x100 picture with
        // a 240x100 one shifts it by (-20, 0).
        sticker.matrix.preTranslate((sticker.bitmap.getWidth() - bitmap.getWidth()) / 2f,
                (sticker.bitmap.getHeight() - bitmap.getHeight()) / 2f);
        sticker.bitmap = bitmap;
        invalidate();
    }

    private void select(Sticker sticker) {
        selected = sticker;
        invalidate();
        if (listener != null) {
            // Deselecting reports null, so listeners must accept a null sticker.
            listener.onStickerSelected(sticker == null ? null : sticker.info);
        }
    }

    private float[] corners(Sticker s) {
        float w = s.bitmap.getWidth(), h = s.bitmap.getHeight();
        // The corners come out in the order top-left, top-right, bottom-right, bottom-left.
        // Callers read [0],[1] as the remove handle and [4],[5] as the transform handle.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        s.matrix.mapPoints(pts);
        return pts;
    }

    private boolean contains(Sticker s, float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, makes the sticker
        // untouchable.
        if (!s.matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, s.bitmap.getWidth(), s.bitmap.getHeight()).contains(p[0], p[1]);
    }

    private static boolean near(float x, float y, float px, float py, float r) {
        // Compares squared distances with (2r)^2, so the touch area is twice the drawn handle
        // radius.
        return (x - px) * (x - px) + (y - py) * (y - py) <= r * r * 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                if (selected != null) {
                    float[] c = corners(selected);
                    // The remove handle is tested first, so wherever it overlaps the transform
                    // handle or another sticker, removing wins.
                    if (near(x, y, c[0], c[1], handleRadius)) {
                        Sticker removed = selected;
                        stickers.remove(removed);
                        selected = null;
                        invalidate();
                        if (listener != null) {
                            listener.onStickerRemoved(removed.info.getStickerType());
                        }
                        return true;
                    }
                    if (near(x, y, c[4], c[5], handleRadius)) {
                        mode = MODE_TRANSFORM;
                    }
                }
                if (mode == MODE_NONE) {
                    // Walks from the end because later stickers are drawn on top, so the topmost
                    // sticker under the finger is picked.
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (contains(stickers.get(i), x, y)) {
                            if (stickers.get(i) != selected) {
                                select(stickers.get(i));
                            }
                            mode = MODE_MOVE;
                            break;
                        }
                    }
                }
                if (mode == MODE_NONE) {
                    if (selected != null) {
                        select(null);
                    }
                    // Returning false on the down leaves the gesture unclaimed. The rest of it
                    // then skips this view, and the parent can offer it to views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return false;
                }
                if (mode == MODE_MOVE) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_TRANSFORM) {
                    float[] c = corners(selected);
                    // Scales and turns about the midpoint of the top-left to bottom-right
                    // diagonal, which is the sticker's centre.
                    float cx = (c[0] + c[4]) / 2f, cy = (c[1] + c[5]) / 2f;
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    double after = Math.hypot(x - cx, y - cy);
                    // Skipped when the last point lies within 1 px of the centre, where the ratio
                    // would blow up.
                    if (before > 1) {
                        float s = (float) (after / before);
                        selected.matrix.postScale(s, s, cx, cy);
                    }
                    // The turn is the change in angle around the centre. Moving from (150,100) to
                    // (100,150) about (100,100) keeps the distance at 50, so the scale is 1, and
                    // the angle goes from 0 to 90 degrees.
                    float turn = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    selected.matrix.postRotate(turn, cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the gesture, so later moves do nothing until
                // the next down.
                mode = MODE_NONE;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker s : stickers) {
            canvas.drawBitmap(s.bitmap, s.matrix, paint);
        }
        if (selected != null) {
            float[] c = corners(selected);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(handleRadius / 6f);
            paint.setColor(0xffffffff);
            // (i + 2) % 8 wraps the last corner back to the first, which closes the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffe53935);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            paint.setColor(0xff43a047);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    /** Draws the stickers for saving, scale output pixels per layer pixel. */
    public void drawInCanvas(Canvas canvas, float scale, Paint savePaint) {
        for (Sticker s : stickers) {
            // Copies the matrix so saving leaves the on-screen placement unchanged. The post-scale
            // multiplies positions too, so at scale 3 a sticker at (100, 50) lands at (300, 150).
            // No outline or handles are drawn.
            Matrix m = new Matrix(s.matrix);
            m.postScale(scale, scale);
            canvas.drawBitmap(s.bitmap, m, savePaint);
        }
    }
}
