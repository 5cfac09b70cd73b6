// Stand-in for the AdsMogo feed-ad SDK (com.adsmogo.config): one feed ad's content.
package com.adsmogo.config;

import android.view.ViewGroup;

import java.util.HashMap;

public class AdsMogoFeedAdInfo {
    public static final String FEED_AD_CONTENT_CLICK_URL = "click_url";

    private final HashMap<String, Object> content = new HashMap<String, Object>();

    public HashMap getContent() {
        return content;
    }

    public void attachAdView(ViewGroup view) {
    }

    public void clickAd() {
    }
}
