package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.brinedor.ad.ApplicationState;
import com.calmedex.utility.image.ImageKeeper;

import java.io.File;

/**
 * Saves the finished pictures into the save folder (chosen in the settings, by default
 * Pictures/ObroRa/) and adds them to the media store so the gallery shows them.
 */
public class ImageSaver {

    static final String KEY_SAVE_PATH = "ImageSavePath";

    public static String getSavePath() {
        String path = FilterSelectionStore.getString(ApplicationState.getmContext(), KEY_SAVE_PATH, null);
        if (path == null || path.length() == 0) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ObroRa/";
        }
        return path;
    }

    public static void setSavePath(String path) {
        FilterSelectionStore.putString(ApplicationState.getmContext(), KEY_SAVE_PATH, path);
    }

    /** Writes the bitmap as a JPEG named img&lt;time&gt;.jpg into the save folder; null on failure. */
    public static File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(getSavePath());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "img" + System.currentTimeMillis() + ".jpg");
        if (!ImageKeeper.write(file, bitmap, Bitmap.CompressFormat.JPEG, 95)) {
            file.delete();
            return null;
        }
        return file;
    }

    /** Registers the saved picture in the media store and asks the scanner to index it. */
    public static void addToGallery(String path, Context context) {
        File file = new File(path);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            DebugLog.printStackTrace(e);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
