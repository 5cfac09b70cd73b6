/*
 * Checks that a filter group marked as bought but not on the device is downloaded from a local
 * MaterialServer through its gallery page, and then applied. The looper runs in PAUSED mode, so
 * main-thread tasks run only when the test idles the looper. The test waits for FilterRepository
 * to report the group, checks that a look-up file exists, and taps again to get the result intent.
 * Finally it runs one of the group's filters over a small bitmap and checks that a pixel changes.
 */
package com.obrora.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.obrora.activity.R;

import java.io.File;
import java.time.Duration;

import materialserver.MaterialServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import unnamed.BlurredImageHolder;
import unnamed.FilterRepository;
import unnamed.ImageFilterProcessor;
import unnamed.PayItemResource;
import unnamed.PayResourceManager;
import unnamed.PurchaseManager;

/**
 * In PAUSED mode, posted and delayed main-thread work runs only when the test calls idle or
 * idleFor.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MagFragmentContainerActivityTest {

    /**
     * A bought filter group not yet on the device opens on its gallery page offering the
     * download (the app runs as the Google build, where groups are sold; this test records the
     * purchase itself); the download fetches the group's zip from the server, and its look-up
     * tables and the group are kept.
     */
    @Test
    public void groupIsDownloadedFromTheServer() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            // Recorded before the activity is built so the page sees the group as bought when it
            // first draws.
            PurchaseManager.setSkuBought(RuntimeEnvironment.getApplication(), "filter_film_199", true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagFragmentContainerActivity.class);
            // Extra keys are spelled as the activity reads them, "filterGroudId" included.
            intent.putExtra("fragmentId", 1116);
            intent.putExtra("filterGroudId", 2);
            ActivityController<MagFragmentContainerActivity> controller =
                    Robolectric.buildActivity(MagFragmentContainerActivity.class, intent).setup();
            // Runs the tasks queued during setup, which the paused looper would otherwise hold
            // back, before the label is read.
            shadowOf(Looper.getMainLooper()).idle();
            TextView label = (TextView) controller.get().findViewById(R.id.filter_use_text);
            // The label reading the download string shows that the group is not yet on the device.
            assertEquals(controller.get().getString(R.string.download), label.getText().toString());

            controller.get().findViewById(R.id.btn_download).performClick();
            FilterRepository repository = FilterRepository.getInstance(controller.get());
            // Up to 200 rounds: each sleeps 50 ms for the background download and advances the
            // looper clock by 100 ms so delayed posts fire as well.
            for (int i = 0; i < 200 && !repository.isGroupDownloaded(2); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(repository.isGroupDownloaded(2));
            // Checks that at least one extracted look-up table reached the files directory under
            // filters/.
            assertTrue(new File(controller.get().getFilesDir(), "filters/201.png").exists());

            // Tapped again it applies the group: the editor gets its id, and its filters change a photo.
            controller.get().findViewById(R.id.btn_download).performClick();
            // The second click is expected to finish with RESULT_OK at once, with no further
            // idling.
            assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
            assertEquals(2, shadowOf(controller.get()).getResultIntent().getIntExtra("applyFilterId", -1));
            // A flat 8×8 colour, so any pixel shows whether the filter changed the image.
            Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(200, 60, 30));
            // Resolves the group's first filter entry through PayResourceManager to the resource
            // that applyFilter takes.
            PayItemResource film = PayResourceManager.getInstance(controller.get())
                    .getResource(repository.getGroupById(2).filterInfos.get(0));
            // The blur mask is built from the same photo and passed to applyFilter below.
            BlurredImageHolder mask = ImageFilterProcessor.blur(controller.get(), photo, true, 0.2f, 0f, 0f);
            // The filter gets a mutable copy, so the original pixel at (3, 3) stays the unfiltered
            // value to compare against.
            assertNotEquals(photo.getPixel(3, 3), ImageFilterProcessor.applyFilter(controller.get(),
                    photo.copy(Bitmap.Config.ARGB_8888, true), film, 1.0f, mask).getPixel(3, 3));
            controller.pause().stop().destroy();
        } finally {
            // Cleared in finally so a failed assertion does not leave later tests pointing at the
            // stopped server.
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
