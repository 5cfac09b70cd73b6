/*
 * Keeps decoded bitmaps for image workers in memory and as compressed files, one instance per
 * cache folder. getInstance returns the instance already registered for the params' folder, so
 * later params for that folder are ignored. addBitmapToCache writes both levels and the two
 * getters each read one, leaving the order to the caller. The memory level is an LruCache that
 * evicts the least recently used bitmaps once their sizes in kilobytes pass memCacheSize.
 */
package com.brinedor.comlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import com.calmedex.utility.image.ImageKeeper;
import com.calmedex.utility.math.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmap cache in two levels: a memory LruCache sized in kilobytes and a folder of compressed
 * files named by the MD5 of the key. One cache per folder is shared by every worker that names it.
 */
public class ImageCache {

    public static final String DEFAULT_CACHE_DIR = "images";
    public static final String DISKCACHEDIR = "thumbs";
    public static final String DISK_CACHE_DIR = "collage";
    public static final String CACHE_NAME = "material";

    /**
     * Keyed by String.valueOf of the folder, so params without a folder share the key "null".
     */
    private static final Map<String, ImageCache> sCaches = new HashMap<String, ImageCache>();

    private final ImageCacheParams mParams;
    private LruCache<String, Bitmap> mMemoryCache;

    private ImageCache(ImageCacheParams params) {
        mParams = params;
        if (params.memoryCacheEnabled) {
            mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Kilobytes to match memCacheSize: a 100x100 ARGB_8888 bitmap is 40000 bytes,
                    // so 39. A bitmap under 1 KB still counts 1, so every entry uses some of the
                    // limit.
                    int kb = bitmap.getByteCount() / 1024;
                    return kb == 0 ? 1 : kb;
                }
            };
        }
        // The folder is made up front so later writes have somewhere to go.
        if (params.diskCacheEnabled && params.diskCacheDir != null) {
            params.diskCacheDir.mkdirs();
        }
    }

    /** The cache for the params' folder, made the first time it is asked for. */
    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params) {
        String id = String.valueOf(params.diskCacheDir);
        synchronized (sCaches) {
            ImageCache cache = sCaches.get(id);
            if (cache == null) {
                cache = new ImageCache(params);
                sCaches.put(id, cache);
            }
            return cache;
        }
    }

    /**
     * Changes the params object this instance was built from; only files written afterwards use
     * the new format.
     */
    public void setCompressFormat(Bitmap.CompressFormat format) {
        mParams.compressFormat = format;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        // The memory entry is put only when absent, so a repeated add never replaces a cached
        // bitmap.
        if (mMemoryCache != null && mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
        if (mParams.diskCacheEnabled && mParams.diskCacheDir != null) {
            File file = new File(mParams.diskCacheDir, hashKeyForDisk(key));
            // An existing file is kept as is; when ImageKeeper.write reports failure the file is
            // deleted, so a partial file is not later read as a hit.
            if (!file.exists() && !ImageKeeper.write(file, bitmap, mParams.compressFormat, mParams.compressQuality)) {
                file.delete();
            }
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        if (mMemoryCache == null || key == null) {
            return null;
        }
        return mMemoryCache.get(key);
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        if (!mParams.diskCacheEnabled || mParams.diskCacheDir == null || key == null) {
            return null;
        }
        File file = new File(mParams.diskCacheDir, hashKeyForDisk(key));
        if (!file.exists()) {
            return null;
        }
        // Decoded at full size, as addBitmapToCache stored it.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Empties memory and deletes the entries directly in the folder; the folder itself stays.
     */
    public void clearCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
        if (mParams.diskCacheDir != null) {
            File[] files = mParams.diskCacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /** Settings of a cache: its folder, memory size, compression. */
    public static class ImageCacheParams {
        /**
         * 5 * 1024 KB is 5 MB.
         */
        public int memCacheSize = 5 * 1024; // kilobytes
        public File diskCacheDir;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        public int compressQuality = 70;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
        }

        /** Sizes the memory cache as a share (0.01 to 0.8) of the memory this process may use. */
        public void setMemCacheSizePercent(float percent) {
            // 0.25 with 64 MB of heap allowed gives 0.25 * 67108864 / 1024 = 16384 KB.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    /** A folder under the external cache when external storage is usable, else the internal one. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        // External cache is tried when external storage is mounted or built in;
        // getExternalCacheDir can still return null, which falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }

    public static String hashKeyForDisk(String key) {
        // The key's MD5 signature is the file name, so equal keys find the same file whatever
        // characters the key holds.
        return MD5Util.signatureMD5(key);
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }
}
