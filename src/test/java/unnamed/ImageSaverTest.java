/*
 * Sets ImageSaver's static save folder and saves a bitmap there. It then registers the file with
 * the gallery and checks the media store insert and the scan broadcast through Robolectric's
 * shadows. ApplicationState is initialised first, as in the app's start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.brinedor.ad.ApplicationState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    /** The picture lands in the chosen save folder and is registered in the media store. */
    @Test
    public void savesIntoTheChosenFolderAndAddsToTheMediaStore() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        File folder = new File(app.getFilesDir(), "chosen");
        // The folder is app-private under the files directory; this setting is static and affects
        // later saves.
        ImageSaver.setSavePath(folder.getAbsolutePath());

        File saved = ImageSaver.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        assertEquals(folder, saved.getParentFile());
        // Decoding the file back to width 40 shows a readable image was written, not just a file.
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        ImageSaver.addToGallery(saved.getAbsolutePath(), app);
        // The first recorded insert must carry the saved file's absolute path in its DATA column.
        assertEquals(saved.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // Only the end of the scanned path is compared, so a different prefix in the URI still
        // passes.
        assertTrue(scan.getData().getPath().endsWith(saved.getName()));
    }
}
