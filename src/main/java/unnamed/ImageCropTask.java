/*
 * The task takes its Uris, size limit, request code and callback through setters and ignores the
 * execute arguments. onPreExecute and onPostExecute run on the main thread and report the request
 * code. doInBackground passes each Uri to decode, which reads the bounds, decodes with a
 * power-of-two sample size and then scales down to the exact limit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.brinedor.ad.ApplicationState;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes the chosen photos in the background, each scaled so that its longest side is at most
 * the pixel limit, and hands them to the callback in the order of the Uris with the request code
 * (a photo that cannot be read is left out).
 */
public class ImageCropTask extends AsyncTask<ArrayList, Void, ArrayList<Bitmap>> {

    public interface CropCallback {
        void StartProcessing(int requestCode);

        void DidProcessed(ArrayList<Bitmap> bitmaps, int requestCode);
    }

    private ArrayList<Uri> imageUris = new ArrayList<Uri>();
    /**
     * Default limit for the longest side, in pixels.
     */
    private int maxPixels = 612;
    private int requestCode;
    private CropCallback callback;

    public void setImageUris(ArrayList<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    public void setMaxPixels(int maxPixels) {
        this.maxPixels = maxPixels;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.StartProcessing(requestCode);
        }
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(ArrayList... params) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (Uri uri : imageUris) {
            // Uses the application context from ApplicationState, not one passed in.
            Bitmap bitmap = decode(ApplicationState.getmContext(), uri, maxPixels);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
        if (callback != null) {
            callback.DidProcessed(bitmaps, requestCode);
        }
    }

    /** The photo at the Uri with its longest side at most maxPixels; null when it cannot be read. */
    public static Bitmap decode(Context context, Uri uri, int maxPixels) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass uses up the stream, so the stream is opened again for the real
            // decode.
            in.close();
            int longest = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while the halved result would still reach the limit. For
            // longest 4000 and limit 612 the size goes 1, 2, 4 and stops, since 4000 / 8 = 500 is
            // below 612. That gives about 1000 pixels for the exact scale below.
            while (longest / (options.inSampleSize * 2) >= maxPixels) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (side > maxPixels) {
                float scale = (float) maxPixels / side;
                // Scaling 1000 down to 612 uses a factor of 0.612. Math.max keeps very thin images
                // from getting a zero side, which createScaledBitmap rejects.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            // Closes the stream when an exception struck before its own close.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
