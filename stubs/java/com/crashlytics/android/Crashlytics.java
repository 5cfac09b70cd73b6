// Stand-in for the Crashlytics crash reporter (com.crashlytics.android): reports go to the log only.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }
}
