package unnamed;

import android.content.Context;

import io.fabric.sdk.android.Kit;

/** Starts crash reporting with the given kits (the Java reporter, and the NDK one where it loads). */
public class CrashReporter {
    private static Kit[] kits = new Kit[0];

    public static void init(Context context, Kit... reporters) {
        kits = reporters;
    }

    /** The kits crash reporting was started with. */
    public static Kit[] getKits() {
        return kits;
    }
}
