/*
 * Turns resource ids and file paths into bitmaps no larger than needed. Each decode first reads
 * only the image's size, picks a power-of-two sample size from it and the requested width and
 * height, then decodes for real with that size. ImageWorker calls processBitmap on a worker
 * thread.
 */
package com.brinedor.comlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image worker that decodes local images (a resource id or a file path) scaled down to about the
 * requested size.
 */
public class ImageResizer extends ImageWorker {
    protected int mImageWidth;
    protected int mImageHeight;

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        super(context);
        setImageSize(imageWidth, imageHeight);
    }

    public ImageResizer(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setImageSize(int size) {
        setImageSize(size, size);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // An Integer is taken as a resource id; anything else is turned into a string and read as
        // a file path.
        if (data instanceof Integer) {
            return decodeSampledBitmapFromResource(mResources, (Integer) data, mImageWidth, mImageHeight);
        }
        return decodeSampledBitmapFromFile(String.valueOf(data), mImageWidth, mImageHeight);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and
        // returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /** The largest power of two that keeps both sides at or above the requested ones. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // A 2000x1500 image asked at 400x300: halving gives 1000x750, then 500x375, both large
        // enough, but 250x187 is too small, so the result is 4. A zero or negative request keeps
        // 1, the full size.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
