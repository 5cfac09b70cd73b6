package com.calmedex.globalstore;

import android.graphics.Bitmap;

/**
 * Hands a frame bitmap from one part of the app to another.
 */
public class GlobalDataManager {
    private static final GlobalDataManager instance = new GlobalDataManager();
    private Bitmap frameBmp;

    public static GlobalDataManager getInstance() {
        return instance;
    }

    public Bitmap getFrameBmp() {
        return frameBmp;
    }

    public void setFrameBmp(Bitmap bmp) {
        frameBmp = bmp;
    }
}
