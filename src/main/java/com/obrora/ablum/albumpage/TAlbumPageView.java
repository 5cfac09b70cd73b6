package com.obrora.ablum.albumpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Album page viewer: shows the provider's pages one by one (or two side by side in VIEW_MODE_TWO
 * pages). Dragging to the left turns the page over from its right edge (the page folds back along
 * a line that follows the finger, showing its back in grey and the next page beneath); dragging to
 * the right brings the previous page back. A release past the middle completes the turn.
 */
public class TAlbumPageView extends View {

    public static final int VIEW_MODE_ONE_PAGE = 1;
    public static final int VIEW_MODE_TWO_PAGES = 2;

    public interface BitmapProvider {
        Bitmap getBitmap(int width, int height, int index);

        int getPageCount();
    }

    public interface SizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    public interface PageChangedListener {
        void onPageChanged(int index);
    }

    private BitmapProvider provider;
    private SizeChangedListener sizeListener;
    private PageChangedListener pageListener;
    private int currentIndex = 0;
    private int viewMode = VIEW_MODE_ONE_PAGE;
    private boolean twoPagesLandscape = false;
    private boolean touchPressure = false;
    private final RectF margins = new RectF();
    private int backgroundColor = Color.WHITE;
    private final SparseArray<Bitmap> pages = new SparseArray<Bitmap>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** Turn in progress: fraction 0..1 of the page turned, direction +1 next / -1 previous. */
    private float turn = 0f;
    private int turnDirection = 0;
    private float downX;
    private boolean animating = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TAlbumPageView(Context context) {
        super(context);
    }

    public TAlbumPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapProvider(BitmapProvider provider) {
        this.provider = provider;
        clearPages();
        invalidate();
    }

    public void setSizeChangedObserver(SizeChangedListener listener) {
        sizeListener = listener;
    }

    public void setPageChangedObserver(PageChangedListener listener) {
        pageListener = listener;
    }

