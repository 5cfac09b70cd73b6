/*
 * Loads preview images through ImageWorker. A TResInfo is reduced to its previewUrl and any other
 * object to its string form, and the same value serves both for fetching and as the cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.calmedex.model.res.TResInfo;

public class PreviewImageWorker extends ImageWorker {
    public PreviewImageWorker(Context ctx, int width, int height) {
        super(ctx, width, height);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        if (data instanceof TResInfo) {
            TResInfo info = (TResInfo) data;
            String url = info.previewUrl;
            Log.v("DownloadImageWorker", "DownloadImageWorker previewurl: " + url);
            // Concatenating with "" turns a null url into the text "null" rather than passing null
            // to the base loader.
            return super.processBitmap("" + url);
        } else {
            return super.processBitmap("" + data);
        }
    }

    @Override
    protected String getImageKey(Object data) {
        if (data instanceof TResInfo) {
            TResInfo info = (TResInfo) data;
            return info.previewUrl;
        } else {
            return "" + data;
        }
    }
}
