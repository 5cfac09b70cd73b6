package com.calmedex.utility.sys;

import android.content.Context;

import com.brinedor.ad.FotoAdFactory;

/** Whether the WebView's storage looks broken, so ad WebViews are better left out. */
public class WebViewDetected {
    private WebViewDetected() {
    }

    public static boolean isWebViewProbablyCorrupt(Context context) {
        return FotoAdFactory.isWebViewProbablyCorrupt(context);
    }
}
