package com.obrora.activity.online;

import android.content.Context;

import unnamed.PreviewImageWorker;

/**
 * Loads the preview picture of a material on the download pages from its previewUrl, decoded at
 * the page's width and height: the PreviewImageWorker under the name the download pages import.
 */
public class DownloadImageWorker extends PreviewImageWorker {

    public DownloadImageWorker(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }
}
