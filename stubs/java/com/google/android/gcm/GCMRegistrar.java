// Stand-in for the GCM client helper (com.google.android.gcm): no GCM service here, so register
// makes this device's id itself, keeps it and answers it.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFS = "com.google.android.gcm";
    private static final String REG_ID = "regId";

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        if (getRegistrationId(context).length() == 0) {
            prefs(context).edit().putString(REG_ID, UUID.randomUUID().toString()).commit();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
