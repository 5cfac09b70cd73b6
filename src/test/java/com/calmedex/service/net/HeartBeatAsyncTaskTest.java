package com.calmedex.service.net;

import static org.junit.Assert.assertTrue;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import java.io.File;

import materialserver.MaterialServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatAsyncTaskTest {

    /** J54: the heartbeat posts the device's identity to the app's own server (here the stand-in). */
    @Test
    public void heartbeatReachesTheServer() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            HeartBeatAsyncTask.beat(RuntimeEnvironment.getApplication(), true);
            for (int i = 0; i < 200 && server.requests.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(server.requests.toString(), server.requests.contains("POST /yuntuAdmin/index.php?m=HeartBeat&a=Beat"));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
