package com.brinedor.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The app's own usage report: an install id, the push token, and the functions used in this run.
 */
public class FotoCustomReport {

    private static final String PREFS = "FotoCustomReport";
    private static final String KEY_UUID = "fotoUUID";
    private static final String KEY_FIRST_START = "firstStartTime";

    public static String googleToken = "";

    public static ArrayList<String> userUsedFunction = new ArrayList<String>();

    /**
     * The install's id: made once, then read back.
     */
    public static synchronized String getFOTOUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * Adds the function name once.
     */
    public static void addStringToArray(ArrayList<String> list, String name) {
        if (list != null && name != null && !list.contains(name)) {
            list.add(name);
        }
    }

    /**
     * On the very first start records the time; a user is new until that is set.
     */
    public static void CheckIfNewUserAtVeryStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains(KEY_FIRST_START)) {
            sp.edit().putLong(KEY_FIRST_START, System.currentTimeMillis()).apply();
            getFOTOUUID(context);
        }
    }
}
