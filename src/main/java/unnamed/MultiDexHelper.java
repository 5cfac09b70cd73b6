package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Makes the classes of the secondary dex files loadable. ART (API 21 and later) loads every
 * classes*.dex of the APK by itself, so there is nothing to install there; older Dalvik devices
 * are not supported by this build.
 */
public class MultiDexHelper {

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            Log.w("MultiDexHelper", "Dalvik without multidex support: secondary dex files are not loaded");
        }
    }
}
