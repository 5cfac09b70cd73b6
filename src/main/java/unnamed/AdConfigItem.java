/*
 * Holds one ad entry parsed from JSON and answers two questions about it: whether it is currently
 * scheduled, and whether its image is already on disk. fromJsonString parses text and hands the
 * resulting object to fromJson. fromJson fills the public fields and rejects entries outside their
 * on/off window unless apiName matches AdLauncher.KTOUTIAOLAUNCH. Both parsers return null instead
 * of throwing. isInTimeWindow re-checks the window later against the stored onTime and offTime,
 * and isFileCached derives the cached file name from imageUrl.
 */
package unnamed;

import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigItem {
    public boolean isFotoAd = true;
    public boolean activeClick = false;
    public boolean isFromThird = false;

    public int id;
    public String imageUrl;
    public String imagePath;
    public String url;
    /**
     * Seconds since the epoch, compared against the current time divided by 1000; fromJson stores
     * it, together with offTime, only after the window check passes.
     */
    public long onTime;
    public long offTime;
    public String apiName;

    public int maxTimes;
    public int showTimes;
    public long interval;

    public String adSchemeUrl;
    /**
     * Stays null unless the JSON carries a clickFrame object, and holds absolute edges rather than
     * width and height.
     */
    public Rect clickFrame;

    public String analysizeUrl;
    /**
     * Null when the key is absent or its array is empty; otherwise it holds only the non-empty
     * strings, and showPostUrls follows the same rule.
     */
    public List<Object> clickPostUrls;
    public List<Object> showPostUrls;

    public boolean isInTimeWindow() {
        // Both imageUrl and url must be non-empty; if either is missing the item counts as outside
        // its window whatever its times are.
        if (imageUrl != null && imageUrl.length() > 0
                && url != null && url.length() > 0) {
            Date date = new Date();
            long currTime = date.getTime() / 1000;
            // Bounds are inclusive here: with onTime 1000 and offTime 2000, a current time of 1000
            // or 2000 seconds returns true and 2001 returns false.
            return currTime >= onTime
                    && currTime <= offTime;
        } else {
            return false;
        }

    }

    public boolean isFileCached(String imageFolder) {
        // lastIndexOf returns -1 when there is no slash, so adding 1 gives 0 and the whole
        // imageUrl becomes the file name; "a/b/c.png" gives "c.png". A null imageUrl throws
        // NullPointerException here, and this method does not catch it.
        int lastInd = imageUrl.lastIndexOf("/") + 1;// 图片的名称
        String filename = imageFolder + File.separator
                + imageUrl.substring(lastInd);
        File file = new File(filename);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * A missing optional key leaves its field at the default. Any parse error, wrong value type or
     * Error thrown while reading makes the whole result null, so callers must check for null.
     */
    public static AdConfigItem fromJson(JSONObject jsonData) {
        try {
            AdConfigItem item = new AdConfigItem();
            Date date = new Date();
            long currTime = date.getTime() / 1000;

            if (jsonData.has("id")) {
                item.id = jsonData.getInt("id");
            }
            // Read after "id", so when both keys exist adId wins.
            if (jsonData.has("adId")) {
                item.id = jsonData.getInt("adId");
            }

            if (jsonData.has("imageurl")) {
                String str_imagurl = jsonData.getString("imageurl");
                item.imageUrl = str_imagurl;
            }

            if (jsonData.has("imagepath")) {
                String str_imagpath = jsonData.getString("imagepath");
                item.imagePath = str_imagpath;
            }

            // An absent ontime or offtime stays 0, and an offtime of 0 always fails the window
            // check below, so such entries survive only through the apiName exemption.
            long startTime = 0;
            long endTime = 0;
            if (jsonData.has("ontime")) {
                startTime = jsonData.getLong("ontime");
            }
            if (jsonData.has("offtime")) {
                endTime = jsonData.getLong("offtime");
            }
            if (jsonData.has("apiName")) {
                item.apiName = jsonData.getString("apiName");
            }

            if (jsonData.has("url")) {
                String str_url = jsonData.getString("url");
                item.url = str_url;
            }

            // Toutiao items are accepted regardless of their time window
            if (!((item.apiName !=null && item.apiName.equalsIgnoreCase(AdLauncher.KTOUTIAOLAUNCH)) || (startTime < currTime && endTime > currTime))) {
                // Reached when apiName does not match and the strict window test fails, for
                // example ontime equal to the current second, which isInTimeWindow would accept.
                // apiName and url are read above so the test can see apiName, and nothing after
                // this point is parsed for rejected entries.
                return null;
            }

            item.onTime = startTime;
            item.offTime = endTime;

            if (jsonData.has("isFotoAd")) {
                item.isFotoAd = jsonData.getBoolean("isFotoAd");
            }

            if (jsonData.has("isFromThird")) {
                item.isFromThird = jsonData.getBoolean("isFromThird");
            }

            // Read after isFromThird, so isThirdAd overrides it when both keys are present.
            if (jsonData.has("isThirdAd")) {
                item.isFromThird = jsonData.getBoolean("isThirdAd");
            }

            if (jsonData.has("activeClick")) {
                item.activeClick = jsonData.getBoolean("activeClick");
            }

            if (jsonData.has("maxTimes")) {
                item.maxTimes = jsonData.getInt("maxTimes");
            }

            if (jsonData.has("interval")) {
                item.interval = jsonData.getLong("interval");
            }

            if (jsonData.has("adSchemUrl")) {
                item.adSchemeUrl = jsonData.getString("adSchemUrl");
            }

            item.clickFrame = null;
            if (jsonData.has("clickFrame")) {
                JSONObject jsonFrame = jsonData.getJSONObject("clickFrame");
                if (jsonFrame != null) {
                    int x = jsonFrame.getInt("x");
                    int y = jsonFrame.getInt("y");
                    int w = jsonFrame.getInt("w");
                    int h = jsonFrame.getInt("h");
                    // Converts x, y, w, h into edge coordinates: x 10, y 20, w 100, h 50 gives
                    // left 10, top 20, right 110, bottom 70. A missing x, y, w or h throws, is
                    // caught below, and discards the whole item.
                    item.clickFrame = new Rect(x, y, x + w, y + h);
                }
            }

            if (jsonData.has("analysizeUrl")) {
                item.analysizeUrl = jsonData.getString("analysizeUrl");
            }

            if (jsonData.has("clickPostUrls")) {
                JSONArray postUrlsJson = jsonData.getJSONArray("clickPostUrls");
                if (postUrlsJson != null && postUrlsJson.length() > 0) {
                    // Created only for a non-empty array, so an empty array leaves the list null
                    // rather than empty.
                    item.clickPostUrls = new ArrayList<>();
                    for (int ii = 0; ii < postUrlsJson.length(); ii++) {
                        String urlItem = postUrlsJson.getString(ii);
                        if (urlItem != null && urlItem.length() > 0) {
                            item.clickPostUrls.add(urlItem);
                        }
                    }
                }
            }

            if (jsonData.has("showPostUrls")) {
                JSONArray postUrlsJson = jsonData.getJSONArray("showPostUrls");
                if (postUrlsJson != null && postUrlsJson.length() > 0) {
                    // Same rule as clickPostUrls: the list exists only when at least one entry was
                    // present, and empty strings are dropped.
                    item.showPostUrls = new ArrayList<>();
                    for (int ii = 0; ii < postUrlsJson.length(); ii++) {
                        String urlItem = postUrlsJson.getString(ii);
                        if (urlItem != null && urlItem.length() > 0) {
                            item.showPostUrls.add(urlItem);
                        }
                    }
                }
            }

            return item;

        } catch (Exception e) {
            return null;
        } catch (Error e) {
            return null;
        }

    }

    public static AdConfigItem fromJsonString(String jsonStr) {
        try {
            // A null string returns null; malformed JSON throws inside the JSONObject constructor
            // and is caught below, which also returns null.
            if (jsonStr != null) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                AdConfigItem item = AdConfigItem.fromJson(jsonObject);
                return item;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } catch (Error e) {
            return null;
        }
    }
}
