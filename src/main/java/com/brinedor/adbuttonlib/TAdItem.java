package com.brinedor.adbuttonlib;

import org.json.JSONObject;

import java.util.Locale;

/**
 * One cross-promotion item of the ad server: the button slot it is for, its name (per language
 * where given), icon and the URL its tap opens.
 */
public class TAdItem {
    public int type;
    public String name;
    public JSONObject localizedNames;
    public String iconUrl;
    public String url;

    public static TAdItem fromJson(JSONObject json) {
        TAdItem item = new TAdItem();
        item.type = json.optInt("type", 0);
        item.name = json.optString("name", "");
        item.localizedNames = json.optJSONObject("names");
        item.iconUrl = json.optString("icon", null);
        item.url = json.optString("url", null);
        return item;
    }

    /** The name in the device's language (e.g. "zh"), else the plain name. */
    public String getDisplayName() {
        String lang = Locale.getDefault().getLanguage();
        if (localizedNames != null && localizedNames.has(lang)) {
            return localizedNames.optString(lang, name);
        }
        return name;
    }
}
