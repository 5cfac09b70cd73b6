package com.obrora.activity.online;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinedor.comlib.util.ImageFetcher;
import com.calmedex.model.res.TResInfo;

/**
 * Loads the preview picture of a material on the download pages from its previewUrl, decoded at
 * the page's width and height.
 */
public class DownloadImageWorker extends ImageFetcher {

    public DownloadImageWorker(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        if (data instanceof TResInfo) {
            return super.processBitmap(String.valueOf(((TResInfo) data).previewUrl));
        }
        return super.processBitmap(String.valueOf(data));
    }

    @Override
    protected String getImageIDofDate(Object data) {
        if (data instanceof TResInfo) {
            return String.valueOf(((TResInfo) data).previewUrl);
        }
        return String.valueOf(data);
    }
}
