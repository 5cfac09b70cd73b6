package com.obrora.activity.compose;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;

import com.brinedor.comlib.ui.HorizontalListView;
import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ImageSaver;

@RunWith(RobolectricTestRunner.class)
public class MagComposeStripsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * J11: picking the built-in strips template in the style strip lays the photo out in strips,
     * and saving writes the strip and hands it to the share page.
     */
    @Test
    public void stripsTemplateIsLaidOutAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = tmp.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageSaver.setSavePath(tmp.newFolder("saved").getPath());
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(Uri.fromFile(photo).toString());
        Intent intent = new Intent(app, MagComposeActivity.class);
        intent.putStringArrayListExtra(MagComposeActivity.SelectedImageUriStrings, uris);
        intent.putExtra(MagComposeActivity.SelectedComposeInfoResId, 1001);
        ActivityController<MagComposeActivity> controller = Robolectric.buildActivity(MagComposeActivity.class, intent).setup();
        MagComposeActivity activity = controller.get();

        activity.btnStripsClicked();
        ListAdapter styles = ((HorizontalListView) activity.findViewById(R.id.horizontalReuseListView1)).getAdapter();
        int strips = -1;
        for (int i = 0; i < styles.getCount(); i++) {
            if (((TPhotoComposeInfo) styles.getItem(i)).resId == 1004) {
                strips = i;
            }
        }
        activity.onItemClick(null, null, strips, strips);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.materials_contrainer)
                instanceof MagComposeLinkFragement);

        activity.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertTrue(share.getBooleanExtra("ImageUriToShare_IsLink", false));
        assertTrue(new File(Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri")).getPath()).length() > 0);
        controller.pause().stop().destroy();
    }
}
