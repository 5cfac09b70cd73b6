package com.brinedor.json;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters return a default when the key is absent or the value has the wrong type. Only a null
 * object or an empty key makes them throw.
 */
public class JsonUtil {
    @SuppressWarnings("unused")
    static final String LOG = "JSON_LOG";
    @SuppressWarnings("unused")
    static final boolean PRINT_LOG = true;

    /**
     * Get a string value from JSON using the key value
     *
     * @param json
     * @param key
     * @return String
     * @throws JSONException
     */
    public static String getJSONValue(JSONObject json, String key) throws JSONException {
        String rtnStr = "";

        checkEmptyJson(json, key);

        // A value that getString cannot read also yields "", so "" means either missing or
        // unreadable.
        try {
            if (json.has(key))
                rtnStr = json.getString(key);

        } catch (Exception e) {
            rtnStr = "";
        }

        return rtnStr;
    }

    /**
     * Get a JSON Array using the key value
     *
     * @param json
     * @param key
     * @return JSONArray
     * @throws JSONException
     */
    public static JSONArray getJSONArray(JSONObject json, String key) throws JSONException {
        JSONArray jArray;

        checkEmptyJson(json, key);

        try {
            if (json.has(key)) {
                jArray = json.getJSONArray(key);
            } else {
                // Never returns null: a missing key or a non-array value gives a new empty array.
                jArray = new JSONArray();
            }

        } catch (Exception e) {
            jArray = new JSONArray();
        }

        return jArray;
    }

    /**
     * Get a JSON Object using the key value
     *
     * @param json
     * @param key
     * @return JSONObject
     * @throws JSONException
     */
    public static JSONObject getJSONObject(JSONObject json, String key) throws JSONException {
        JSONObject jObj = null;

        checkEmptyJson(json, key);

        try {
            if (json.has(key))
                jObj = json.getJSONObject(key);

        } catch (Exception e) {

        }

        // Null when the key is absent or its value is not an object, so callers must check for
        // null.
        return jObj;
    }

    /**
     * Get a boolean value from a JSON object using the key value
     *
     * @param json
     * @param key
     * @return boolean
     * @throws JSONException
     */
    public static boolean getJSONBoolean(JSONObject json, String key) throws JSONException {
        boolean rtnBool = false;

        checkEmptyJson(json, key);

        // There is no try here, so a failure in getString reaches the caller.
        if (json.has(key)) {
            String type = json.getString(key);

            // Matching ignores case, so "YES" and "On" give true. A value in neither list, such as
            // "y", stays false.
            if (type.equalsIgnoreCase("true") | type.equalsIgnoreCase("yes") | type.equalsIgnoreCase("on") | type.equalsIgnoreCase("1")) {
                rtnBool = true;
            }

            if (type.equalsIgnoreCase("false") | type.equalsIgnoreCase("no") | type.equalsIgnoreCase("off") | type.equalsIgnoreCase("0")) {
                rtnBool = false;
            }
        }

        return rtnBool;
    }

    /**
     * Get an integer value from a JSON object using the key value
     *
     * @param json
     * @param key
     * @return int
     * @throws JSONException
     */
    public static int getJSONInteger(JSONObject json, String key) throws JSONException {
        int rtnInt = 0;

        checkEmptyJson(json, key);

        try {
            if (json.has(key)) {
                rtnInt = json.getInt(key);
            }
        } catch (Exception e) {

        }

        // 0 is also returned for a missing or unreadable value, so it cannot be told apart from a
        // real 0.
        return rtnInt;
    }

    /**
     * Get a float value from a JSON object using the key value
     *
     * @param json
     * @param key
     * @return float
     * @throws JSONException
     */
    public static float getJSONFloat(JSONObject json, String key) throws JSONException {
        float rtnFlt = 0;

        checkEmptyJson(json, key);

        try {
            // The double is narrowed to float, so precision beyond float's range of digits is
            // lost.
            if (json.has(key))
                rtnFlt = (float) json.getDouble(key);

        } catch (Exception e) {

        }

        return rtnFlt;
    }

    private static void checkEmptyJson(JSONObject json, String key) throws JSONException {
        // The key must be non-null, since equals is called on it.
        if (json == null || key.equals("")) {
            throw new JSONException("Empty JSON or key");
        }
    }

    /**
     * Send message to logcat
     *
     * @param tag
     * @param priority
     * @param msg
     */
    public static void logMessage(String tag, int priority, String msg) {
        String logTag;
        if (tag == null) {
            logTag = LOG;
        } else {
            logTag = tag;
        }

        if (msg == null) {
            msg = "";
        }

        // On Android, index 3 skips the VM frame, Thread.getStackTrace and logMessage itself, so
        // it names the direct caller. Calling this through another helper would report that helper
        // instead.
        final String TICK = Thread.currentThread().getStackTrace()[3].getClassName();//取得含包名的类
        // "com.a.Foo" gives "Foo". With no dot, lastIndexOf gives -1 and the full name is kept.
        final String CLASS_NAME = TICK.substring(TICK.lastIndexOf(".") + 1);
        final int LINE_NUM = Thread.currentThread().getStackTrace()[3].getLineNumber();

        String message = "(" + CLASS_NAME + ":" + LINE_NUM + ") : " + msg;

        // A constant switch: setting it false drops all output from this method.
        if (PRINT_LOG) {
            Log.println(priority, logTag, message);
        }
    }

}
