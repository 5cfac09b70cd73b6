package com.calmedex.utility.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinedor.ad.ApplicationState;

/**
 * The full-quality images of an edit, kept as encoded bytes in BitmapIoCache under their keys
 * and decoded again when they are fetched.
 */
public class BitmapCacheManager {
    private static BitmapCacheManager _instance;

    private BitmapCacheManager() {
    }

    public static synchronized BitmapCacheManager getInstance() {
        if (_instance == null) {
            _instance = new BitmapCacheManager();
        }
        return _instance;
    }

    private BitmapIoCache ioCache() {
        Context context = ApplicationState.getmContext();
        return context == null ? null : BitmapIoCache.getInstance(context);
    }

    /** The image stored under the key at full size, or null if there is none. */
    public Bitmap fetchHighQualityBitmap(String key) {
        BitmapIoCache cache = ioCache();
        byte[] data = cache == null ? null : cache.getCache(key);
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public void clearAllCache() {
        BitmapIoCache cache = ioCache();
        if (cache != null) {
            cache.clearCache();
        }
    }
}
