/*
 * Reads and writes preferences through the application context taken from ApplicationState, so
 * callers need no Context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinedor.ad.ApplicationState;

/**
 * The app's "config" preferences for callers that hold no Context.
 */
public class PrefsStore {

    public static SharedPreferences getPreferences() {
        // The file name comes from FilterSelectionStore.PREFS_NAME, so these values share their
        // entries with that store.
        return ApplicationState.getmContext().getSharedPreferences(FilterSelectionStore.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // commit() writes to disk synchronously and blocks the calling thread until the write
        // finishes.
        getPreferences().edit().putInt(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }
}
