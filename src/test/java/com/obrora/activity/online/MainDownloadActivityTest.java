/*
 * Tests MainDownloadActivity, which reads the template to download from the static
 * ObroRaApplication.selectedInfo. The first test starts a local material server and sets a
 * template whose version is too high, which must be refused with a toast. It then clears the
 * version, waits for the activity to finish and checks that the photo picker is started. It then
 * downloads template 2002 and compares its saved background with the served file. Its finally
 * block removes both templates and stops the server whatever the outcome. The second test restores
 * the page from a saved bundle with no selected template.
 */
package com.obrora.activity.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brinedor.ad.ApplicationState;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import java.io.File;
import java.nio.file.Files;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainDownloadActivityTest {

    /**
     * A template that needs a newer app is refused with a toast; once it fits, the download
     * page fetches it from the material server and opens the photo picker for it; a second
     * template fetched after it keeps its own pictures.
     */
    @Test
    public void downloadsAfterTheVersionGateAndOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        // The property points the online library at the local server and must be in place before
        // the activity is built.
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        TPhotoMagComposeManager manager = TGlobalVar.instance().magComposeManager();
        try {
            ObroRaApplication.selectedInfo = new TPhotoComposeInfo();
            ObroRaApplication.selectedInfo.resId = 2001;
            ObroRaApplication.selectedInfo.imageCount = 2;
            // A version of 999.0 is meant to be higher than the app's own, so the first tap should
            // only show online_update_alert and start nothing.
            ObroRaApplication.selectedInfo.version = "999.0";
            ObroRaApplication.selectedInfo.isDirectDownload = true;
            MainDownloadActivity activity = Robolectric.buildActivity(MainDownloadActivity.class,
                    new Intent(app, MainDownloadActivity.class)).setup().get();

            activity.findViewById(R.id.btn_down).performClick();
            assertEquals(activity.getString(R.string.online_update_alert), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // With the version cleared, the same tap gets past the version gate and starts the
            // download.
            ObroRaApplication.selectedInfo.version = null;
            activity.findViewById(R.id.btn_down).performClick();
            // Finishing is the activity's sign that the download is done. This polls up to 200
            // times at 50 ms and idles the main looper so that posted callbacks run.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(manager.isExistedByResId(2001));
            // getNextStartedActivity removes the intent from the queue. The earlier assertNull
            // showed the queue was empty, so this is the picker started after the download.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(InstaPhotoSelectorActivity.class.getName(), next.getComponent().getClassName());
            // A default of -1 makes a missing extra show up as a mismatch with 2001.
            assertEquals(2001, next.getIntExtra("SelectedComposeInfoResId", -1));

            // a second template keeps its own pictures beside the first one's
            ObroRaApplication.selectedInfo = new TPhotoComposeInfo();
            ObroRaApplication.selectedInfo.resId = 2002;
            ObroRaApplication.selectedInfo.imageCount = 1;
            ObroRaApplication.selectedInfo.isDirectDownload = true;
            // A new activity is needed because the first one has already finished.
            activity = Robolectric.buildActivity(MainDownloadActivity.class,
                    new Intent(app, MainDownloadActivity.class)).setup().get();
            activity.findViewById(R.id.btn_down).performClick();
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stored background path is resolved through FileManager as a MAG_MASK_INFO
            // resource. Equal bytes to the pack's own bg.png show that 2002 saved its own image
            // and not 2001's.
            File background = FileManager.getInstance().getOnlineResFile(EOnlineResType.MAG_MASK_INFO,
                    manager.getComposeInfoByResId(2002).backgoundImagePath);
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/packs/templates/obrora_style_2002/bg.png").toPath()),
                    Files.readAllBytes(background.toPath()));
        } finally {
            // Both ids are checked because a failure can leave either one installed or not.
            for (int resId : new int[] {2001, 2002}) {
                if (manager.isExistedByResId(resId)) {
                    manager.deleteInfo(manager.getComposeInfoByResId(resId));
                }
            }
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** The page is restored after the app was restarted, so no template is selected: it opens. */
    @Test
    public void restoresWithoutASelectedTemplate() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        // A null selection matches a process restart, where the static field is empty again.
        ObroRaApplication.selectedInfo = null;
        Bundle saved = new Bundle();
        // Only the resource id is in the bundle, under the activity's own key, so the restore path
        // has to cope without a template object.
        saved.putInt(MainDownloadActivity.SaveInstaceString_rid, 2001);

        MainDownloadActivity activity = Robolectric.buildActivity(MainDownloadActivity.class,
                new Intent(app, MainDownloadActivity.class)).setup(saved).get();

        assertFalse(activity.isFinishing());
    }
}
