/*
 * Gathers device and app facts in static helpers, several of them backed by the "FDeviceInfos"
 * preferences: an open counter, a generated install id and stored flags. getDeviceInfo puts these
 * together into one JSON object. Each call to getScreenSize caches the screen size in the public
 * static fields, so those fields stay 0 until collectDeviceInfo or getDeviceInfo has run.
 */
package com.brinedor.appInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts: version, locale codes, screen size, a per-install UUID, how many times
 * the app has been opened (counted by collectDeviceInfo at each start), and test-mode flags.
 */
public class FDeviceInfos {
    private static final String PREFS = "FDeviceInfos";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_OPEN_TIMES = "openTimes";
    private static final String KEY_LAST_POEM_TIME = "lastPoemTime";
    private static final String KEY_POPUP_BLOCKED = "popupBlocked";

    /**
     * Kept in memory only, not in preferences, so each new process starts with it false until
     * setDebugMode is called.
     */
    private static boolean debugMode = false;
    public static int screenWidth;
    public static int screenHeight;

    private FDeviceInfos() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isTestMode(Context context) {
        return debugMode;
    }

    public static boolean isTestDevice(Context context) {
        return debugMode;
    }

    /** Called once per start of the app: counts the open and notes the screen size. */
    public static void collectDeviceInfo(Context context) {
        SharedPreferences sp = prefs(context);
        // commit writes synchronously before returning, so the new count is stored before the app
        // goes on. On the first start the stored value becomes 1.
        sp.edit().putInt(KEY_OPEN_TIMES, sp.getInt(KEY_OPEN_TIMES, 0) + 1).commit();
        getScreenSize(context);
    }

    public static int getOpenTimes(Context context) {
        return prefs(context).getInt(KEY_OPEN_TIMES, 0);
    }

    /**
     * 0 means no time has been stored yet.
     */
    public static long getLastPoemTime(Context context) {
        return prefs(context).getLong(KEY_LAST_POEM_TIME, 0);
    }

    public static boolean isPopupBlocked(Context context) {
        return prefs(context).getBoolean(KEY_POPUP_BLOCKED, false);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName becomes "", so callers can concatenate it or put it in JSON
            // without checking for null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /** The user's language as a tag with script and region where known, e.g. "zh-Hans-CN". */
    public static String getPreferredLanguage() {
        // toLanguageTag gives the hyphenated BCP 47 form, unlike Locale.toString, which uses
        // underscores (for example zh_CN).
        return Locale.getDefault().toLanguageTag();
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These are the metrics at call time. On rotation the width and height swap, so the fields
        // hold the orientation at the last call.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return new Point(screenWidth, screenHeight);
    }

    /** A random id made on first use and kept for the install. */
    public static String getUuid(Context context) {
        SharedPreferences sp = prefs(context);
        String uuid = sp.getString(KEY_UUID, null);
        // The id is made once and committed, and later calls read it back. It changes only when
        // the app's data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        // On a JSONException the keys put so far stay, and the partly filled object is still
        // returned.
        try {
            Point size = getScreenSize(context);
            info.put("appid", getAppId(context));
            info.put("version", getAppVersion(context));
            info.put("countrycode", getCountryCode());
            info.put("langcode", getLanguageCode());
            info.put("prelang", getPreferredLanguage());
            info.put("model", Build.MODEL);
            info.put("osversion", Build.VERSION.RELEASE);
            info.put("uuid", getUuid(context));
            info.put("screenwidth", size.x);
            info.put("screenheight", size.y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
