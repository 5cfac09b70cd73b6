/*
 * Tests the older share page's "more" target. A finished bitmap is first stored through
 * ImageKeeper under the key "finished", and the page is opened with that key. Choosing sync_more
 * must then write the file, insert a media row and start a chooser wrapping a send intent.
 * OldMediaStore takes the media provider's place and keeps the last inserted values in a static
 * field, which the test reads back to find the written file.
 */
package com.obrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.brinedor.ad.ApplicationState;
import com.calmedex.utility.image.ImageKeeper;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MagPhotoShareActivityTest {

    /**
     * The older share page saves the finished picture, adds it to the media library and
     * hands that entry to the system's share chooser.
     */
    @Test
    public void savesThePictureAndSharesItThroughTheChooser() throws Exception {
        ApplicationState.init(RuntimeEnvironment.getApplication(), true, "SplashScreenActivity", "ObroRaActivity");
        // Registering under MediaStore.AUTHORITY routes the page's media inserts to OldMediaStore.
        Robolectric.setupContentProvider(OldMediaStore.class, MediaStore.AUTHORITY);
        HashMap<String, Bitmap> kept = new HashMap<String, Bitmap>();
        kept.put("finished", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        final boolean[] written = {false};
        // putBitmapToPNG reports completion through this handler. The one-element array lets the
        // anonymous handler set the flag the loop below reads.
        ImageKeeper.getInstance().putBitmapToPNG(kept, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                written[0] = true;
            }
        });
        // Waits for the write to report, for up to 100 rounds of a 20 ms sleep plus a looper idle,
        // about 2 seconds of real time. The loop stops early once the flag is set.
        for (int i = 0; i < 100 && !written[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = new Intent().putExtra("imageUrlString", "finished");
        MagPhotoShareActivity activity = Robolectric.buildActivity(MagPhotoShareActivity.class, intent).setup().get();
        // 2100 ms of looper time let delayed work posted during setup run before an item is
        // chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        activity.itemSelected("sync_more", null);

        // The DATA column of the inserted row names the written file, and a nonzero length shows
        // the picture reached disk.
        assertTrue(new File(OldMediaStore.saved.getAsString(MediaStore.Images.ImageColumns.DATA)).length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be the external images URI with id 1 appended, exactly what
        // OldMediaStore.insert returns, so the share uses the new media entry.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The media library as the app's target SDK (23) had it: a row may name its file. */
    public static class OldMediaStore extends ContentProvider {
        /**
         * Static so the test can read it after the activity's insert. It holds only the last
         * insert and is never reset.
         */
        static ContentValues saved;

        @Override public boolean onCreate() { return true; }
        /**
         * Every insert succeeds with id 1, whatever the URI or values.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            saved = values;
            return ContentUris.withAppendedId(uri, 1);
        }
        /**
         * Queries return null, and deletes and updates report zero rows, so insert is the only
         * method that keeps state.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
