/*
 * Robolectric tests of TAdButtonGroup, which hands registered TAdButtons the items of their own
 * slot type. One test gives the group parsed JSON, steps through the rotation by hand and taps the
 * button. The other points TServiceUrls at a local MaterialServer, asks for the items over HTTP
 * and polls the main looper until the button shows one.
 */
package com.brinedor.adbuttonlib;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import materialserver.MaterialServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TAdButtonGroupTest {

    /** Each button shows the items of its slot in turn, and a tap hands on the item's URL. */
    @Test
    public void buttonsRotateTheirSlotsItemsAndHandOnClicks() {
        Context context = RuntimeEnvironment.getApplication();
        TAdButtonGroup group = TAdButtonGroup.instance(context);
        // Clears any buttons already registered with the group, so only this test's button
        // receives items.
        group.removeAllAdButton();
        TAdButton button = new TAdButton(context);
        final List<String> shown = new ArrayList<String>();
        button.setAdButtonLisener(4, new TAdButton.TAdButtonLisener() {
            public void onAdButtonDisplay(int type, TAdItem item) { shown.add(type + ":" + item.getDisplayName()); }
        });
        group.registerAdButton(button, 4);
        final List<String> clicked = new ArrayList<String>();
        group.setOnAdButtonClcikedLisener(new TAdButtonGroup.OnAdButtonClickedLisener() {
            public void onAdButtonClicked(String url) { clicked.add(url); }
        });

        // Only the two type-4 items belong to the button's slot; the type-0 item must never reach
        // this listener.
        group.setItems(TAdButtonGroup.parseItems("{\"items\":["
                + "{\"type\":4,\"name\":\"Pip\",\"url\":\"http://a.example/pip\"},"
                + "{\"type\":0,\"name\":\"Other\",\"url\":\"http://a.example/other\"},"
                + "{\"type\":4,\"name\":\"Gif\",\"url\":\"http://a.example/gif\"}]}"));
        // Lets the group post the first type-4 item, Pip, to the button.
        ShadowLooper.idleMainLooper();
        // The tap comes while Pip is showing, so Pip's URL is the one handed on.
        button.performClick();
        // Two steps from Pip move to Gif and then wrap back to Pip, which gives the three-entry
        // shown list.
        group.showNext();
        group.showNext();
        ShadowLooper.idleMainLooper();

        assertEquals("[4:Pip, 4:Gif, 4:Pip]", shown.toString());
        assertEquals("[http://a.example/pip]", clicked.toString());
    }
    /** The ad buttons show the items the ad server (the stand-in server's packs) lists. */
    @Test
    public void buttonsShowTheServersItems() throws Exception {
        // Port 0 lets the server choose a free port, which getPort then reads back.
        MaterialServer server = new MaterialServer(new java.io.File("stubs/server/packs"), 0);
        server.start();
        // The system property sends TServiceUrls requests to the local server; the finally block
        // clears it so later tests are not affected.
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            TAdButtonGroup group = TAdButtonGroup.instance(context);
            group.removeAllAdButton();
            TAdButton button = new TAdButton(context);
            final List<String> shown = new ArrayList<String>();
            button.setAdButtonLisener(0, new TAdButton.TAdButtonLisener() {
                public void onAdButtonDisplay(int type, TAdItem item) { shown.add(item.getDisplayName()); }
            });
            group.registerAdButton(button, 0);
            group.request("ObroRa");
            // Polls up to 200 times at 20 ms, about 4 seconds, running the main looper each time
            // so the posted display can happen.
            for (int i = 0; i < 200 && shown.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The expected name comes from the items stored under stubs/server/packs.
            assertEquals("Sibling app", shown.get(0));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
