/*
 * Loads icon bitmaps for TResInfo items through ImageWorker. processBitmap first takes the bitmap
 * the info can supply itself and otherwise hands the icon string to the base loader, while
 * getImageKey keys cache entries by that icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.calmedex.model.res.TResInfo;

public class IconImageWorker extends ImageWorker {
    public IconImageWorker(Context ctx, int resId) {
        super(ctx, resId);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        if (data instanceof TResInfo) {
            TResInfo info = (TResInfo) data;

            Log.v("MagImageWorker", "MagImageWorkerMagImageWorker info url:" + info.icon + " type: " + info.getResType());
            Bitmap localResBitmap = null;

            try {
                localResBitmap = info.getIconBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null result or an exception from getIconBitmap falls back to the base loader with
            // info.icon; any data that is not a TResInfo yields no bitmap.
            return localResBitmap != null ? localResBitmap : super.processBitmap(info.icon);
        } else {
            return null;
        }
    }

    @Override
    protected String getImageKey(Object data) {
        if (data instanceof TResInfo) {
            TResInfo info = (TResInfo) data;
            // A null icon field, like data of any other type, gives an empty key.
            return info.icon != null ? info.getIcon() : "";
        } else {
            return "";
        }
    }
}
