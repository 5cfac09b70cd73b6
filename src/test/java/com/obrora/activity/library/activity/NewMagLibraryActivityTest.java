/*
 * Checks the newer template library, NewMagLibraryActivity, in three cases: installed templates on
 * the first type tab, a template downloaded from a local MaterialServer, and group tabs after a
 * recreate. The pager's pages are found through getSupportFragmentManager().getFragments(). Two
 * helpers scan those pages. groupCells returns the smallest cell count across the group tab grids,
 * or -1 when there are none. cellOf returns the adapter cell for a resId, or null. The tests that
 * use the server poll these helpers, then clean up the server property and any downloaded template
 * in finally blocks.
 */
package com.obrora.activity.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.brinedor.ad.ApplicationState;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.library.fragment.NewMagLibraryFragment;
import com.obrora.activity.library.fragment.NewMagListFragment;
import com.obrora.activity.library.view.MaglibItemView;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewMagLibraryActivityTest {

    /**
     * The first type tab shows its square templates first and offers its other shapes; a tap
     * on an installed template opens the photo picker for it with its photo count.
     */
    @Test
    public void typeTabShowsItsTemplatesAndOpensThePicker() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        // The first test uses no server, so the first tab must show templates that are already
        // installed.
        ActivityController<NewMagLibraryActivity> controller = Robolectric.buildActivity(NewMagLibraryActivity.class,
                new Intent(app, NewMagLibraryActivity.class)).setup();
        NewMagLibraryActivity activity = controller.get();
        // Runs the work queued during setup so the pager has attached its pages before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        NewMagLibraryFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The null check keeps the first matching page, because getFragments may hold several.
            if (fragment instanceof NewMagLibraryFragment && page == null) {
                page = (NewMagLibraryFragment) fragment;
            }
        }
        assertNotNull(page);
        // The first entry of the page's style list must be ALL_SIZE_TYPE.
        assertEquals(ObroRaType.ALL_SIZE_TYPE, page.getStyleList().get(0));
        GridView grid = (GridView) page.getView();
        // Exactly 9 cells, so adding or removing a built-in template for this tab changes this
        // number.
        assertEquals(9, grid.getAdapter().getCount());
        MaglibItemView cell = (MaglibItemView) grid.getAdapter().getView(0, null, grid);
        cell.getImageView().performClick();

        // The tap is expected to start the picker synchronously, so no idling comes first.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstaPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1002, picker.getIntExtra("SelectedComposeInfoResId", 0));
        // The photo count travels as its own extra next to the resId.
        assertEquals(2, picker.getIntExtra("SelectedComposeInfoImageCount", 0));
        controller.pause().stop().destroy();
    }

    /**
     * A template the stand-in server lists is downloaded from the library on a tap and kept,
     * so the next tap on it opens the photo picker instead of downloading it again.
     */
    @Test
    public void downloadedTemplateIsKeptAndOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        // Taken before the try block so the finally block can delete 2001 even when the test fails
        // early.
        TPhotoMagComposeManager manager = TGlobalVar.instance().magComposeManager();
        try {
            ActivityController<NewMagLibraryActivity> controller = Robolectric.buildActivity(NewMagLibraryActivity.class,
                    new Intent(app, NewMagLibraryActivity.class)).setup();
            NewMagLibraryActivity activity = controller.get();
            MaglibItemView cell = null;
            // The cell exists only after the server's list has loaded into a page; the wait is at
            // most 200 × 50 ms, about 10 s.
            for (int i = 0; i < 200 && cell == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                cell = cellOf(activity, 2001);
            }
            // Fails with a NullPointerException if 2001 never showed within the wait.
            cell.getImageView().performClick();
            // This tap starts the download; the loop ends once the manager reports the template
            // installed.
            for (int i = 0; i < 200 && !manager.isExistedByResId(2001); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The same cell object is tapped again; the test expects this second tap to open the
            // picker.
            cell.getImageView().performClick();

            // Expects the next started intent not yet read to be the picker, so the download tap
            // must not have started one that is still unread.
            Intent picker = shadowOf(activity).getNextStartedActivity();
            assertEquals(InstaPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(2001, picker.getIntExtra("SelectedComposeInfoResId", 0));
            controller.pause().stop().destroy();
        } finally {
            // Removed so the first test's installed counts and other runs do not see 2001 left
            // over.
            if (manager.isExistedByResId(2001)) {
                manager.deleteInfo(manager.getComposeInfoByResId(2001));
            }
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** A group tab of the stand-in server still shows its templates after the activity is recreated. */
    @Test
    public void groupTabKeepsItsTemplatesAfterRecreation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            ActivityController<NewMagLibraryActivity> controller = Robolectric.buildActivity(NewMagLibraryActivity.class,
                    new Intent(app, NewMagLibraryActivity.class)).setup();
            // The condition `<= 0` keeps waiting both while no group tab exists (-1) and while one
            // is still empty (0).
            for (int i = 0; i < 200 && groupCells(controller.get()) <= 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(groupCells(controller.get()) > 0);

            // Runs the activity through destroy and create again, so the pages and adapters are
            // rebuilt.
            controller.recreate();
            // Only 40 rounds, about 2 s, for the rebuilt tabs to show their templates again.
            for (int i = 0; i < 40 && groupCells(controller.get()) <= 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(groupCells(controller.get()) > 0);
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** The fewest cells any shown group tab grid holds; -1 while no group tab shows. */
    private static int groupCells(NewMagLibraryActivity activity) {
        // -1 marks that no group grid has been seen yet; a real count is never negative, so the
        // first one found replaces it.
        int fewest = -1;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only NewMagListFragment pages whose view is a GridView count; other pages are
            // skipped.
            if (fragment instanceof NewMagListFragment && fragment.getView() instanceof GridView) {
                int count = ((GridView) fragment.getView()).getAdapter().getCount();
                // Keeps the smallest: grids with 5 and 3 cells give 3, so one empty grid holds the
                // result at 0.
                fewest = fewest < 0 ? count : Math.min(fewest, count);
            }
        }
        return fewest;
    }

    /** The library cell of a template, from the pages the pager holds; null while none shows it. */
    private static MaglibItemView cellOf(NewMagLibraryActivity activity, int resId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages whose view is not a GridView give null, which the inner loop condition skips.
            GridView grid = fragment.getView() instanceof GridView ? (GridView) fragment.getView() : null;
            for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
                // Each call builds a new cell with a null convertView, so the returned cell is
                // built here rather than taken from the screen.
                MaglibItemView cell = (MaglibItemView) grid.getAdapter().getView(i, null, grid);
                if (cell.getDataInfo().resId == resId) {
                    return cell;
                }
            }
        }
        // Null also results when no page is attached yet, which the caller's polling loop handles.
        return null;
    }
}
