/*
 * Checks that TResTypeManager.checkOnlineTypeInfo fetches the template tags from a local
 * MaterialServer and stores the reply in JsonCacheStore under CACHE_KEY. The fetch is started,
 * then the cache is polled until an entry shows up, and the stored JSON must have status "1".
 */
package com.obrora.activity.library.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinedor.ad.ApplicationState;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import java.io.File;

import materialserver.MaterialServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.JsonCacheStore;

@RunWith(RobolectricTestRunner.class)
public class TResTypeManagerTest {

    /** The home screen's type check keeps the server's template tags in the JSON cache. */
    @Test
    public void keepsTheServersTagsInTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            // Only starts the work; the reply is waited for below instead of being read at once.
            TResTypeManager.instance().checkOnlineTypeInfo();
            JsonCacheStore cache = JsonCacheStore.getInstance(app);
            // Polls at most 200 × 50 ms, about 10 s, idling the main looper so anything posted
            // back to it can run.
            for (int i = 0; i < 200 && cache.getJson(TResTypeManager.CACHE_KEY) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JSONObject tags = cache.getJson(TResTypeManager.CACHE_KEY);
            // optString returns an empty string for a missing key, so a reply without a status
            // fails here.
            assertEquals("1", tags.optString("status"));
        } finally {
            // Cleared before the server stops so later tests do not send requests to its port.
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
