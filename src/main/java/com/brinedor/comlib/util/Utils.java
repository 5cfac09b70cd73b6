/*
 * Static platform checks: whether the running SDK level is Honeycomb or later, and whether
 * external storage is mounted right now.
 */
package com.brinedor.comlib.util;

import android.os.Build;
import android.os.Environment;

/** Platform checks. */
public class Utils {
    private Utils() {
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isExternalStorageAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
