package unnamed;

import android.graphics.Bitmap;

/**
 * A small blurred copy of a photo, made once by ImageFilterProcessor.blur and handed to each
 * filter application that follows (the filter mask of the collage, the blurred background of the
 * JalmeTro editor).
 */
public class BlurredImageHolder {

    public final Bitmap image;
    public final float scale;

    public BlurredImageHolder(Bitmap image, float scale) {
        this.image = image;
        this.scale = scale;
    }
}
