/*
 * Picks two photos in InstaRandomPhotoSelectorActivity, which is started without a template, and
 * presses next. It then checks that MagComposeActivity receives both Uris. It looks up the
 * template id it was given in AppDataManager's compose manager, which must hold a template for
 * exactly two images with the RECT_LIB_SIZE_TYPE shape.
 */
package com.obrora.activity.photoselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.brinedor.photoselector.activity.PhotoSelectorActivityTest;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.obrora.activity.R;
import com.obrora.activity.compose.MagComposeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppDataManager;

/** The photos picked on the magazine picker open in a template made for that many photos, in the last-used shape (portrait). */
@RunWith(RobolectricTestRunner.class)
public class InstaRandomPhotoSelectorActivityTest {

    @Test
    public void pickedPhotosOpenInATemplateOfTheirCount() throws Exception {
        PhotoSelectorActivityTest.setUpMediaStore();
        InstaRandomPhotoSelectorActivity picker =
                Robolectric.buildActivity(InstaRandomPhotoSelectorActivity.class).setup().get();
        GridView grid = PhotoSelectorActivityTest.photoGrid(picker);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // next_btn is found inside the photo_fragment view, the same way as in the other picker
        // tests.
        picker.findViewById(R.id.photo_fragment).findViewById(R.id.next_btn).performClick();

        Intent compose = shadowOf(picker).getNextStartedActivity();
        assertEquals(MagComposeActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(2, compose.getStringArrayListExtra("SelectedImageUriStrings").size());
        // The intent carries only the template's id, so the template is looked up in the shared
        // compose manager to check its photo count and shape.
        TPhotoComposeInfo template = AppDataManager.getInstance().getComposeManager()
                .getComposeInfoByResId(compose.getIntExtra("SelectedComposeInfoResId", 0));
        assertEquals(2, template.imageCount);
        // getObroRaType works out the shape from the template; RECT_LIB_SIZE_TYPE stands for the
        // portrait shape named in the class comment.
        assertEquals(ObroRaType.RECT_LIB_SIZE_TYPE, TPhotoComposeInfo.getObroRaType(template));
    }
}
