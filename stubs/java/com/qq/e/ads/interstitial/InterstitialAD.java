// Stand-in for the GDT ads SDK (com.qq.e.ads.interstitial): an interstitial that never fills;
// loadAD reports onNoAD on the main thread.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    /** The SDK's "no ad" error code. */
    public static final int NO_AD = 501;

    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(NO_AD);
                }
            }
        });
    }

    public void show(Activity activity) {
    }

    public void destory() {
        listener = null;
    }
}
