package com.brinedor.ad;

import android.content.Context;

/**
 * Per-placement load bookkeeping of the ad networks (last request times, failures), kept in the
 * "FotoAdStrategy" preferences; cleared when the home screen starts afresh.
 */
public class FotoAdStrategy {

    private static final String PREFS = "FotoAdStrategy";

    public static void clearLoadInfo(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
