package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * An overlay drawn into one grid cell of a page: an icon, a title and a subtitle. Subclasses set
 * up the paints and bounds in initPaints and draw in drawContent.
 */
public abstract class BaseOverlayView {

    protected OverlayGrid grid;

    protected Rect bounds;
    protected TextPaint titlePaint;
    protected TextPaint subtitlePaint;
    protected Drawable iconDrawable;
    protected String titleText;
    protected StaticLayout titleLayout;
    protected String subtitleText;
    protected StaticLayout subtitleLayout;

    public BaseOverlayView(OverlayGrid grid) {
        this.grid = grid;
        initPaints();
    }

    abstract void initPaints();

    /**
     * The icon takes the bounds set by initPaints; without bounds it keeps its own size.
     */
    protected void initBounds() {
        iconDrawable = grid != null ? grid.icon : null;
        if (iconDrawable != null) {
            if (bounds != null) {
                iconDrawable.setBounds(bounds);
            } else {
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            }
        }
    }

    protected void initTitle() {
        titleText = grid != null ? grid.title : null;
    }

    protected void initSubtitle() {
        subtitleText = grid != null ? grid.subtitle : null;
    }

    /**
     * Draws the overlay at the grid cell's origin.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        if (grid != null && grid.frame != null) {
            canvas.translate(grid.frame.left, grid.frame.top);
            canvas.clipRect(0, 0, grid.frame.width(), grid.frame.height());
        }
        drawContent(canvas);
        canvas.restore();
    }

    protected void drawContent(Canvas canvas) {
    }
}
