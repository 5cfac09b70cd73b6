package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.brinedor.comlib.util.ImageCache;

import com.calmedex.model.res.TResInfo;

/**
 * The ImageWorker2 that screens subclass to load their own kind of thumbnail or preview.
 */
public abstract class ImageWorker extends ImageWorker2 {

    protected ImageWorker(Context context, int imageSize) {
        super(context, imageSize);
    }

    protected ImageWorker(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    /** Gives the worker its memory and disk cache. */
    public void setCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        addImageCache(fragmentManager, cacheParams);
    }

    /** Loads the resource's preview (as the subclass fetches it) into the view. */
    public void loadPreview(TResInfo info, ImageView imageView) {
        loadImage(info, imageView);
    }
}
