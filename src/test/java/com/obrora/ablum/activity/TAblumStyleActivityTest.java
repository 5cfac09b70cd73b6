/*
 * Exercises the album-style list against a local MaterialServer with a local style 901 registered
 * first. The list activity loads the server's styles, and the test checks row order and a download
 * of style 3001. It also checks that the web style starts the browser activity, and that the
 * right-hand button leads to the user's albums. The server and the system property pointing at it
 * are torn down in finally.
 */
package com.obrora.ablum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.obrora.ablum.AblumlibItemView;
import com.obrora.ablum.TAblumManager;
import com.obrora.ablum.model.TAblumStyleListAdapter;
import com.obrora.activity.R;

import java.io.File;
import java.time.Duration;

import materialserver.MaterialServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import unnamed.AblumInfo;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TAblumStyleActivityTest {

    /**
     * The list shows the server's styles before the local one; tapping the server's style
     * downloads and unpacks its zip; the server's web (H5) style opens its page. The right
     * button reads "My albums" and opens them.
     */
    @Test
    public void listsDownloadsAndOpensStyles() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            AblumInfo local = new AblumInfo();
            local.setId(901);
            local.language = "all";
            TAblumManager.instance().downloadblumStyleFinished(local);
            ActivityController<TAblumStyleActivity> controller =
                    Robolectric.buildActivity(TAblumStyleActivity.class).setup();
            ListView list = (ListView) controller.get().findViewById(R.id.ablumstyle_listveiw);
            // The ListView wraps its adapter in a HeaderViewListAdapter, so the style adapter is
            // unwrapped to read rows.
            TAblumStyleListAdapter adapter = (TAblumStyleListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // Each round sleeps 50 ms real time and advances the paused looper 100 ms; the loop
            // stops once two rows exist or after 200 rounds.
            for (int i = 0; i < 200 && adapter.getCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // Row 0 holds two cells, the server style first and the web style second, and the
            // local style only appears in row 1, so server styles are listed first.
            android.view.View row = adapter.getView(0, null, list);
            AblumlibItemView serverStyle = (AblumlibItemView) row.findViewById(R.id.cell_view1);
            AblumlibItemView webStyle = (AblumlibItemView) row.findViewById(R.id.cell_view2);
            AblumlibItemView localStyle = (AblumlibItemView) adapter.getView(1, null, list).findViewById(R.id.cell_view1);
            assertEquals(3001, serverStyle.getDataItem().getId());
            assertEquals(901, localStyle.getDataItem().getId());

            serverStyle.getImageView().performClick();
            // Polls the manager until 3001 is registered; a non-empty compose list afterwards
            // shows the zip was unpacked.
            for (int i = 0; i < 200 && !TAblumManager.instance().isExistAblumById(3001); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(TAblumManager.instance().getTAblumInfoById(3001).getComposeInfos().size() > 0);

            webStyle.getImageView().performClick();
            // getNextStartedActivity pops the earliest unread start, so the later call below sees
            // the next one.
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(TWebBrowActivity.class.getName(), opened.getComponent().getClassName());
            // The page URL is built from the server's host and port.
            assertEquals("http://localhost:" + server.getPort() + "/files/albums/web_album/index.html",
                    opened.getStringExtra("webUriString"));

            TextView myAlbums = (TextView) controller.get().findViewById(R.id.txtSave);
            // The text is compared in English, so the test expects the default locale's strings.
            assertEquals("My albums", myAlbums.getText().toString());
            controller.get().findViewById(R.id.btn_save).performClick();
            opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(TMyAblumListActivity.class.getName(), opened.getComponent().getClassName());
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
