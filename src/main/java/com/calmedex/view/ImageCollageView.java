/*
 * Draws a collage and handles its touch selection. setCollageStyle supplies the layout and a fixed
 * size, setCollageImages supplies the photos in cell order, and each draw recomputes the cell
 * rectangles from the layout, the current edge and space, and the screen density. One drawCollage
 * path paints the screen at scale 1 and an export canvas at any scale, with the shading and
 * outline only on screen. Cell i shows images element i; cells without a photo show the
 * background, and photos without a cell are not drawn. A tap sets selectIndex directly, while a
 * drag only reports both indices to the listener, and the photos move only when exchangeBitmap is
 * called.
 */
package com.calmedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.calmedex.model.res.TFrameItemInfo;
import com.calmedex.model.res.collage.TPhotoCollageComposeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage canvas: the photos of a TPhotoCollageComposeInfo layout, one per cell, on a colour
 * or image background. The layout's cells (photoFrameArray, or the bounds of trackPointsArray)
 * are scaled from their common bounds onto the view. Space (between cells), edge (around the
 * collage) and corner radius are in dp. A tap selects a cell (a second tap on it deselects); a
 * drag from the selected cell onto another asks the listener to swap the two.
 */
public class ImageCollageView extends View {

    public interface ItemOnClickListener {
        /**
         * selected says whether a cell is selected now; isSwap is true when the call follows a
         * drag already reported through onBitmapExchanged.
         */
        void onSelectionChanged(boolean selected, boolean isSwap);

        void onBitmapExchanged(int preExchangePosition, int lastExchangePosition);
    }

    private TPhotoCollageComposeInfo composeInfo;
    private int sizeWidth;
    private int sizeHeight;
    private final ArrayList<Bitmap> images = new ArrayList<Bitmap>();
    private int spaceDp;
    private int edgeDp;
    private int radiusDp;
    /**
     * An index into both images and the cell list, -1 for none. It is reset when the layout
     * changes and when the photos are cleared.
     */
    private int selectIndex = -1;
    private int backgroundColor = Color.WHITE;
    private Bitmap backgroundImage;
    /**
     * When false, onTouchEvent returns false, so the touch goes to the views behind.
     */
    private boolean handleTouch = true;
    private boolean useShade = true;
    private ItemOnClickListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float density;
    /**
     * State of the gesture in progress, set on ACTION_DOWN. downIndex is the cell under the finger
     * then (-1 if none), and dragging turns true once the finger moves beyond the touch slop.
     */
    private float downX, downY;
    private int downIndex = -1;
    private boolean dragging;

    public ImageCollageView(Context context) {
        this(context, null);
    }

    public ImageCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    public void setHandleTouch(boolean handleTouch) {
        this.handleTouch = handleTouch;
    }

    /** With shade on, cells other than the selected one are dimmed while one is selected. */
    public void setIsUseShade(boolean useShade) {
        this.useShade = useShade;
        invalidate();
    }

