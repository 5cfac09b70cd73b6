/*
 * Static wrappers over android.util.Log; each message goes through String.valueOf, so a null
 * message logs as the text "null" instead of throwing.
 */
package unnamed;

import android.util.Log;

/**
 * Logcat wrapper.
 */
public class DebugLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        Log.e("DebugLog", String.valueOf(t), t);
    }
}
