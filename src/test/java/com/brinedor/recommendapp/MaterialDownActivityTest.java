/*
 * Runs the material download screen end to end against a local MaterialServer that serves packs
 * from stubs/server/packs. The intent names resource 2002 and a zip URL on that server, a click on
 * the download button starts the fetch, and the test polls the main looper until the screen starts
 * another activity. It then checks that the started intent targets InstaPhotoSelectorActivity with
 * the same resource id, and that the shared compose manager now holds the material. The finally
 * block removes the material, clears the server property and stops the server, so later tests
 * start from the same state.
 */
package com.brinedor.recommendapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.ad.ApplicationState;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MaterialDownActivityTest {

    /**
     * A recommended material that is not on the device is downloaded from its zip, kept, and
     * then opens the photo picker for it.
     */
    @Test
    public void downloadsTheMaterialAndOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Port 0 lets the server take a free port. getPort then gives the real port, which is used
        // both in the system property that TServiceUrls reads and in the zip URL below.
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        // Fetched before the try so that the finally block can reach the manager for cleanup even
        // when the activity fails.
        TPhotoMagComposeManager manager = TGlobalVar.instance().magComposeManager();
        try {
            Intent intent = new Intent(app, MaterialDownActivity.class);
            intent.putExtra("obroRaResId", 2002);
            intent.putExtra("imageCount", 1);
            intent.putExtra("obroRaResUrl", "http://localhost:" + server.getPort() + "/zips/templates/obrora_style_2002.zip");
            intent.putExtra("hadDownload", false);
            ActivityController<MaterialDownActivity> controller =
                    Robolectric.buildActivity(MaterialDownActivity.class, intent).setup();
            MaterialDownActivity activity = controller.get();

            activity.findViewById(R.id.download).performClick();
            Intent picker = null;
            // Polls at most 200 times at 50 ms, about 10 seconds in all. Each pass runs pending
            // main-looper work, so that callbacks posted by the download reach the activity before
            // the test checks for a started activity.
            for (int i = 0; i < 200 && picker == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                picker = shadowOf(activity).getNextStartedActivity();
            }

            assertNotNull(picker);
            assertEquals(InstaPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(2002, picker.getIntExtra("SelectedComposeInfoResId", 0));
            assertTrue(manager.isExistedByResId(2002));
            controller.pause().stop().destroy();
        } finally {
            // Guarded so that cleanup only deletes the material when it was actually kept; the
            // test always leaves storage without resource 2002.
            if (manager.isExistedByResId(2002)) {
                manager.deleteInfo(manager.getComposeInfoByResId(2002));
            }
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
