package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.brinedor.comlib.ui.RecyclingImageView;
import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageFetcher;
import com.calmedex.model.res.TResInfo;

/**
 * Thumbnail loader of the manage-materials screen: loads a resource's image into a view through
 * a memory and disk cache, keyed by getCacheKey. Screens subclass it to load their own kind of
 * thumbnail or preview.
 */
public abstract class ImageWorker extends ImageFetcher {

    protected ImageWorker(Context context, int imageSize) {
        super(context, imageSize);
    }

    protected ImageWorker(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    /** Stops a pending load into the view and lets go of its image. */
    public static void recycleImageView(ImageView imageView) {
        if (imageView != null) {
            cancelWork(imageView);
            imageView.setImageDrawable(null);
        }
    }

    public void init(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        addImageCache(fragmentManager, cacheParams);
    }

    public void loadImage(TResInfo info, RecyclingImageView imageView) {
        super.loadImage(info, imageView);
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        changeImageCompressFormat(format);
    }

    /** The cache key of an image; by default the data's text. */
    protected String getCacheKey(Object data) {
        return String.valueOf(data);
    }

    @Override
    protected String getImageKey(Object data) {
        return getCacheKey(data);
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
