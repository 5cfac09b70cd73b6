/*
 * Opens InstaPhotoSelectorActivity for template 1001, which holds one photo. Two taps leave only
 * one photo selected, and the next button then starts MagComposeActivity with the template id and
 * that single photo's Uri.
 */
package com.obrora.activity.photoselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.brinedor.photoselector.activity.PhotoSelectorActivityTest;
import com.obrora.activity.R;
import com.obrora.activity.compose.MagComposeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starting from a known template, the picker takes as many photos as it holds and opens it. */
@RunWith(RobolectricTestRunner.class)
public class InstaPhotoSelectorActivityTest {

    @Test
    public void picksTheTemplatesPhotoCountAndOpensIt() throws Exception {
        PhotoSelectorActivityTest.setUpMediaStore();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InstaPhotoSelectorActivity.class)
                .putExtra("SelectedComposeInfoResId", 1001).putExtra("SelectedComposeInfoImageCount", 1);
        InstaPhotoSelectorActivity picker = Robolectric.buildActivity(InstaPhotoSelectorActivity.class, start).setup().get();
        GridView grid = PhotoSelectorActivityTest.photoGrid(picker);
        grid.performItemClick(null, 0, 0);
        // With one photo already held and a limit of 1, this second tap adds nothing, which the
        // size check below confirms.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, picker.getSelectedUris().size());

        // next_btn is looked up inside the photo_fragment view.
        picker.findViewById(R.id.photo_fragment).findViewById(R.id.next_btn).performClick();
        Intent compose = shadowOf(picker).getNextStartedActivity();
        assertEquals(MagComposeActivity.class.getName(), compose.getComponent().getClassName());
        // The default of 0 exposes a missing extra, since the expected id is 1001.
        assertEquals(1001, compose.getIntExtra("SelectedComposeInfoResId", 0));
        assertEquals(1, compose.getStringArrayListExtra("SelectedImageUriStrings").size());
    }
}
