// Stand-in for the Baidu ads SDK (com.baidu.mobads): a splash ad that never fills; it reports
// onAdFailed on the main thread so the splash flow goes on.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    public SplashAd(Activity activity, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no fill");
                }
            }
        });
    }
}
