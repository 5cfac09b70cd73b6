package com.obrora.ablum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMaskInfo;
import com.obrora.ablum.TAblumManager;
import com.obrora.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AblumInfo;

@RunWith(RobolectricTestRunner.class)
public class AlbumsComposeActivityTest {

    /** The album page made from the chosen photo is saved in the album folder and announced. */
    @Test
    public void savesThePageIntoTheAlbumFolder() throws Exception {
        TPhotoComposeInfo page = new TPhotoComposeInfo();
        page.resId = 5;
        page.imageCount = 1;
        page.width = 320;
        page.height = 480;
        TPhotoMaskInfo mask = new TPhotoMaskInfo();
        mask.innerFrame = new RectF(20, 40, 300, 440);
        page.photoMaskInfoArray = new ArrayList<TPhotoMaskInfo>();
        page.photoMaskInfoArray.add(mask);
        AblumInfo album = new AblumInfo();
        album.setId(77);
        album.addComposeInfo(page);
        TAblumManager.instance().downloadblumStyleFinished(album);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(Uri.fromFile(photo).toString());
        Intent intent = new Intent().putExtra("SelectedAblumInfoId", 77).putExtra("SelectedComposeInfoResId", 5)
                .putExtra("SelectedAblumFolder", "album1").putStringArrayListExtra("SelectedImageUriStrings", uris);

        ActivityController<AlbumsComposeActivity> controller =
                Robolectric.buildActivity(AlbumsComposeActivity.class, intent).setup();
        AlbumsComposeActivity activity = controller.get();
        activity.findViewById(R.id.edit_type_btn).performClick();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File saved = new File(activity.getAblumFolderPath(), "000.jpg");
        assertTrue(saved.length() > 0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent finished = sent.get(sent.size() - 1);
        assertEquals("AlbumsComposeFinished", finished.getAction());
        assertEquals(saved.getAbsolutePath(), finished.getStringExtra("AlbumsComposeBitmap"));
        controller.pause().stop().destroy();
    }
}
