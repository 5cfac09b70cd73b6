package unnamed;

import android.content.Context;

import com.calmedex.ResourceOnlineLibrary.FileManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Server answers kept as files in the app's cache folder, each optionally with a lifetime after
 * which it reads as missing.
 */
public class JsonCacheStore {

    private static JsonCacheStore instance;

    private final File folder;

    private JsonCacheStore(File folder) {
        this.folder = folder;
    }

    public static synchronized JsonCacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new JsonCacheStore(new File(context.getApplicationContext().getCacheDir(), "JsonCacheStore"));
        }
        return instance;
    }

    private File file(String key) {
        return new File(folder, Md5Utils.md5(key));
    }

    /** Keeps the answer without a time limit. */
    public void putJson(String key, JSONObject json) {
        putJson(key, json, -1);
    }

    /** Keeps the answer for the given number of seconds (forever when not positive). */
    public synchronized void putJson(String key, JSONObject json, int seconds) {
        long expires = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        if (!FileManager.getInstance().writeString(file(key), expires + "\n" + json.toString())) {
            file(key).delete();
        }
    }

    /** The kept answer, or null when there is none, it has expired or it cannot be read. */
    public synchronized JSONObject getJson(String key) {
        File file = file(key);
        String text = FileManager.getInstance().readString(file);
        if (text == null) {
            return null;
        }
        try {
            int newline = text.indexOf('\n');
            long expires = Long.parseLong(text.substring(0, newline));
            if (expires > 0 && System.currentTimeMillis() > expires) {
                file.delete();
                return null;
            }
            return new JSONObject(text.substring(newline + 1));
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
