/*
 * Pairs an ad SDK's large-image ad and its promoter with a picture URL, and fetches that picture
 * on a new background thread. The bitmap is handed to a listener on the main thread. Nothing is
 * cached, so each call to setOnImageLoadLisener starts a fresh fetch.
 */
package com.brinedor.ads;

import android.graphics.Bitmap;

import com.alimama.mobile.sdk.config.LoopImageController.MMLargeImage;
import com.alimama.mobile.sdk.config.MMPromoter;

import unnamed.ImageLoader;

/**
 * One Alimama large-image ad: its SDK objects, and its picture, loaded from imageUrl in the
 * background and handed to the OnImageLoadLisener.
 */
public class AliNativeWallImageLoader {

    public interface OnImageLoadLisener {
        void onImageLoad(Bitmap bitmap);
    }

    private final MMLargeImage mmLargeImage;
    private final MMPromoter mmPromoter;
    private final String imageUrl;

    public AliNativeWallImageLoader(MMLargeImage mmLargeImage, MMPromoter mmPromoter, String imageUrl) {
        this.mmLargeImage = mmLargeImage;
        this.mmPromoter = mmPromoter;
        this.imageUrl = imageUrl;
    }

    public MMLargeImage getMmLargeImage() {
        return mmLargeImage;
    }

    public MMPromoter getMMPromoter() {
        return mmPromoter;
    }

    /**
     * Does nothing when there is no URL or no listener. A fetch that returns a null bitmap never
     * calls the listener, so the caller gets no signal for it.
     */
    public void setOnImageLoadLisener(final OnImageLoadLisener lisener) {
        if (imageUrl == null || lisener == null) {
            return;
        }
        // The handler is bound to the main looper, so the callback runs on the UI thread whichever
        // thread called this method.
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.fetch(imageUrl);
                if (bitmap != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            lisener.onImageLoad(bitmap);
                        }
                    });
                }
            }
        }.start();
    }
}
