/*
 * Static helpers read and write single boolean, int and string values in SharedPreferences. Each
 * call looks the file up again through prefs, and each write commits on the calling thread, so the
 * value is on disk when the put returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small SharedPreferences store. The forms without a file name use the app's "config" file; the
 * forms with one use that named file.
 */
public class FilterSelectionStore {

    public static final String PREFS_NAME = "config";

    /**
     * MODE_PRIVATE keeps the file readable and writable by this app alone.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context, PREFS_NAME).getBoolean(key, defaultValue);
    }

    /**
     * Reads from the named file with false as the default. The overload above it, whose third
     * argument is a boolean, reads the config file instead.
     */
    public static boolean getBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, and its boolean result is not checked.
        prefs(context, PREFS_NAME).edit().putBoolean(key, value).commit();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return prefs(context, PREFS_NAME).getInt(key, 0);
    }

    public static int getInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, PREFS_NAME).edit().putInt(key, value).commit();
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context, PREFS_NAME).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, PREFS_NAME).edit().putString(key, value).commit();
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    /** A filter hidden in the filter manager; read back with getBoolean(context, filterName, false). */
    public static void saveFilterHiddenState(Context context, String filterName, boolean hidden) {
        // Stores the value in the config file, using the filter's name as the key, not in a file
        // of that name.
        putBoolean(context, filterName, hidden);
    }
}
