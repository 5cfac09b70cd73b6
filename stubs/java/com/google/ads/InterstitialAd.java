// Stand-in for the AdMob SDK 6.x (com.google.ads): an interstitial that never fills; each load
// reports NO_FILL to the listener on the main thread, and it is never ready to show.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    public void show() {
    }

    @Override
    public void stopLoading() {
    }
}
