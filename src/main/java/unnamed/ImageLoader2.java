package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageFetcher;

/**
 * An ImageFetcher (download, scale to imageSize, memory and disk cache) under the names the
 * material page uses.
 */
public class ImageLoader2 extends ImageFetcher {

    public ImageLoader2(Context context, int imageSize) {
        super(context, imageSize);
    }

    public void init(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        addImageCache(fragmentManager, cacheParams);
    }

    public void displayImage(String url, ImageView imageView) {
        loadImage(url, imageView);
    }
}
