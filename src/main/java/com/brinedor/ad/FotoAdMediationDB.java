package com.brinedor.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad unit and app IDs of each network. They are the built-in placeholders unless a value was
 * stored under the same key in the "FotoAdMediationDB" preferences. No mediation server is
 * reachable from this build, so UpdateMediaionDB keeps the table as it is.
 */
public class FotoAdMediationDB {

    private static final String PREFS = "FotoAdMediationDB";
    private static final String KEY_USER_RECORD = "userRecord";

    private static String get(Context context, String key, String builtIn) {
        if (context == null) {
            return builtIn;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, builtIn);
    }

    public static void UpdateMediaionDB(Context context) {
    }

    /**
     * Keeps the user's open count (-1 once the user has left the home screen) for the mediation
     * rules.
     */
    public static void setUserRecord(Context context, int times) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_USER_RECORD, times).apply();
    }

    public static String getAdBannerID(Context context) {
        return get(context, "bannerID", "ADMOB_BANNER_AD_UNIT_ID");
    }

    public static String getHomeAdBannerID(Context context) {
        return get(context, "homeBannerID", "ADMOB_HOME_BANNER_AD_UNIT_ID");
    }

    public static String getInterstitialID(Context context) {
        return get(context, "interstitialID", "ADMOB_INTERSTITIAL_AD_UNIT_ID");
    }

    public static String getSpecialInterstitialID(Context context) {
        return get(context, "specialInterstitialID", "ADMOB_SPECIAL_INTERSTITIAL_AD_UNIT_ID");
    }

    public static String getGDTAPPID(Context context) {
        return get(context, "gdtAppID", "GDT_APP_ID");
    }

    public static String getGDTInterstitialID(Context context) {
        return get(context, "gdtInterstitialID", "GDT_INTERSTITIAL_POS_ID");
    }

    public static String getGDTIconADID(Context context) {
        return get(context, "gdtIconID", "GDT_ICON_POS_ID");
    }

    public static String getGDTNativeLaunchID(Context context) {
        return get(context, "gdtLaunchID", "GDT_LAUNCH_POS_ID");
    }

    public static String getGDTWallADID(Context context) {
        return get(context, "gdtWallID", "GDT_WALL_POS_ID");
    }

    public static String getAliIconADID(Context context) {
        return get(context, "aliIconID", "ALI_ICON_AD_ID");
    }
}
