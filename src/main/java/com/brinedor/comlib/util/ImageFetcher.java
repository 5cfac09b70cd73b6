package com.brinedor.comlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.calmedex.utility.net.NetUtility;

import java.io.File;
import java.io.IOException;

/**
 * Image worker that downloads its images: an http(s) url is fetched into the "http" cache folder
 * and decoded from there; any other string is taken as a local file path. Subclasses turn their
 * data into a url in processBitmap() and name its cache key in getImageIDofDate().
 */
public class ImageFetcher extends ImageResizer {
    private static final String TAG = "ImageFetcher";
    public static final String HTTP_CACHE_DIR = "http";
    private static final int TIMEOUT = 15 * 1000;

    private final File mHttpCacheDir;

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
        mHttpCacheDir = ImageCache.getDiskCacheDir(context, HTTP_CACHE_DIR);
    }

    public ImageFetcher(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    /** The cache key of the data; the data's string form unless a subclass knows better. */
    protected String getImageIDofDate(Object data) {
        return String.valueOf(data);
    }

    @Override
    protected String getImageKey(Object data) {
        String id = getImageIDofDate(data);
        return id == null || id.length() == 0 ? String.valueOf(data) : id;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        String url = String.valueOf(data);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            File file = downloadToCache(url);
            return file == null ? null : decodeSampledBitmapFromFile(file.getAbsolutePath(), mImageWidth, mImageHeight);
        }
        return super.processBitmap(url);
    }

    private File downloadToCache(String urlString) {
        mHttpCacheDir.mkdirs();
        File file = new File(mHttpCacheDir, ImageCache.hashKeyForDisk(urlString));
        if (file.exists()) {
            return file;
        }
        try {
            NetUtility.download(urlString, file, TIMEOUT);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "download " + urlString + ": " + e);
            return null;
        }
    }
}
