package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * A photo of the device's media store: its content Uri and the bucket (album) it is in.
 */
public class ImageItem extends PhotoItem {

    private final Uri uri;
    private final String bucketId;

    public ImageItem(Uri uri, String bucketId) {
        this.uri = uri;
        this.bucketId = bucketId;
    }

    public Uri getUri() {
        return uri;
    }

    public String getBucketId() {
        return bucketId;
    }

    /**
     * Decodes the photo scaled down by a power of two so that it still covers width x height.
     * Returns null when the photo cannot be read.
     */
    public Bitmap getThumbnail(Context context, int width, int height) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
