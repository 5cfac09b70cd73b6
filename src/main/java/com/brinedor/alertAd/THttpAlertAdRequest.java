package com.brinedor.alertAd;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.brinedor.adbuttonlib.TAdASyncItemsJsonRequest;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import org.json.JSONObject;

/**
 * Asks the ad server whether this app has a pop-up ad ({"alertAd": {id, title, imageUrl, url}}).
 * The callback hears of an ad only the first time its id comes; ids already shown are kept in
 * the "TAlertAd" preferences.
 */
public class THttpAlertAdRequest {

    public interface AdRequestCallBack {
        void onShouldAlertAd(AlertAdItem item);
    }

    private static final String PREFS = "TAlertAd";

    private final Context context;
    private final String appName;

    public THttpAlertAdRequest(Context context, String appName) {
        this.context = context.getApplicationContext();
        this.appName = appName;
    }

    public String requestUrl() {
        return TServiceUrls.rebase(Uri.parse(TAdASyncItemsJsonRequest.KFixedAdUrl).buildUpon()
                .appendQueryParameter("type", "alert")
                .appendQueryParameter("appid", appName).build().toString());
    }

    public void request(final AdRequestCallBack callback) {
        new TAdASyncItemsJsonRequest().download(requestUrl(), new TAdASyncItemsJsonRequest.requestCallback() {
            @Override
            public void onRequestSuccess(String jsonstring) {
                AlertAdItem item = parse(context, jsonstring, new AlertAdItem());
                if (item != null && callback != null) {
                    callback.onShouldAlertAd(item);
                }
            }

            @Override
            public void onRequestError(Error error) {
            }
        });
    }

    /** The server's ad in item, or null when there is none or it was shown before (it is marked shown). */
    public static <T extends AlertAdItem> T parse(Context context, String jsonstring, T item) {
        try {
            JSONObject ad = new JSONObject(jsonstring).optJSONObject("alertAd");
            if (ad == null || !AlertAdItem.fromJson(ad, item)) {
                return null;
            }
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (sp.getBoolean("shown_" + item.id, false)) {
                return null;
            }
            sp.edit().putBoolean("shown_" + item.id, true).apply();
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
