/*
 * Tests the photo picker against a fake media store. The test registers a provider under the media
 * authority and creates the scanner service, then registers its binder so that binding to the
 * service returns it. It starts the picker and polls its grid until the first album's two photos
 * are in it. It taps to pick and unpick, then checks the selected uris. setUpMediaStore and
 * photoGrid are public and static, so other tests can call them.
 */
package com.brinedor.photoselector.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.brinedor.photoselector.MediaStoreScannerService;
import com.obrora.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    /** The host's media store: three photos, newest first, in two albums. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[][] rows = {{3L, "10", "Camera"}, {2L, "20", "Screenshots"}, {1L, "10", "Camera"}};
            for (Object[] row : rows) {
                // A null selection returns all three rows. Otherwise only the first selection
                // argument is compared with the second column, whatever the selection text says.
                // For example, args {"10"} gives ids 3 and 1, newest first.
                if (selection == null || args[0].equals(row[1])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Gives the same type for every uri.
            return "image/jpeg";
        }

        /**
         * The writes change nothing: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The host: that media store, and the scanner service bound as the pickers bind it. */
    public static void setUpMediaStore() {
        // "media" is the MediaStore authority, so the picker's queries on MediaStore uris reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreScannerService service = Robolectric.buildService(MediaStoreScannerService.class).create().get();
        // Binding to the scanner service's component now hands back this created instance's
        // binder, with no real service start.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaStoreScannerService.class),
                service.onBind(null));
    }

    /** The picker's photo grid once the first album's two photos are in it. */
    public static GridView photoGrid(android.app.Activity picker) throws InterruptedException {
        GridView grid = null;
        // Up to 200 rounds of 10 ms. The grid is looked up again each round because it may not
        // exist yet, and the loop stops once the grid holds at least two items. After the rounds
        // run out, the result can still be null or hold fewer items.
        for (int i = 0; i < 200 && (grid == null || grid.getCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = (GridView) picker.findViewById(R.id.encrypt_gridView);
        }
        return grid;
    }

    /** Picks from the first album; a second tap on a picked photo takes it out again. */
    @Test
    public void returnsTheUrisOfThePickedPhotos() throws Exception {
        setUpMediaStore();
        ActivityController<PhotoSelectorActivity> controller = Robolectric.buildActivity(PhotoSelectorActivity.class).setup();
        PhotoSelectorActivity activity = controller.get();
        GridView grid = photoGrid(activity);
        assertEquals(2, grid.getCount());
        // Taps position 1, then 0, then 1 again. Position 1 is picked and then unpicked, which
        // leaves only position 0.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);

        // Position 0 is id 3, the newest photo in album "10". Its uri is the external images uri
        // with "3" appended.
        Uri newest = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3");
        assertEquals(Arrays.asList(newest), activity.getSelectedUris());
        controller.pause().stop().destroy();
    }
}
