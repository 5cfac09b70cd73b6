package unnamed;

import android.os.Environment;

import com.brinedor.ad.ApplicationState;

import java.io.File;

/**
 * Removes the temporary files the app leaves behind: the camera capture in the external ".tmp"
 * folder and the *.tmp files in the app's cache folder.
 */
public class AppCacheManager {

    private static AppCacheManager instance;

    public static synchronized AppCacheManager getInstance() {
        if (instance == null) {
            instance = new AppCacheManager();
        }
        return instance;
    }

    public void clearTempFiles() {
        new File(Environment.getExternalStorageDirectory().getPath() + "/.tmp/capture.jpg").delete();
        File[] files = ApplicationState.getmContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".tmp")) {
                    file.delete();
                }
            }
        }
    }
}
