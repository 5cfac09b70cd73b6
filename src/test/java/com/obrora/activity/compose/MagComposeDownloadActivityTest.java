/*
 * Checks that the template download page fetches a template from a local MaterialServer and then
 * closes. The template is handed over through the static ObroRaApplication.selectedInfo before the
 * activity is built. The download starts on a click, and the test polls until the activity is
 * finishing. It then checks that the template manager holds the template and that the last
 * broadcast announces it. The finally block removes the installed template and clears the server
 * property, so other tests see neither.
 */
package com.obrora.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.ad.ApplicationState;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import java.io.File;
import java.util.List;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MagComposeDownloadActivityTest {

    /**
     * A template picked in the style strip that is not installed is downloaded from its page;
     * the page then closes and the compose screen hears ACTION_MATERIAL_ADDED with the template.
     */
    @Test
    public void downloadsThePickedTemplateAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        // Serves the pack files under stubs/server/packs; the port is read back after start(), so
        // whatever port the server listens on ends up in the property below.
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        // Taken before the try block so the finally block can remove the template even when an
        // assertion fails.
        TPhotoMagComposeManager manager = TGlobalVar.instance().magComposeManager();
        try {
            // Set before buildActivity because setup() runs onCreate at once; the intent below
            // carries no extras.
            ObroRaApplication.selectedInfo = new TPhotoComposeInfo();
            ObroRaApplication.selectedInfo.resId = 2001;
            ObroRaApplication.selectedInfo.imageCount = 2;
            ActivityController<MagComposeDownloadActivity> controller = Robolectric.buildActivity(
                    MagComposeDownloadActivity.class, new Intent(app, MagComposeDownloadActivity.class)).setup();
            MagComposeDownloadActivity activity = controller.get();

            activity.findViewById(R.id.btn_down).performClick();
            // Waits at most 200 rounds of 50 ms, about 10 s of sleeping, giving the download time
            // off the main thread; each idle then runs whatever was posted back to the main
            // looper.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Fails here, not in the loop, if the 200 rounds ran out before the page closed.
            assertTrue(activity.isFinishing());
            assertTrue(manager.isExistedByResId(2001));
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // Only the newest broadcast is checked, so broadcasts sent earlier in the flow do not
            // matter.
            Intent added = sent.get(sent.size() - 1);
            assertEquals("ACTION_MATERIAL_ADDED", added.getAction());
            // The -1 default makes a missing extra fail the check instead of passing by chance.
            assertEquals(2001, added.getIntExtra("OBRORA_RESID", -1));
            controller.pause().stop().destroy();
        } finally {
            // Guarded because the download may never have finished; deleting keeps later tests
            // from finding 2001 installed.
            if (manager.isExistedByResId(2001)) {
                manager.deleteInfo(manager.getComposeInfoByResId(2001));
            }
            // Cleared before the server stops so no later test resolves URLs to a port that is
            // gone.
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
