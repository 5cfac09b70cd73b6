/*
 * Drives LinkComposeActivity end to end. It writes a small red JPEG to the cache directory and
 * passes its file URI together with template 1004. It sets a caption through the text editor and
 * saves. It then waits for the share page to start and checks that the file named in the share
 * intent is not empty. The idle helper sleeps for real time and advances the paused looper clock,
 * so work on other threads and delayed main-thread posts both get a chance to run.
 */
package com.obrora.activity.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;
import com.obrora.activity.link.view.CaptionLabel;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Photos composed into a strip template with a caption, saved, and shown by the share page. */
@RunWith(RobolectricTestRunner.class)
public class LinkComposeTest {

    @Test
    public void stripWithCaptionIsSavedAndShared() throws Exception {
        // Marks external storage as mounted so any storage-state check on the save path finds it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A 64×48 solid red image gives the template a real photo to decode.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // try-with-resources closes the stream, so the JPEG is fully written before the activity
        // reads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> uris = new ArrayList<String>();
        // Passed as URI strings in an ArrayList, the form putStringArrayListExtra takes.
        uris.add(Uri.fromFile(photo).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkComposeActivity.class)
                .putExtra(LinkComposeActivity.SelectedComposeInfoResId, 1004)
                .putStringArrayListExtra(LinkComposeActivity.SelectedImageUriStrings, uris);
        LinkComposeActivity activity = Robolectric.buildActivity(LinkComposeActivity.class, intent).setup().get();
        // 20 rounds, about 1 s of sleep and 2 s of looper clock, so the photo can load before the
        // caption is edited.
        idle(20);

        CaptionLabel caption = (CaptionLabel) activity.findViewById(R.id.title);
        // The click opens the text editor, whose field and modify button are used next.
        caption.performClick();
        ((EditText) activity.findViewById(R.id.textEditor)).setText("Summer");
        activity.findViewById(R.id.textModifyButton).performClick();
        // The title view is read again by id to confirm that the text reached the label.
        assertEquals("Summer", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        Intent share = null;
        // Checks after each single idle round, giving up after 100 rounds, about 5 s of sleep.
        for (int i = 0; i < 100 && share == null; i++) {
            idle(1);
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        // The extra holds a URI string, which is turned into a File to check its size.
        File saved = new File(new URI(share.getStringExtra("PhotoShareActivity_ToShareImageUri")));
        // A length above zero shows that a composed image was actually written.
        assertTrue(saved.length() > 0);
    }

    /**
     * Each round sleeps 50 ms for threads off the main thread, then idleFor(100 ms) runs due tasks
     * and moves the looper clock forward.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
