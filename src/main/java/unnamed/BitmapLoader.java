package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.brinedor.comlib.util.ImageResizer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: decode to a size, rotate, flip, and load an image by URL in the background.
 */
public class BitmapLoader {

    public interface Callback {
        void imageLoaded(Bitmap bitmap);

        void imageLoadedError(Exception e);
    }

    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Decodes the image file so that it fits in maxWidth x maxHeight (aspect kept); null when the
     * file cannot be decoded.
     */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = ImageResizer.decodeSampledBitmapFromFile(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** Size of the image at a file path or content/file Uri, without decoding its pixels. */
    public static Point getImageSize(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null && path.contains("://")) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(Uri.parse(path));
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return new Point(0, 0);
            } finally {
                closeQuietly(in);
            }
        } else {
            BitmapFactory.decodeFile(path, options);
        }
        return new Point(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 16-bit pixels on a low-memory device, else 32-bit. */
    public static Bitmap.Config getConfig(boolean lowMemory) {
        return lowMemory ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }

    /** A new 32-bit copy of the bitmap (as a GL texture needs); the source is left as it is. */
    public static Bitmap loadBitmap(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Returns the image at once when it is in the memory cache; otherwise loads it (http(s) URL or
     * file path) on a background thread, returns null, and reports to the callback on the main
     * thread.
     */
    public Bitmap load(Context context, final String url, final Callback callback) {
        Bitmap cached = url == null ? null : memoryCache.get(url);
        if (cached != null && !cached.isRecycled()) {
            return cached.copy(cached.getConfig(), false);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = fetch(url);
                    if (bitmap == null) {
                        error = new IOException("Cannot decode " + url);
                    } else {
                        memoryCache.put(url, bitmap.copy(bitmap.getConfig(), false));
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.imageLoaded(result);
                        } else {
                            callback.imageLoadedError(failure);
                        }
                    }
                });
            }
        }).start();
        return null;
    }

    private static Bitmap fetch(String url) throws IOException {
        if (url == null) {
            throw new IOException("No url");
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
        }
        return ImageLoader.fetch(url);
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
