package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The cell an overlay is drawn in: its frame on the page, and the icon, title and subtitle shown
 * there.
 */
public class OverlayGrid {
    public RectF frame = new RectF();
    public Drawable icon;
    public String title;
    public String subtitle;

    public OverlayGrid() {
    }

    public OverlayGrid(RectF frame, Drawable icon, String title, String subtitle) {
        this.frame = frame;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
