package com.obrora.activity.photoselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.activity.PhotoSelectorActivityTest;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.obrora.activity.R;
import com.obrora.activity.compose.MagComposeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppDataManager;

/** J7: the photos picked on the magazine picker open in a template made for that many photos. */
@RunWith(RobolectricTestRunner.class)
public class InstaRandomPhotoSelectorActivityTest {

    @Test
    public void pickedPhotosOpenInATemplateOfTheirCount() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectorActivityTest.MediaStoreProvider.class, "media");
        MediaStoreScannerService service = Robolectric.buildService(MediaStoreScannerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaStoreScannerService.class),
                service.onBind(null));
        InstaRandomPhotoSelectorActivity picker =
                Robolectric.buildActivity(InstaRandomPhotoSelectorActivity.class).setup().get();
        GridView grid = null;
        for (int i = 0; i < 200 && (grid == null || grid.getCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid = (GridView) picker.findViewById(R.id.encrypt_gridView);
        }
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.photo_fragment).findViewById(R.id.next_btn).performClick();

        Intent compose = shadowOf(picker).getNextStartedActivity();
        assertEquals(MagComposeActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(1, compose.getStringArrayListExtra("SelectedImageUriStrings").size());
        TPhotoComposeInfo template = AppDataManager.getInstance().getComposeManager()
                .getComposeInfoByResId(compose.getIntExtra("SelectedComposeInfoResId", 0));
        assertEquals(1, template.imageCount);
    }
}
