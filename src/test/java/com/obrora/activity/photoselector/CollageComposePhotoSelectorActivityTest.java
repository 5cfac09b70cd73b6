/*
 * Tests the collage photo picker against the fake media store that PhotoSelectorActivityTest sets
 * up. The first test picks two photos, waits for the layout strip to fill and taps its first
 * layout. It then checks that CollageComposeActitivy is started with two Uris, layout index 0 and
 * a ratio. The second test swaps in the NoPhotos provider and expects an empty grid. NoPhotos is
 * also used by SinglePhotoSelectorActivityTest.
 */
package com.obrora.activity.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brinedor.photoselector.activity.PhotoSelectorActivityTest;
import com.obrora.activity.R;
import com.obrora.activity.compose.CollageComposeActitivy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photos picked with a layout open the collage editor with them in that layout. */
@RunWith(RobolectricTestRunner.class)
public class CollageComposePhotoSelectorActivityTest {

    @Test
    public void pickedPhotosOpenInTheChosenLayout() throws Exception {
        PhotoSelectorActivityTest.setUpMediaStore();
        CollageComposePhotoSelectorActivity picker =
                Robolectric.buildActivity(CollageComposePhotoSelectorActivity.class).setup().get();
        GridView grid = PhotoSelectorActivityTest.photoGrid(picker);
        // With a null view, position 0 and id 0, this selects the first photo.
        grid.performItemClick(null, 0, 0);
        // a tap while the last photo's thumbnail still loads is dropped
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the wait, this second tap is accepted and brings the selection to two photos.
        grid.performItemClick(null, 1, 1);
        AdapterView<?> layouts = (AdapterView<?>) picker.findViewById(R.id.horizontalReuseListView1);
        // The horizontal list creates children only during layout, so each round forces a measure
        // and layout pass, for up to 200 rounds of 10 ms, until getChildAt(0) exists.
        for (int i = 0; i < 200 && layouts.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            layouts.measure(0, 0);
            layouts.layout(0, 0, 1000, 200);
        }
        layouts.performItemClick(layouts.getChildAt(0), 0, 0);

        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageComposeActitivy.class.getName(), collage.getComponent().getClassName());
        assertEquals(2, collage.getStringArrayListExtra("SelectedImageUriStrings").size());
        // Index 0 matches the first layout tapped above, and the -1 default exposes a missing
        // extra.
        assertEquals(0, collage.getIntExtra("SelectedComposeInfoIndex", -1));
        assertTrue(collage.getStringExtra("SelectedComposeInfoRatio") != null);
    }

    /** A device without photos: the picker shows an empty grid. */
    @Test
    public void noPhotosShowsAnEmptyGrid() throws Exception {
        PhotoSelectorActivityTest.setUpMediaStore();
        // This is registered after setUpMediaStore under the same media authority, so the picker's
        // queries return no rows.
        Robolectric.setupContentProvider(NoPhotos.class, "media");
        CollageComposePhotoSelectorActivity picker =
                Robolectric.buildActivity(CollageComposePhotoSelectorActivity.class).setup().get();
        GridView grid = PhotoSelectorActivityTest.photoGrid(picker);
        assertEquals(0, grid.getCount());
    }

    /** The host's media store with no photos. */
    public static class NoPhotos extends PhotoSelectorActivityTest.MediaStoreProvider {
        /**
         * The cursor keeps the requested columns but has no rows, so code that looks up columns by
         * name still finds them.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }
    }
}
