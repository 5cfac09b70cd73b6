/*
 * Drives the folder browser from start to finish. It seeds a save folder under the app's cache
 * directory and opens the activity. It creates a folder through the "new folder" dialog, then
 * presses that folder's select button and checks that ImageSaver now holds the folder as the save
 * path. findEditText locates the dialog's text field by type, not by id.
 */
package com.obrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brinedor.ad.ApplicationState;
import com.obrora.setting.FileAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import unnamed.ImageSaver;

@RunWith(RobolectricTestRunner.class)
public class FileSystemActivityTest {

    /** "New folder" makes the folder in the listed one; its button makes it the save path. */
    @Test
    public void createsFolderAndStoresItAsSavePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before the activity is built, so the state exists when the activity starts.
        ApplicationState.init(context, true, "SplashScreenActivity", "ObroRaActivity");
        File pictures = new File(context.getCacheDir(), "storage/Pictures");
        new File(pictures, "ObroRa").mkdirs();
        // The seeded path ends in a slash, while the later assertion expects the new folder's path
        // with none, so a match proves the selection replaced it. The new folder is expected in
        // Pictures, not in ObroRa, so the screen is expected to list the parent of this folder.
        ImageSaver.setSavePath(new File(pictures, "ObroRa").getAbsolutePath() + "/");

        ActivityController<FileSystemActivity> controller = Robolectric.buildActivity(FileSystemActivity.class).setup();
        FileSystemActivity activity = controller.get();
        activity.findViewById(R.id.btn_new_folder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Albums");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the positive button finish before the disk
        // and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();

        File created = new File(pictures, "Albums");
        assertTrue(created.isDirectory());
        ListView list = (ListView) activity.findViewById(R.id.list_files);
        FileAdapter adapter = (FileAdapter) list.getAdapter();
        // getPosition finds the row by the absolute path string, so the adapter's items must equal
        // such strings. The row's view is then built straight from the adapter, not taken from the
        // ListView.
        int row = adapter.getPosition(created.getAbsolutePath());
        adapter.getView(row, null, list).findViewById(R.id.select_button).performClick();
        assertEquals(created.getAbsolutePath(), ImageSaver.getSavePath());
        // Pausing, stopping and destroying ends the activity's lifecycle inside the test.
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
