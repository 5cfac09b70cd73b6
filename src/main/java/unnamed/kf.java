package unnamed;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A launch ad from an SDK, handed to the launch page as JSON (b()) in the keys AdConfigItem
 * reads: q network ("apiName"), b picture ("imageurl"), d page ("url"), l whether a tap opens it
 * ("activeClick"), k tap area ("clickFrame"), g times to show ("maxTimes"), e interval
 * ("interval"), f end time ("offtime"); a seconds shown and m full screen go as "showSeconds" and
 * "fullScreen".
 */
public class kf {
    public String q;
    public int a;
    public boolean l;
    public boolean m;
    public Rect k;
    public String b;
    public String d;
    public int g;
    public int e;
    public long f;

    public String b() {
        try {
            JSONObject json = new JSONObject();
            json.put("isThirdAd", true);
            json.put("apiName", q);
            json.put("imageurl", b);
            json.put("url", d);
            json.put("activeClick", l);
            json.put("fullScreen", m);
            json.put("showSeconds", a);
            if (k != null) {
                JSONObject frame = new JSONObject();
                frame.put("x", k.left);
                frame.put("y", k.top);
                frame.put("w", k.width());
                frame.put("h", k.height());
                json.put("clickFrame", frame);
            }
            json.put("maxTimes", g);
            json.put("interval", e);
            json.put("offtime", f);
            return json.toString();
        } catch (JSONException ex) {
            return "";
        }
    }
}