    /** Shows the page; the PageChangedListener hears of it after the caller's current work. */
    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, index);
        trimPages();
        turn = 0f;
        turnDirection = 0;
        invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pageListener != null) {
                    pageListener.onPageChanged(currentIndex);
                }
            }
        });
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    /** With pressure on, a firmer touch turns the page farther for the same finger movement. */
    public void setEnableTouchPressure(boolean enable) {
        touchPressure = enable;
    }

    /** Whether a landscape view shows two pages side by side. */
    public void set2PagesLandscape(boolean enable) {
        twoPagesLandscape = enable;
        updateViewMode();
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    /** Margins as fractions of the view's width (left, right) and height (top, bottom). */
    public void setMargins(float left, float top, float right, float bottom) {
        margins.set(left, top, right, bottom);
        invalidate();
    }

    /** Turns to the next page with an animation; nothing at the last page. */
    public void goNext() {
        if (currentIndex + pagesShown() >= pageCount() || animating) {
            return;
        }
        turnDirection = 1;
        animateTurn(true);
    }

    /** Frees the page bitmaps (the activity is paused). */
    public void onPause() {
        clearPages();
    }

    /** Pages are read from the provider again. */
    public void onResume() {
        invalidate();
    }

    private void clearPages() {
        for (int i = 0; i < pages.size(); i++) {
            Bitmap b = pages.valueAt(i);
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        pages.clear();
    }

    /** Frees the cached pages that lie outside the ones around the current index. */
    private void trimPages() {
        int shown = pagesShown();
        for (int i = pages.size() - 1; i >= 0; i--) {
            int key = pages.keyAt(i);
            if (key < currentIndex - shown || key >= currentIndex + 2 * shown) {
                Bitmap b = pages.valueAt(i);
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
                pages.removeAt(i);
            }
        }
    }

    private int pageCount() {
        return provider == null ? 0 : provider.getPageCount();
    }

    private int pagesShown() {
        return viewMode == VIEW_MODE_TWO_PAGES ? 2 : 1;
    }

    private void updateViewMode() {
        if (twoPagesLandscape && getWidth() > getHeight()) {
            viewMode = VIEW_MODE_TWO_PAGES;
        } else {
            viewMode = VIEW_MODE_ONE_PAGE;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clearPages();
        updateViewMode();
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h);
        }
    }

    private RectF pageRect() {
        float w = getWidth();
        float h = getHeight();
        return new RectF(w * margins.left, h * margins.top, w * (1 - margins.right), h * (1 - margins.bottom));
    }

    private Bitmap page(int index, int width, int height) {
        if (provider == null || index < 0 || index >= pageCount()) {
            return null;
        }
        Bitmap b = pages.get(index);
        if (b == null || b.isRecycled()) {
            b = provider.getBitmap(width, height, index);
            pages.put(index, b);
        }
        return b;
    }

    private void drawPage(Canvas canvas, int index, RectF rect) {
        Bitmap b = page(index, Math.max(1, (int) rect.width()), Math.max(1, (int) rect.height()));
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        if (b != null) {
            canvas.drawBitmap(b, null, rect, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (provider == null || getWidth() == 0) {
            return;
        }
        RectF area = pageRect();
        int shown = pagesShown();
        float pageWidth = area.width() / shown;
        // The page under the turning one: the next page when turning forward, else the current.
        int base = turnDirection > 0 ? currentIndex + shown : currentIndex;
        for (int i = 0; i < shown; i++) {
            RectF r = new RectF(area.left + i * pageWidth, area.top, area.left + (i + 1) * pageWidth, area.bottom);
            drawPage(canvas, base + i, r);
        }
        if (turnDirection == 0) {
            return;
        }
        // The turning page: forward it is the current page folding from the right edge, back it
        // is the previous page unfolding onto the current one.
        int turning = turnDirection > 0 ? currentIndex + shown - 1 : currentIndex - 1;
        float t = turnDirection > 0 ? turn : 1 - turn;
        RectF last = new RectF(area.right - pageWidth, area.top, area.right, area.bottom);
        float fold = last.right - t * 2 * pageWidth;
        canvas.save();
        canvas.clipRect(last.left, last.top, Math.max(last.left, fold), last.bottom);
        drawPage(canvas, turning, last);
        canvas.restore();
        float backWidth = Math.min(t * pageWidth, last.right - Math.max(last.left, fold));
        if (backWidth > 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(fold, last.top, fold + backWidth, last.bottom, paint);
            paint.setColor(0x40000000);
            canvas.drawRect(fold + backWidth, last.top, Math.min(last.right, fold + backWidth + 8), last.bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating || provider == null) {
            return true;
        }
        float pageWidth = Math.max(1f, pageRect().width() / pagesShown());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                turnDirection = 0;
                turn = 0f;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                if (turnDirection == 0 && Math.abs(dx) > 8) {
                    if (dx < 0 && currentIndex + pagesShown() < pageCount()) {
                        turnDirection = 1;
                    } else if (dx > 0 && currentIndex > 0) {
                        turnDirection = -1;
                    }
                }
                if (turnDirection != 0) {
                    float pressure = touchPressure ? Math.max(0.5f, Math.min(event.getPressure(), 1.5f)) : 1f;
                    turn = Math.max(0f, Math.min(1f, Math.abs(dx) * pressure / (2 * pageWidth)));
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (turnDirection != 0) {
                    animateTurn(turn > 0.25f && event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    /** Runs the turn to its end (complete) or back to its start, then changes the page. */
    private void animateTurn(final boolean complete) {
        animating = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                turn += complete ? 0.1f : -0.1f;
                if (turn > 0f && turn < 1f) {
                    invalidate();
                    handler.postDelayed(this, 16);
                    return;
                }
                animating = false;
                int direction = turnDirection;
                turn = 0f;
                turnDirection = 0;
                if (complete) {
                    setCurrentIndex(currentIndex + direction * pagesShown());
                } else {
                    invalidate();
                }
            }
        });
    }
}
