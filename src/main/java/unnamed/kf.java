package unnamed;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A launch ad from an SDK, handed to the launch page as JSON (toJson()) in the keys AdConfigItem
 * reads: each field under its own name, but imageUrl as "imageurl" and offTime as "offtime".
 */
public class kf {
    public String apiName;
    public int showSeconds;
    public boolean activeClick;
    public boolean fullScreen;
    public Rect clickFrame;
    public String imageUrl;
    public String url;
    public int maxTimes;
    public int interval;
    public long offTime;

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("isThirdAd", true);
            json.put("apiName", apiName);
            json.put("imageurl", imageUrl);
            json.put("url", url);
            json.put("activeClick", activeClick);
            json.put("fullScreen", fullScreen);
            json.put("showSeconds", showSeconds);
            if (clickFrame != null) {
                JSONObject frame = new JSONObject();
                frame.put("x", clickFrame.left);
                frame.put("y", clickFrame.top);
                frame.put("w", clickFrame.width());
                frame.put("h", clickFrame.height());
                json.put("clickFrame", frame);
            }
            json.put("maxTimes", maxTimes);
            json.put("interval", interval);
            json.put("offtime", offTime);
            return json.toString();
        } catch (JSONException ex) {
            return "";
        }
    }
}
