package unnamed;

import android.content.Context;

import io.fabric.sdk.android.Kit;

/**
 * Starts crash reporting with the given kits (the Java reporter, and the NDK one where it loads).
 * The kits are Crashlytics' stand-ins, which report to the log from the start; nothing else is set up.
 */
public class CrashReporter {

    public static void init(Context context, Kit... reporters) {
    }
}
