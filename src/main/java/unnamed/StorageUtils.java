/*
 * Reports whether external storage can be used for reading and writing.
 */
package unnamed;

import android.os.Environment;

/**
 * External storage state.
 */
public class StorageUtils {

    /**
     * Only MEDIA_MOUNTED counts, so media mounted read-only or removed returns false.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
