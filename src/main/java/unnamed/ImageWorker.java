package unnamed;

import android.content.Context;

/**
 * The ImageWorker2 that screens subclass to load their own kind of thumbnail.
 */
public abstract class ImageWorker extends ImageWorker2 {

    protected ImageWorker(Context context, int imageSize) {
        super(context, imageSize);
    }
}
