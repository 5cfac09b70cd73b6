package unnamed;

import android.widget.ImageView;

/**
 * Loads a mark's picture into the tile's image view.
 */
public interface MarkImageLoader {
    void load(PrismaMarkItem item, ImageView imageView);
}
