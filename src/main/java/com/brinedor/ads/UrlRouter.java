package com.brinedor.ads;

import android.app.Activity;
import android.content.Intent;

import com.brinedor.adbuttonlib.TWebBrowActivity;

import unnamed.MarketHelper;

/**
 * Opens an ad's click URL: web pages in the in-app browser, other links (app schemes, market)
 * with the app that handles them.
 */
public class UrlRouter {

    public static void Route(Activity activity, String url) {
        if (activity == null || url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("http")) {
            Intent intent = new Intent(activity, TWebBrowActivity.class);
            intent.putExtra("webUriString", url);
            activity.startActivity(intent);
        } else {
            MarketHelper.openSchemeUrl(activity, url);
        }
    }
}
