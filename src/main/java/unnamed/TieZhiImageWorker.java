/*
 * An image loader for sticker thumbnails. It adds cache keys and loading for TTieZhiInfo data and
 * hands any other data to ImageResizer. The icon is tried first, then the sticker's own picture,
 * and the result is shrunk so its longer side fits the loader's image width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinedor.comlib.util.ImageResizer;
import com.calmedex.model.res.collage.TTieZhiInfo;

/**
 * Loads sticker thumbnails (a TTieZhiInfo's icon, else its picture) scaled to the item size.
 */
public class TieZhiImageWorker extends ImageResizer {

    /**
     * imageSize goes to ImageResizer; processBitmap scales against the superclass's mImageWidth.
     */
    public TieZhiImageWorker(Context context, int imageSize) {
        super(context, imageSize);
    }

    @Override
    protected String getImageKey(Object data) {
        if (data instanceof TTieZhiInfo) {
            TTieZhiInfo info = (TTieZhiInfo) data;
            // The key is "tiezhi_" plus the icon path, or the image path when the icon is null, so
            // two stickers with the same path share one cache entry.
            return "tiezhi_" + (info.icon != null ? info.icon : info.imagePath);
        }
        return super.getImageKey(data);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        if (!(data instanceof TTieZhiInfo)) {
            return super.processBitmap(data);
        }
        TTieZhiInfo info = (TTieZhiInfo) data;
        Bitmap bitmap = null;
        try {
            // An exception while reading the icon counts the same as having no icon.
            bitmap = info.icon != null ? info.getIconBitmap() : null;
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            // The sticker's own picture is the fallback; if that is null too, null is returned.
            bitmap = info.getSrcImage();
        }
        if (bitmap == null) {
            return null;
        }
        // Bitmaps are only shrunk, never enlarged. For example, a 400x200 bitmap with mImageWidth
        // 100 gives min(1, 100/400) = 0.25.
        float scale = Math.min(1f, (float) mImageWidth / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            // For that example the result is 100x50. Math.max(1, ...) keeps each side at least one
            // pixel, so 1000x2 at 0.1 becomes 100x1 rather than 100x0.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }
}
