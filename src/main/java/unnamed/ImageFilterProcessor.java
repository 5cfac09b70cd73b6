package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.brinedor.paymodel.ResType;

/**
 * CPU filters of the pay filter items. A filter item's resource is a colour look-up table image:
 * a square picture of L x L tiles side by side (L levels of blue, the tile at index b holding red
 * along x and green along y), L^3 = side^2 (64 x 64 px for 16 levels, 512 x 512 px for 64).
 */
public class ImageFilterProcessor {

    /**
     * The bitmap's pixels run through the look-up table, mixed with the originals at strength
     * (0..1). A mutable bitmap is changed in place and returned.
     */
    public static Bitmap applyFilter(Context context, Bitmap bitmap, PayItemResource resource, float strength, BlurredImageHolder source) {
        Bitmap table = loadResource(context, resource);
        if (table == null) {
            return bitmap;
        }
        int side = table.getWidth();
        int levels = Math.round((float) Math.cbrt((double) side * side));
        int tilesPerRow = side / levels;
        int[] lut = new int[side * table.getHeight()];
        table.getPixels(lut, 0, side, 0, 0, side, table.getHeight());
        table.recycle();

        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        float k = Math.max(0f, Math.min(1f, strength));
        float step = (levels - 1) / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float fr = r * step, fg = g * step, fb = b * step;
            int r0 = (int) fr, g0 = (int) fg, b0 = (int) fb;
            int r1 = Math.min(r0 + 1, levels - 1), g1 = Math.min(g0 + 1, levels - 1), b1 = Math.min(b0 + 1, levels - 1);
            float dr = fr - r0, dg = fg - g0, db = fb - b0;
            int[] rgb0 = bilinear(lut, side, levels, tilesPerRow, b0, r0, r1, g0, g1, dr, dg);
            int[] rgb1 = bilinear(lut, side, levels, tilesPerRow, b1, r0, r1, g0, g1, dr, dg);
            int nr = (int) (rgb0[0] + (rgb1[0] - rgb0[0]) * db);
            int ng = (int) (rgb0[1] + (rgb1[1] - rgb0[1]) * db);
            int nb = (int) (rgb0[2] + (rgb1[2] - rgb0[2]) * db);
            nr = (int) (r + (nr - r) * k);
            ng = (int) (g + (ng - g) * k);
            nb = (int) (b + (nb - b) * k);
            pixels[i] = (p & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int[] bilinear(int[] lut, int side, int levels, int tilesPerRow, int blue,
                                  int r0, int r1, int g0, int g1, float dr, float dg) {
        int x = (blue % tilesPerRow) * levels;
        int y = (blue / tilesPerRow) * levels;
        int c00 = lut[(y + g0) * side + x + r0], c10 = lut[(y + g0) * side + x + r1];
        int c01 = lut[(y + g1) * side + x + r0], c11 = lut[(y + g1) * side + x + r1];
        int[] rgb = new int[3];
        for (int s = 0; s < 3; s++) {
            int shift = 16 - 8 * s;
            float top = ((c00 >> shift) & 0xff) + (((c10 >> shift) & 0xff) - ((c00 >> shift) & 0xff)) * dr;
            float bottom = ((c01 >> shift) & 0xff) + (((c11 >> shift) & 0xff) - ((c01 >> shift) & 0xff)) * dr;
            rgb[s] = (int) (top + (bottom - top) * dg);
        }
        return rgb;
    }

    private static Bitmap loadResource(Context context, PayItemResource resource) {
        if (resource == null || resource.path == null) {
            return null;
        }
        try {
            if (resource.resType == ResType.ASSET) {
                return AssetBitmapLoader.loadBitmap(resource.path);
            }
            return BitmapFactory.decodeFile(resource.path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A copy of the photo scaled by scale (when downscale is set) and box-blurred by radiusX /
     * radiusY pixels of the small copy (0 leaves only the smoothing of the scaling).
     */
    public static BlurredImageHolder blur(Context context, Bitmap bitmap, boolean downscale, float scale, float radiusX, float radiusY) {
        float s = downscale ? scale : 1.0f;
        int w = Math.max(1, (int) (bitmap.getWidth() * s));
        int h = Math.max(1, (int) (bitmap.getHeight() * s));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int rx = (int) radiusX, ry = (int) radiusY;
        if (rx > 0 || ry > 0) {
            int[] px = new int[w * h];
            small.getPixels(px, 0, w, 0, 0, w, h);
            int[] outPx = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int yy = Math.max(0, y - ry); yy <= Math.min(h - 1, y + ry); yy++) {
                        for (int xx = Math.max(0, x - rx); xx <= Math.min(w - 1, x + rx); xx++) {
                            int p = px[yy * w + xx];
                            a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                        }
                    }
                    outPx[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
            small.setPixels(outPx, 0, w, 0, 0, w, h);
        }
        return new BlurredImageHolder(small, s);
    }

    /** The bitmap rotated by degrees and flipped horizontally and/or vertically. */
    public static Bitmap transform(Context context, Bitmap bitmap, float degrees, boolean flipHorizontal, boolean flipVertical) {
        Matrix matrix = new Matrix();
        matrix.postScale(flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
