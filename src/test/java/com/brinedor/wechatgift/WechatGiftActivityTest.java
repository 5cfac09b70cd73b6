/*
 * Checks that WechatGiftActivity, given fromType and fromPage through its static fields, loads a
 * page from the local MaterialServer whose URL carries both values. It also checks that fetching
 * that URL over HTTP returns HTML. The static fields are set before the activity is built because
 * the URL is already loaded by the end of setup.
 */
package com.brinedor.wechatgift;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.utility.net.NetUtility;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WechatGiftActivityTest {

    /** The gift page loads from the server with where it was opened from. */
    @Test
    public void giftPageCarriesItsOrigin() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            WechatGiftActivity.fromType = "1";
            WechatGiftActivity.fromPage = "home";
            WechatGiftActivity page = Robolectric.buildActivity(WechatGiftActivity.class).setup().get();
            // The URL itself is the assertion message, so a failure shows what was actually
            // loaded.
            String url = shadowOf(page.webView).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://localhost:" + server.getPort() + "/wechatgift/")
                    && url.contains("fromType=1") && url.contains("fromPage=home"));
            // Fetches with a 5000 ms timeout and decodes the body as UTF-8; the body only has to
            // contain an html tag.
            assertTrue(new String(NetUtility.httpGet(url, 5000), "UTF-8").contains("<html>"));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
