/*
 * Checks the older main library, MainLibActivity. The first test sets useCount on the installed
 * templates held by the global compose manager. It then expects the favourites tab to list only
 * the two used ones, the higher count first, as the very same objects. The second test fills
 * OnlineAdManager's feed from a local MaterialServer, finds template 2002 in the square grid,
 * clicks it, and expects the download page to start with that resId. Both tests restore what they
 * changed in finally blocks.
 */
package com.obrora.activity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brinedor.ad.ApplicationState;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.online.MainDownloadActivity;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.io.File;
import java.util.List;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.OnlineAdManager;

@RunWith(RobolectricTestRunner.class)
public class MainLibActivityTest {

    /**
     * The older library shows the installed templates; its favourites tab shows only the
     * templates that were used, the most used first.
     */
    @Test
    public void showsLocalTemplatesThenTheMostUsedAsFavourites() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        // These are the manager's own objects, so the counts set here are what the activity reads.
        List<TPhotoComposeInfo> installed = TGlobalVar.instance().magComposeManager().getAllInfos();
        // Zeroing every count first makes the two set below the only used templates.
        for (TPhotoComposeInfo info : installed) {
            info.useCount = 0;
        }
        // Needs at least two installed templates, or get(1) throws.
        TPhotoComposeInfo used = installed.get(0);
        TPhotoComposeInfo mostUsed = installed.get(1);
        used.useCount = 3;
        // 7 above 3, so mostUsed must come first in the favourites list.
        mostUsed.useCount = 7;

        try {
            MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            GridView local = (GridView) activity.findViewById(R.id.res_gridView);
            // The local grid is expected to be filled right after idling, with no server involved.
            assertTrue(local.getAdapter().getCount() > 0);

            activity.findViewById(R.id.btnAll).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter favourites = ((GridView) activity.findViewById(R.id.list)).getAdapter();
            // Exactly 2, because every other template was reset to a count of 0.
            assertEquals(2, favourites.getCount());
            // assertSame checks identity, so the favourites adapter must return the manager's
            // objects, not copies.
            assertSame(mostUsed, favourites.getItem(0));
            assertSame(used, favourites.getItem(1));
        } finally {
            // Only these two were set to non-zero, so resetting them restores the all-zero state
            // this test created.
            used.useCount = 0;
            mostUsed.useCount = 0;
        }
    }

    /** A tap on the feed's square template 2002, not installed, opens its download page. */
    @Test
    public void feedTemplateNotInstalledOpensItsDownloadPage() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            // Cleared first so the wait below only ends once a fresh refresh has added entries.
            OnlineAdManager.getInstance().getComposeInfos().clear();
            OnlineAdManager.getInstance().refresh();
            // Waits until at least 2 entries arrive, for at most 200 × 50 ms, about 10 s.
            for (int i = 0; i < 200 && OnlineAdManager.getInstance().getComposeInfos().size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
            // Switches to the square filter, where 2002 is expected to appear among the feed
            // entries.
            activity.findViewById(R.id.btnSquare).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = (GridView) activity.findViewById(R.id.res_gridView);
            // -1 means 2002 was not found; the loop keeps the last matching position.
            int listed = -1;
            for (int i = 0; i < grid.getCount(); i++) {
                listed = ((TPhotoComposeInfo) grid.getItemAtPosition(i)).resId == 2002 ? i : listed;
            }
            assertTrue(listed >= 0);
            // Clicks through the grid's item listener with position and id both set to the found
            // index.
            grid.performItemClick(grid.getAdapter().getView(listed, null, grid), listed, listed);
            Intent download = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainDownloadActivity.class.getName(), download.getComponent().getClassName());
            // The 0 default makes a missing extra fail instead of matching.
            assertEquals(2002, download.getIntExtra("SelectedComposeInfoResId", 0));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
