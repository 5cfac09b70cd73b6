package com.brinedor.alertAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pop-up ad from the ad server: its id, title, picture and the page its button opens. It
 * travels to TAlertAdActivity as JSON.
 */
public class AlertAdItem {
    public String id;
    public String title;
    public String imageUrl;
    public String url;

    public static String toJsonString(AlertAdItem item) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", item.id);
            json.put("title", item.title);
            json.put("imageUrl", item.imageUrl);
            json.put("url", item.url);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Fills item from the JSON of toJsonString or of the server; false when it has no id. */
    public static boolean fromJson(JSONObject json, AlertAdItem item) {
        item.id = json.optString("id", null);
        item.title = json.optString("title", "");
        item.imageUrl = json.optString("imageUrl", null);
        item.url = json.optString("url", null);
        return item.id != null && item.id.length() > 0;
    }
}
