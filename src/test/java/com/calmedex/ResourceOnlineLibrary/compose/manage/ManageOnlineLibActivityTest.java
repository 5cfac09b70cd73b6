/*
 * Checks that ManageOnlineLibActivity lists a template stored through the shared compose manager,
 * and that the template's delete button removes both the entry and its folder. The template is
 * made by hand: a folder under the app's files directory with an empty icon, registered as a
 * network resource through MagInfoDownloadFinished, so no server is involved. The test finds the
 * right button by walking the adapter's rows for the cell whose image carries this info as its
 * tag.
 */
package com.calmedex.ResourceOnlineLibrary.compose.manage;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinedor.ad.ApplicationState;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.model.res.EResType;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManageOnlineLibActivityTest {

    /** The manage screen lists a downloaded template and its delete button removes it. */
    @Test
    public void deletesADownloadedTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        TPhotoMagComposeManager manager = TGlobalVar.instance().magComposeManager();
        File folder = new File(app.getFilesDir(), "obrora_style_2002");
        folder.mkdirs();
        new File(folder, "icon.png").createNewFile();
        TPhotoComposeInfo downloaded = new TPhotoComposeInfo();
        downloaded.resId = 2002;
        downloaded.imageCount = 1;
        downloaded.folderName = folder.getAbsolutePath();
        downloaded.icon = new File(folder, "icon.png").getAbsolutePath();
        downloaded.setResType(EResType.NETWORK);
        manager.MagInfoDownloadFinished(downloaded);

        ManageOnlineLibActivity activity = Robolectric.buildActivity(ManageOnlineLibActivity.class).setup().get();
        // Runs posted main-looper work after setup, so that whatever fills the list has run before
        // the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter rows = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        View deleteButton = null;
        // Each row holds three cells. A cell's image view is tagged with the info it shows,
        // matched here by identity, and the delete button with the same index in the row belongs
        // to that cell.
        int[] images = {R.id.cell_img1, R.id.cell_img2, R.id.cell_img3};
        int[] buttons = {R.id.delete_btn1, R.id.delete_btn2, R.id.delete_btn3};
        for (int row = 0; row < rows.getCount() && deleteButton == null; row++) {
            // Each row is built straight from the adapter with a throwaway FrameLayout as parent,
            // rather than taken from the ListView's laid-out children.
            View cell = rows.getView(row, null, new FrameLayout(activity));
            for (int i = 0; i < 3; i++) {
                if (cell.findViewById(images[i]).getTag() == downloaded) {
                    deleteButton = cell.findViewById(buttons[i]);
                }
            }
        }
        // If no cell shows the info, deleteButton is still null here and the test stops with a
        // NullPointerException.
        deleteButton.performClick();

        assertFalse(manager.isExistedByResId(2002));
        assertFalse(folder.exists());
    }
}
