/*
 * Drives the compose screen end to end with a style that TAlbumPageActivityTest.installServerStyle
 * downloads. A one-photo intent for style 3001 and its page 3101 starts AlbumsComposeActivity, a
 * click starts composing, and the test waits for the activity to finish. It then decodes the
 * written 000.jpg and samples pixels for the photo, the page background, the text and the bar.
 * Last it checks the first-use tip and the final broadcast that carries the file's path.
 */
package com.obrora.ablum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obrora.ablum.albumpage.TAlbumPageActivityTest;
import com.obrora.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsComposeActivityTest {

    /**
     * The chosen photo, cut by the mask of the served style's page, and the page's text and
     * turned bar decorations are saved in the album folder and announced; the screen's first-use
     * tip shows.
     */
    @Test
    public void savesThePageIntoTheAlbumFolder() throws Exception {
        TAlbumPageActivityTest.installServerStyle();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A plain red 64x48 image makes the photo area easy to tell apart from the template's
        // colours.
        Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(Uri.fromFile(photo).toString());
        Intent intent = new Intent().putExtra("SelectedAblumInfoId", 3001).putExtra("SelectedComposeInfoResId", 3101)
                .putExtra("SelectedAblumFolder", "album1").putStringArrayListExtra("SelectedImageUriStrings", uris);

        ActivityController<AlbumsComposeActivity> controller =
                Robolectric.buildActivity(AlbumsComposeActivity.class, intent).setup();
        AlbumsComposeActivity activity = controller.get();
        activity.findViewById(R.id.edit_type_btn).performClick();
        // Sleeping gives work off the main thread real time while idle() runs what it posts; the
        // loop stops once the activity finishes or after 300 rounds, about three seconds.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File saved = new File(activity.getAblumFolderPath(), "000.jpg");
        Bitmap page = BitmapFactory.decodeFile(saved.getPath());
        // JPEG compression shifts colours, so the checks use thresholds rather than exact values.
        assertTrue(Color.red(page.getPixel(320, 480)) > 200 && Color.blue(page.getPixel(320, 480)) < 60);
        assertTrue(Color.blue(page.getPixel(50, 90)) > 150);
        int text = 0; // the template's decoration "Page", dark, above the photo
        // Counts pixels with low red in a 560 by 60 band near the top of the page; more than 50
        // means dark text was drawn there.
        for (int x = 40; x < 600; x++) {
            for (int y = 20; y < 80; y++) {
                text += Color.red(page.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue(text > 50);
        // the green bar under the photo, stored turned 90 degrees, stands upright
        assertTrue(Color.red(page.getPixel(320, 896)) < 60 && Color.red(page.getPixel(320, 944)) < 60);
        // The pixel 20 px left of the bar's column is not dark in red, so the bar is narrow across
        // and runs down along x = 320.
        assertTrue(Color.red(page.getPixel(300, 920)) > 150);
        TextView tip = (TextView) activity.findViewById(R.id.changephoto_mask);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.album_changephoto_tip), tip.getText().toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast sent is checked, so it must be the finish notice.
        Intent finished = sent.get(sent.size() - 1);
        assertEquals("AlbumsComposeFinished", finished.getAction());
        assertEquals(saved.getAbsolutePath(), finished.getStringExtra("AlbumsComposeBitmap"));
        controller.pause().stop().destroy();
    }
}
