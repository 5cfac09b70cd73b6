package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Loads a picture fitted to the screen and makes a blurred copy of it.
 */
public class ImageUtils {

    /** The picture at a file path or file:// Uri, decoded to fit the screen; null if unreadable. */
    public static Bitmap loadBitmap(String url, Context context) {
        if (url == null) {
            return null;
        }
        String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return BitmapLoader.loadBitmap(path, width, height);
    }

    /**
     * A blurred copy: the picture is shrunk by a quarter, box-blurred three times with the given
     * radius (in shrunk pixels) and returned at the shrunk size.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap small = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != source) {
            scaled.recycle();
        }
        if (radius < 1) {
            return small;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
