package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of MidRecord's JSON form.
 */
public class MidUtil {

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** Puts the value only when it is not empty. */
    public static void putString(JSONObject json, String key, String value) throws JSONException {
        if (isNotEmpty(value)) {
            json.put(key, value);
        }
    }
}
