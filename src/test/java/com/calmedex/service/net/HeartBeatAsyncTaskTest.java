/*
 * Checks that two reports reach the app's server, here a local MaterialServer whose address goes
 * into the system property that TServiceUrls reads. The first is the heartbeat sent by
 * HeartBeatAsyncTask.beat, and the second is the share report sent when the share editor's next
 * button is pressed. Each test polls the server's request log while idling the main looper, then
 * asserts an exact request line. The finally blocks clear the property and stop the server.
 */
package com.calmedex.service.net;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.globalstore.ShareImageData;
import com.obrora.activity.R;
import com.obrora.activity.ShareEditActivity;

import java.io.File;

import materialserver.MaterialServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatAsyncTaskTest {

    /** The heartbeat posts the device's identity to the app's own server (here the stand-in). */
    @Test
    public void heartbeatReachesTheServer() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            HeartBeatAsyncTask.beat(RuntimeEnvironment.getApplication(), true);
            // Polls at most 200 × 20 ms, about 4 seconds, and stops at the first recorded request
            // of any kind; the assertion then looks for the exact POST line.
            for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The whole request log is the assertion message, so a failure shows what did arrive.
            assertTrue(server.requests.toString(), server.requests.contains("POST /yuntuAdmin/index.php?m=HeartBeat&a=Beat"));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** Posting from the share editor (here to Renren) reports where it was shared to the app's own server. */
    @Test
    public void shareReportReachesTheServer() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the telephony shadow is given the fixed device id "dev1"
        // before the editor starts, so that an id is available when it is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev1");
        // The temp JPEG is the file the share editor works on through ShareImageData. deleteOnExit
        // removes it when the JVM ends, and reset in the finally block clears the shared singleton
        // for later tests.
        File image = File.createTempFile("share", ".jpg");
        image.deleteOnExit();
        ShareImageData.getInstance().setFilename(image.getPath());
        try {
            ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class,
                    new Intent().putExtra("com.calmedex.android.weibo", "renren")).setup().get();
            edit.findViewById(R.id.next_btn).performClick();
            // Unlike the heartbeat test, this loop ends only when this exact request line appears,
            // not on the first request.
            for (int i = 0; i < 200 && !server.requests.contains("POST /calmedexServer/servlet/ShareWhere"); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(server.requests.toString(), server.requests.contains("POST /calmedexServer/servlet/ShareWhere"));
        } finally {
            ShareImageData.getInstance().reset();
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
