// Stand-in for the Alimama/AdsMogo SDK (com.alimama.mobile.sdk.config): a feed-ad request.
package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.adsmogo.listener.AdsMogoFeedListener;

public class AdsMogoFeedProperties {
    final String adId;
    AdsMogoFeedListener listener;

    public AdsMogoFeedProperties(Activity activity, String adId) {
        this.adId = adId;
    }

    public void setAdsMogoFeedListener(AdsMogoFeedListener listener) {
        this.listener = listener;
    }
}
