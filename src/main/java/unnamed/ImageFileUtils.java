package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinedor.ad.ApplicationState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures to be handed to other apps (share intents) into a cache folder readable by
 * them, and empties that folder.
 */
public class ImageFileUtils {

    private static ImageFileUtils instance;

    public static synchronized ImageFileUtils getInstance() {
        if (instance == null) {
            instance = new ImageFileUtils();
        }
        return instance;
    }

    static File getCacheFolder() {
        Context context = ApplicationState.getmContext();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, "share");
    }

    /**
     * Saves the bitmap under the file name in the share folder, as PNG when the name ends in .png
     * and JPEG otherwise. Returns the file's path, or null when nothing could be written.
     */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = getCacheFolder();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, new File(fileName).getName());
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 95, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Deletes every file in the share folder. */
    public void clearCache() {
        File[] files = getCacheFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
