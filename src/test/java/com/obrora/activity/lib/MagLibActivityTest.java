/*
 * Checks the older template library, MagLibActivity, against a local MaterialServer. The local
 * tab's grid, taken from the fragment in content_frame, must list installed templates right after
 * setup. The second tab is then opened and polled until its list view exists and holds the
 * server's entries. Last, a cell from the local grid is tapped, and the started intent must target
 * the photo picker and carry that cell's resId.
 */
package com.obrora.activity.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.brinedor.ad.ApplicationState;
import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.obrora.activity.library.view.MaglibItemView;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MagLibActivityTest {

    /**
     * The older library lists the installed templates on its local tab and the server's
     * template lists on its online tab; a tap on an installed one opens its photo picker with it.
     */
    @Test
    public void listsLocalAndOnlineTemplatesAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        // Set before the activity is built so the online tab queries this local server.
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            MagLibActivity activity = Robolectric.buildActivity(MagLibActivity.class).setup().get();
            // The local tab's fragment view is itself the GridView, so no child lookup is needed.
            GridView grid = (GridView) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame).getView();
            // Checked without waiting, because installed templates need no server round trip.
            assertTrue(grid.getAdapter().getCount() > 0);

            activity.findViewById(R.id.tab2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Starts null because the list view may not exist until the tab's content is shown.
            ListView list = null;
            // The loop stops once a list exists and has entries, or after 200 rounds of 50 ms,
            // about 10 s.
            for (int i = 0; i < 200 && (list == null || list.getAdapter().getCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                list = (ListView) activity.findViewById(R.id.listview);
            }
            assertTrue(list.getAdapter().getCount() > 0);

            // A null convertView makes the adapter build a fresh cell; the FrameLayout serves only
            // as a parent for inflation.
            MaglibItemView cell = (MaglibItemView) grid.getAdapter().getView(0, null, new FrameLayout(activity));
            cell.getImageView().performClick();
            // Read right after the click, since the tap is expected to start the picker at once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            TPhotoComposeInfo first = cell.getDataInfo();
            // Matched by suffix, so only the class's simple name must match.
            assertTrue(next.getComponent().getClassName().endsWith("PhotoSelectorActivity"));
            // The resId comes from the cell's own data, so the check holds whichever template is
            // first in the grid.
            assertEquals(first.resId, next.getIntExtra("SelectedComposeInfoResId", -1));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
