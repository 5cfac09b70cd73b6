package com.brinedor.autowakeup;

import android.content.Context;

/**
 * Notes that the app was just used, which moves the "come back" notification COMEBACK_DAYS on.
 */
public class PushUtility {

    public static void updateTimestampAfterAppUsed(Context context) {
        LocalPushHelpr.prefs(context).edit().putLong("lastUsed", System.currentTimeMillis()).apply();
        LocalPushHelpr.schedule(context);
    }
}
