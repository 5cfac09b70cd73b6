package com.brinedor.wechatgift;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

/**
 * The WeChat gift (H5 promotion) page. fromType and fromPage say where it was opened from and go
 * to the page as query parameters.
 */
public class WechatGiftActivity extends Activity {

    /** The promotion page (a placeholder host of the maker). */
    public static final String GIFT_URL = "http://gift.example/wechatgift/index.html";

    public static String fromType = "";
    public static String fromPage = "";

    protected Html5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new Html5WebView(this);
        setContentView(webView);
        webView.loadUrl(pageUrl());
    }

    public static String pageUrl() {
        return TServiceUrls.rebase(Uri.parse(GIFT_URL).buildUpon()
                .appendQueryParameter("fromType", fromType)
                .appendQueryParameter("fromPage", fromPage).build().toString());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
