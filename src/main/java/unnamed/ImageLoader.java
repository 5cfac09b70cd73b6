/*
 * Downloads a picture by URL on a shared pool of two threads and shows it in an ImageView. fetch
 * downloads and decodes the bytes, and round optionally redraws the bitmap with curved corners.
 * The result is then posted back to the main thread, which sets it on the view and tells the
 * optional listener. One lazily created instance holds the pool and the main-thread handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.calmedex.utility.net.NetUtility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from a URL into an ImageView off the main thread, with its corners rounded by
 * cornerDp (0: square).
 */
public class ImageLoader {

    private static ImageLoader instance;
    /**
     * With two worker threads, at most two downloads run at once and further load calls wait in
     * the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper because the view and the listener must only be touched on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(Context context, String url, ImageView target, int cornerDp) {
        load(context, url, target, cornerDp, null);
    }

    public void load(Context context, final String url, final ImageView target, int cornerDp, final ImageLoadListener listener) {
        // Converts dp to pixels: for example, 8 dp at density 2.0 gives a 16 px corner radius.
        final float radius = cornerDp * context.getResources().getDisplayMetrics().density;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = fetch(url);
                // Rounding is skipped when the download failed or the radius is not positive.
                final Bitmap shown = bitmap != null && radius > 0 ? round(bitmap, radius) : bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the view keeps whatever it showed before, and only the
                        // listener learns of it.
                        if (shown != null) {
                            target.setImageBitmap(shown);
                            if (listener != null) listener.imageLoadComplete();
                        } else if (listener != null) {
                            listener.imageLoadFailed();
                        }
                    }
                });
            }
        });
    }

    /** The picture at url, or null when it cannot be read. */
    public static Bitmap fetch(String url) {
        try {
            byte[] data = NetUtility.httpGet(url, 20000);
            // If httpGet gives null, data.length throws and the catch turns that into a null
            // result.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap round(Bitmap src, float radius) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The clamped shader fills the rounded rectangle with the source pixels, while the corners
        // outside it stay transparent in the fresh ARGB_8888 bitmap.
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }
}
