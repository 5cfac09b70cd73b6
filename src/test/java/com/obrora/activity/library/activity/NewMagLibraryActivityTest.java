package com.obrora.activity.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.brinedor.ad.ApplicationState;
import com.obrora.activity.library.fragment.NewMagLibraryFragment;
import com.obrora.activity.library.view.MaglibItemView;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewMagLibraryActivityTest {

    /**
     * J15: the first type tab shows its square templates first and offers its other shapes; a tap
     * on an installed template opens the photo picker for it with its photo count.
     */
    @Test
    public void typeTabShowsItsTemplatesAndOpensThePicker() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        ActivityController<NewMagLibraryActivity> controller = Robolectric.buildActivity(NewMagLibraryActivity.class,
                new Intent(app, NewMagLibraryActivity.class)).setup();
        NewMagLibraryActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        NewMagLibraryFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewMagLibraryFragment && page == null) {
                page = (NewMagLibraryFragment) fragment;
            }
        }
        assertNotNull(page);
        assertEquals(ObroRaType.ALL_SIZE_TYPE, page.getStyleList().get(0));
        GridView grid = (GridView) page.getView();
        assertEquals(9, grid.getAdapter().getCount());
        MaglibItemView cell = (MaglibItemView) grid.getAdapter().getView(0, null, grid);
        cell.getImageView().performClick();

        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstaPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1002, picker.getIntExtra("SelectedComposeInfoResId", 0));
        assertEquals(2, picker.getIntExtra("SelectedComposeInfoImageCount", 0));
        controller.pause().stop().destroy();
    }
}
