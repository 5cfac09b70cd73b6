/*
 * Robolectric tests of the pop-up ad path: parsing an alert from server JSON, showing it in
 * TAlertAdActivity, and opening its page in TWebBrowActivity. The second test serves the alert
 * from a local MaterialServer. It checks that, with the stored open count at 3, the home screen
 * starts the pop-up activity with the served alert.
 */
package com.brinedor.alertAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.obrora.activity.ObroRaActivity;

import materialserver.MaterialServer;
import unnamed.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TAlertAdActivityTest {

    /** A pop-up ad is offered once per id; its "open" button shows its page in the in-app browser. */
    @Test
    public void alertShownOnceAndOpensItsPage() {
        Context context = RuntimeEnvironment.getApplication();
        String server = "{\"alertAd\":{\"id\":\"7\",\"title\":\"Spring pack\",\"url\":\"http://ads.example/spring\"}}";
        AlertAdItem item = THttpAlertAdRequest.parse(context, server, new AlertAdItem());
        assertNotNull(item);
        // Parsing the same id again returns null, so an alert with a given id is offered only
        // once.
        assertNull(THttpAlertAdRequest.parse(context, server, new AlertAdItem()));

        Intent intent = new Intent(context, TAlertAdActivity.class);
        // The activity receives the item as JSON in the alertItemJson extra, the same key the home
        // screen test reads.
        intent.putExtra("alertItemJson", AlertAdItem.toJsonString(item));
        TAlertAdActivity activity = Robolectric.buildActivity(TAlertAdActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // The button is found by position: the first child of the content view, then that child's
        // third child.
        ViewGroup column = (ViewGroup) root.getChildAt(0);
        ((Button) column.getChildAt(2)).performClick();

        // The tap is seen through the shadow's record of started activities, and the page URL
        // arrives in the webUriString extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWebBrowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://ads.example/spring", opened.getStringExtra("webUriString"));
    }

    /** From the third start on, the home screen shows the pop-up ad the ad server (the stand-in) offers. */
    @Test
    public void homeShowsTheServersAlertAd() throws Exception {
        MaterialServer server = new MaterialServer(new java.io.File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            // An open count of 3 meets the third-start condition before the home screen is built.
            PrefsStore.putInt("appOpenedTimes", 3);
            ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
            Intent shown = null;
            // Polls for about 4 seconds; any started intent without alertItemJson is passed over
            // and the next one is checked.
            for (int i = 0; i < 200 && (shown == null || shown.getStringExtra("alertItemJson") == null); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                shown = shadowOf(home).getNextStartedActivity();
            }
            // The expected class is the one in com.brinedor.alertAdLib, not the TAlertAdActivity
            // this test's first case builds.
            assertEquals(com.brinedor.alertAdLib.TAlertAdActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals("New templates", new org.json.JSONObject(shown.getStringExtra("alertItemJson")).getString("title"));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
