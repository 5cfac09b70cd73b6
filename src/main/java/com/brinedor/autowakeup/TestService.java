package com.brinedor.autowakeup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug hooks: in a debuggable build they log the local-push settings and how often the share
 * page was reached.
 */
public class TestService {

    private static final String TAG = "TestService";

    private static boolean debuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void testParams(Context context) {
        if (debuggable(context)) {
            Log.d(TAG, "local push: " + LocalPushHelpr.prefs(context).getAll());
        }
    }

    public static void testFcount(Context context) {
        if (debuggable(context)) {
            int count = LocalPushHelpr.prefs(context).getInt("shareCount", 0) + 1;
            LocalPushHelpr.prefs(context).edit().putInt("shareCount", count).apply();
            Log.d(TAG, "share page count: " + count);
        }
    }
}
