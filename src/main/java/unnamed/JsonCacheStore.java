package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Server answers kept as files in the app's cache folder, each optionally with a lifetime after
 * which it reads as missing.
 */
public class JsonCacheStore {

    private static final Charset UTF8 = Charset.forName("UTF-8");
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
        if (!folder.exists()) {
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write((expires + "\n" + json.toString()).getBytes(UTF8));
        } catch (IOException e) {
            file(key).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The kept answer, or null when there is none, it has expired or it cannot be read. */
    public synchronized JSONObject getJson(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String text = new String(data, 0, read, UTF8);
            int newline = text.indexOf('\n');
            long expires = Long.parseLong(text.substring(0, newline));
            if (expires > 0 && System.currentTimeMillis() > expires) {
                file.delete();
                return null;
            }
            return new JSONObject(text.substring(newline + 1));
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
