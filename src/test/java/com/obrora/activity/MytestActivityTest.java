/*
 * Opens the test activity through its full setup and checks only that the testImgView image view
 * then holds a BitmapDrawable; the rotation itself is not measured.
 */
package com.obrora.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MytestActivityTest {

    /** The test screen opens and shows the asset thumbnail, turned in 3-D. */
    @Test
    public void opensWithTheRotatedThumbnail() {
        MytestActivity activity = Robolectric.buildActivity(MytestActivity.class).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.testImgView);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }
}
