/*
 * Tests SinglePhotoSelectorActivity. The first test registers the fake media store and hands the
 * scanner service's binder to the shadow application. It waits for the grid to show two photos,
 * taps the second, and expects RESULT_OK with that photo's content Uri and a finished activity.
 * The second test swaps in the empty NoPhotos provider and expects an empty grid.
 */
package com.obrora.activity.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.activity.PhotoSelectorActivityTest;
import com.obrora.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoSelectorActivityTest {

    /** The collage's photo picker answers RESULT_OK with the tapped photo's Uri. */
    @Test
    public void returnsTheTappedPhotosUri() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectorActivityTest.MediaStoreProvider.class, "media");
        // The service is created inside the test so its binder can be given to the application
        // shadow below.
        MediaStoreScannerService service = Robolectric.buildService(MediaStoreScannerService.class).create().get();
        // After this, a bindService call for MediaStoreScannerService's component gets this
        // instance's binder instead of needing a running service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaStoreScannerService.class),
                service.onBind(null));

        ActivityController<SinglePhotoSelectorActivity> controller =
                Robolectric.buildActivity(SinglePhotoSelectorActivity.class).setup();
        SinglePhotoSelectorActivity activity = controller.get();
        GridView grid = null;
        // The grid view may not exist yet and the photos arrive later, so this polls up to 200
        // times at 10 ms, fetching the grid again each round.
        for (int i = 0; i < 200 && (grid == null || grid.getCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = (GridView) activity.findViewById(R.id.encrypt_gridView);
        }
        // Position 1 is the second photo, and the Uri expected below is the external images Uri
        // with "1" appended.
        grid.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                shadowOf(activity).getResultIntent().getData());
        controller.pause().stop().destroy();
    }

    /** A device without photos: the picker opens on an empty grid. */
    @Test
    public void noPhotosShowsAnEmptyGrid() throws Exception {
        PhotoSelectorActivityTest.setUpMediaStore();
        Robolectric.setupContentProvider(CollageComposePhotoSelectorActivityTest.NoPhotos.class, "media");
        SinglePhotoSelectorActivity activity = Robolectric.buildActivity(SinglePhotoSelectorActivity.class).setup().get();
        GridView grid = PhotoSelectorActivityTest.photoGrid(activity);
        assertEquals(0, grid.getCount());
    }
}
