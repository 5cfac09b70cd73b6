/*
 * Reads JSON values without throwing: a null object, a missing key or a value that cannot be
 * converted gives a fallback. Most getters hand the fallback to the matching opt method, and the
 * list getters build on getJSONArray. log writes to logcat, using JSON_LOG when no tag is given.
 */
package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Safe JSON getters: a missing key, a null object or a value of the wrong type gives the default
 * ("" for strings, 0, false, an empty array, null for an object) instead of an exception.
 */
public class JsonUtils {

    private static final String LOG_TAG = "JSON_LOG";

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // isNull is true both for a missing key and for an explicit JSON null, so both give
        // defaultValue.
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // optInt also converts numbers and numeric strings: for example, "12" gives 12 and 3.9
        // gives 3.
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key, 0L);
    }

    public static float getFloat(JSONObject json, String key) {
        // The value is read as a double and narrowed to float, so large or very precise values
        // lose digits.
        return json == null ? 0f : (float) json.optDouble(key, 0d);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        // Never returns null, so callers can loop over the result directly.
        return array == null ? new JSONArray() : array;
    }

    /** The values of an array as they are (strings, numbers, objects). */
    public static ArrayList<Object> getObjectList(JSONObject json, String key) {
        ArrayList<Object> list = new ArrayList<Object>();
        JSONArray array = getJSONArray(json, key);
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            // JSON nulls are dropped, so the list can be shorter than the array: [1, null, "a"]
            // gives [1, "a"].
            if (value != null && value != JSONObject.NULL) {
                list.add(value);
            }
        }
        return list;
    }

    public static ArrayList<String> getStringList(JSONObject json, String key) {
        ArrayList<String> list = new ArrayList<String>();
        for (Object value : getObjectList(json, key)) {
            // Each value becomes its text form: the number 5 gives "5", and a nested object gives
            // its JSON text.
            list.add(value.toString());
        }
        return list;
    }

    /** Writes to logcat with the given priority (Log.DEBUG and so on). */
    public static void log(String tag, int priority, String msg) {
        // A null tag falls back to JSON_LOG and a null message logs an empty line.
        Log.println(priority, tag == null ? LOG_TAG : tag, msg == null ? "" : msg);
    }
}
