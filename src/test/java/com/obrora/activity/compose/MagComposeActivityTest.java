package com.obrora.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;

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
public class MagComposeActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * J8 + J13: the picked photo is composed into the built-in portrait template 1001 (320x480);
     * saving writes the page as an image file of the template's shape and opens the share page with it.
     */
    @Test
    public void savesTheComposedPageAndOpensTheSharePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = tmp.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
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

        activity.findViewById(R.id.btn_save).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        File page = new File(Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri")).getPath());
        assertTrue(page.length() > 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page.getPath(), options);
        assertEquals(options.outWidth * 480 / 320, options.outHeight);
        assertTrue(options.outWidth == MagComposeFragement.OUTPUT_WIDTH
                || options.outWidth == MagComposeFragement.LOW_MEMORY_OUTPUT_WIDTH);
        controller.pause().stop().destroy();
    }
}
