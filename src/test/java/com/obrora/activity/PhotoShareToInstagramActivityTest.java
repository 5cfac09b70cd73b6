/*
 * Checks that a 60x40 picture shared to Instagram is written out as a 60x60 square and sent to
 * that package. The test saves a JPEG in the cache folder and installs a package entry so
 * Instagram counts as present. It then starts the activity with the share extras, taps accept and
 * lets delayed main-looper work run. Finally it decodes the file named in the sent intent and
 * checks its size.
 */
package com.obrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareToInstagramActivityTest {

    /** A picture that is not square goes to Instagram fitted on a square. */
    @Test
    public void widePictureIsSharedAsASquare() throws Exception {
        // The picture is 60x40, so a square that keeps its longer edge is 60x60, the size asserted
        // below.
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        FileOutputStream out = new FileOutputStream(saved);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Once this entry is installed in the shadow package manager, the package lookup finds it,
        // and the test expects the share intent to name this package.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        // The boolean extra asks for the Instagram share; the second extra carries the saved file
        // as a URI string.
        Intent intent = new Intent().putExtra("KSHARETOINSTAGRAM", true).putExtra("kimageuri", Uri.fromFile(saved).toString());
        ActivityController<PhotoShareToInstagramActivity> controller =
                Robolectric.buildActivity(PhotoShareToInstagramActivity.class, intent).setup();

        controller.get().findViewById(R.id.layout_accept).performClick();
        // Moves the main looper's clock ahead 300 ms, so tasks posted with delays up to that run
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        // Decodes the file the activity wrote for sharing, not the source picture, so the size
        // checks apply to the output.
        Bitmap shared = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(60, shared.getWidth());
        assertEquals(60, shared.getHeight());
        // The activity is expected to finish itself once it has handed off the share.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