    /**
     * Takes height before width. The selection is cleared because the new layout brings its own
     * cells, and requestLayout makes onMeasure apply the new fixed size.
     */
    public void setCollageStyle(TPhotoCollageComposeInfo info, int height, int width) {
        composeInfo = info;
        sizeWidth = width;
        sizeHeight = height;
        selectIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setCollageImages(List<Bitmap> bitmaps, boolean replace) {
        // With replace false the bitmaps are appended after the existing ones, so they fill the
        // next cells in order.
        if (replace) {
            images.clear();
        }
        images.addAll(bitmaps);
        invalidate();
    }

    /** Drops the photos (and the background image when all is set) and the selection. */
    public void clearResource(boolean all) {
        images.clear();
        selectIndex = -1;
        if (all) {
            backgroundImage = null;
        }
        invalidate();
    }

    public void changeSpaceDp(int dp) {
        spaceDp = dp;
        invalidate();
    }

    public void changeEdgeDp(int dp) {
        edgeDp = dp;
        invalidate();
    }

    public void changeCornerRadiusDp(int dp) {
        radiusDp = dp;
        invalidate();
    }

    public int getSpaceDp() {
        return spaceDp;
    }

    public int getEdgeDp() {
        return edgeDp;
    }

    public int getRadiusDp() {
        return radiusDp;
    }

    public int getSizeWidth() {
        return sizeWidth;
    }

    public int getSizeHeight() {
        return sizeHeight;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /** Shows bitmap in the selected cell; with deselect set the cell is deselected too. */
    public void setSelectBitmap(Bitmap bitmap, boolean deselect) {
        // Does nothing when no cell is selected or the selected index is past the last photo.
        if (selectIndex >= 0 && selectIndex < images.size()) {
            images.set(selectIndex, bitmap);
            if (deselect) {
                selectIndex = -1;
            }
            invalidate();
        }
    }

    public void cancelSelected() {
        selectIndex = -1;
        invalidate();
    }

    public void rotateSelectBitmap() {
        transformSelected(90f, 1f, 1f);
    }

    public void horizonFlipBitmap() {
        transformSelected(0f, -1f, 1f);
    }

    public void verticalFlipBitmap() {
        transformSelected(0f, 1f, -1f);
    }

    /**
     * Scales first and then rotates about the origin. createBitmap moves the transformed image
     * back into its own bounds, so a 90-degree turn of a 400x300 photo gives 300x400. The old
     * bitmap is replaced but not recycled here.
     */
    private void transformSelected(float degrees, float sx, float sy) {
        if (selectIndex < 0 || selectIndex >= images.size()) {
            return;
        }
        Bitmap src = images.get(selectIndex);
        Matrix m = new Matrix();
        m.postScale(sx, sy);
        m.postRotate(degrees);
        images.set(selectIndex, Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
        invalidate();
    }

    public void exchangeBitmap(int from, int to) {
        if (from < 0 || to < 0 || from >= images.size() || to >= images.size()) {
            return;
        }
        Bitmap a = images.get(from);
        images.set(from, images.get(to));
        images.set(to, a);
        // The moved photo stays selected in its new cell, so the selection follows it.
        selectIndex = to;
        invalidate();
    }

    /** A background image, or the item's colour when it has no image. */
    public void setCollageBackGroup(TFrameItemInfo info, Context context) {
        backgroundImage = info.getImageBitmap();
        // With an image the fill behind it is white, and the item's colour is used only when there
        // is no image.
        backgroundColor = backgroundImage == null ? info.getColor() : Color.WHITE;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A size from setCollageStyle overrides the measure specs; with none set, View's default
        // measuring applies.
        if (sizeWidth > 0 && sizeHeight > 0) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The cells' rectangles in layout units, in order. */
    private List<Rect> layoutCells() {
        List<Rect> cells = new ArrayList<Rect>();
        if (composeInfo == null) {
            return cells;
        }
        // photoFrameArray is used when both arrays are set. For trackPointsArray each point list
        // becomes the bounding box of its points, grown from the first point.
        if (composeInfo.getPhotoFrameArray() != null) {
            cells.addAll(composeInfo.getPhotoFrameArray());
        } else if (composeInfo.getTrackPointsArray() != null) {
            for (List<Point> points : composeInfo.getTrackPointsArray()) {
                Rect r = new Rect(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
                for (Point p : points) {
                    r.union(p.x, p.y);
                }
                cells.add(r);
            }
        }
        return cells;
    }

    /**
     * The cells on a canvas of width x height at scale (output pixels per view pixel): the layout
     * bounds fill the area inside the edge, each cell gives up half the space on each inner side.
     */
    private List<RectF> cellRects(int width, int height, float scale) {
        List<Rect> cells = layoutCells();
        List<RectF> out = new ArrayList<RectF>();
        if (cells.isEmpty()) {
            return out;
        }
        // The union of all cells, so layout coordinates may start anywhere; each cell is placed
        // relative to this box.
        Rect bounds = new Rect(cells.get(0));
        for (Rect r : cells) {
            bounds.union(r);
        }
        // Edge and space go from dp to pixels, multiplied by scale for export, and Math.max keeps
        // a zero-width or zero-height layout from dividing by zero. Bounds 200 units wide on a
        // 1000 px canvas with edge 10 dp at density 2 give edge 20 px and sx = (1000 - 40) / 200 =
        // 4.8.
        float edge = edgeDp * density * scale;
        float halfSpace = spaceDp * density * scale / 2f;
        float sx = (width - 2 * edge) / Math.max(1, bounds.width());
        float sy = (height - 2 * edge) / Math.max(1, bounds.height());
        for (Rect r : cells) {
            RectF f = new RectF(edge + (r.left - bounds.left) * sx, edge + (r.top - bounds.top) * sy,
                    edge + (r.right - bounds.left) * sx, edge + (r.bottom - bounds.top) * sy);
            // Half the space is taken only from sides that are not on the outer bounds, so
            // neighbours keep a full space between them while outer cells stay flush with the
            // edge; space 8 dp at density 2 takes 8 px from each inner side, a 16 px gap.
            f.left += r.left > bounds.left ? halfSpace : 0;
            f.top += r.top > bounds.top ? halfSpace : 0;
            f.right -= r.right < bounds.right ? halfSpace : 0;
            f.bottom -= r.bottom < bounds.bottom ? halfSpace : 0;
            out.add(f);
        }
        return out;
    }

    private void drawCollage(Canvas canvas, int width, int height, float scale, boolean onScreen) {
        // The Paint is shared by every step, so the shader and style are reset before the
        // background fill.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, width, height, paint);
        if (backgroundImage != null) {
            canvas.drawBitmap(backgroundImage, null, new RectF(0, 0, width, height), paint);
        }
        List<RectF> rects = cellRects(width, height, scale);
        float radius = radiusDp * density * scale;
        // Cells past the photo count, and null or recycled photos, are left showing the
        // background.
        for (int i = 0; i < rects.size() && i < images.size(); i++) {
            Bitmap bitmap = images.get(i);
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            RectF cell = rects.get(i);
            // Centre-crop: the larger of the two ratios makes the photo cover the cell, and the
            // rounded rectangle clips it. A 400x300 photo in a 200x200 cell gets fit = max(0.5,
            // 0.667) = 0.667, a centred 267x200 image with about 33 px cut from each side.
            float fit = Math.max(cell.width() / bitmap.getWidth(), cell.height() / bitmap.getHeight());
            Matrix m = new Matrix();
            m.postScale(fit, fit);
            m.postTranslate(cell.centerX() - bitmap.getWidth() * fit / 2f, cell.centerY() - bitmap.getHeight() * fit / 2f);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
            // The paint's alpha still applies with a shader set, so an opaque colour keeps the
            // photo at full opacity.
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(cell, radius, radius, paint);
            // Cleared so the shade and the outline are drawn in plain colour.
            paint.setShader(null);
            // While a cell is selected, every other cell gets a semi-transparent black overlay,
            // only on screen and only with shade on.
            if (onScreen && selectIndex >= 0 && i != selectIndex && useShade) {
                paint.setColor(0x66000000);
                canvas.drawRoundRect(cell, radius, radius, paint);
            }
            if (onScreen && i == selectIndex) {
                // The outline is 2 dp wide and centred on the cell's border; the style goes back
                // to FILL for the next cell.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(0xff43a047);
                canvas.drawRoundRect(cell, radius, radius, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCollage(canvas, getWidth(), getHeight(), 1f, true);
    }

    /** Draws the collage for saving onto a canvas of width x height, scale output px per view px. */
    public void drawInSaveCanvas(Canvas canvas, float scale, int width, int height) {
        drawCollage(canvas, width, height, scale, false);
    }

    private int cellAt(float x, float y) {
        // Hit testing uses the on-screen rectangles, so a touch in the space or edge between cells
        // gives -1.
        List<RectF> rects = cellRects(getWidth(), getHeight(), 1f);
        for (int i = 0; i < rects.size(); i++) {
            if (rects.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!handleTouch) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downIndex = cellAt(downX, downY);
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once movement on either axis passes the touch slop, the gesture counts as a drag
                // to its end, even if the finger comes back.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                int upIndex = cellAt(event.getX(), event.getY());
                if (dragging) {
                    // A drag only reports the two cells and leaves selectIndex and the photos
                    // alone. A drag that starts or ends outside every cell, or ends on its own
                    // cell, does nothing.
                    if (downIndex >= 0 && upIndex >= 0 && upIndex != downIndex && listener != null) {
                        listener.onBitmapExchanged(downIndex, upIndex);
                        listener.onSelectionChanged(true, true);
                    }
                } else if (upIndex >= 0) {
                    // Tapping the selected cell deselects it, and tapping any other cell selects
                    // that one; a tap outside every cell leaves the selection as it was.
                    boolean selected = upIndex != selectIndex;
                    selectIndex = selected ? upIndex : -1;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectionChanged(selected, false);
                    }
                }
                return true;
            default:
                // Other actions, cancel included, are consumed without any change; downIndex and
                // dragging are set afresh on the next ACTION_DOWN.
                return true;
        }
    }
}
