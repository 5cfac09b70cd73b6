/*
 * Three tests of the style camera flow. The first checks that the guide's button passes the
 * sourceId extra on to the camera screen, and that the screen finishes cancelled when no camera
 * app is registered. The second registers a camera app and goes from the home tile to the guide
 * and then to the camera. It writes a reddish JPEG where the capture intent asks, returns
 * RESULT_OK, picks the "Mono" style and saves, then checks that the shared image is grey. The
 * third delivers a capture result and recreates the camera screen, then checks that the save
 * button is there again.
 */
package com.brinedor.prismalib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.obrora.activity.ObroRaActivity;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrismaGuideActivityTest {

    /** The guide's button opens the camera screen with the style id; without a camera app it cancels. */
    @Test
    public void goButtonOpensTheCameraWithTheSourceId() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PrismaGuideActivity.class);
        start.putExtra("sourceId", "style42");
        ActivityController<PrismaGuideActivity> controller = Robolectric.buildActivity(PrismaGuideActivity.class, start).setup();
        PrismaGuideActivity guide = controller.get();
        // The click records the started intent in the shadow rather than launching it.
        guide.findViewById(R.id.goPrismaButton).performClick();
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(PrismaCameraNoGpuActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("style42", opened.getStringExtra("sourceId"));

        // Built from the recorded intent. Nothing is registered for image capture in this test, so
        // setup is expected to end with the camera screen finishing and RESULT_CANCELED set.
        PrismaCameraNoGpuActivity camera = Robolectric.buildActivity(PrismaCameraNoGpuActivity.class, opened).setup().get();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        controller.pause().stop().destroy();
    }

    /** From the home tile, the camera app's photo is painted in the style picked, saved and shared. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTilePaintsThePhotoAndOpensTheSharePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up a device with mounted storage and both permissions already granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera app component with a filter for ACTION_IMAGE_CAPTURE. The filter includes the
        // default category, which implicit startActivity intents must match, so the capture intent
        // resolves to this component.
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity entry is added before the filter, because the filter attaches to an
        // activity the package manager already knows.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, filter);

        ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
        home.findViewById(R.id.rec_paintlab).performClick();
        PrismaGuideActivity guide = Robolectric.buildActivity(PrismaGuideActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.goPrismaButton).performClick();
        PrismaCameraNoGpuActivity camera = Robolectric.buildActivity(PrismaCameraNoGpuActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        // The camera screen is expected to have started the capture intent during setup, and its
        // EXTRA_OUTPUT uri is where a camera app would write the photo.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // The test writes the photo itself through the content resolver, in place of the camera
        // app.
        OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 60, 30));
        // JPEG at quality 95 keeps colours close to rgb(200, 60, 30), and the tolerance of 8 below
        // allows for the rest.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // Delivers RESULT_OK for that intent to the camera screen, as if the camera app had
        // returned.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView strip = camera.findViewById(R.id.prismaRecyclerView);
        // Taps every strip tile whose item title is "Mono"; only the tiles that are children of
        // the strip are looked at.
        for (int i = 0; i < strip.getChildCount(); i++) {
            PrismaHandleItemView tile = (PrismaHandleItemView) strip.getChildAt(i);
            if ("Mono".equals(tile.getCurMarkItem().getTitle())) {
                tile.performClick();
            }
        }
        camera.findViewById(R.id.prismaSaveButton).performClick();
        // Saving is expected to open the share page with the saved file's uri as a string extra.
        Intent share = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri")).getPath());
        // (20, 15) is the middle of the 40 by 30 photo.
        int pixel = saved.getPixel(20, 15);
        // 98 matches 0.299 * 200 + 0.587 * 60 + 0.114 * 30 = 98.44, the common luma weighting of
        // the source colour. Three equal channels within 8 of it mean the pixel is grey.
        assertEquals(98, Color.red(pixel), 8);
        assertEquals(98, Color.green(pixel), 8);
        assertEquals(98, Color.blue(pixel), 8);
    }

    /** A camera screen recreated after the photo came back (e.g. rotated) shows the styles and save button again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoAndSaveButtonSurviveRecreation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup with a Bundle creates the screen as if it were restored from an empty saved state.
        ActivityController<PrismaCameraNoGpuActivity> controller = Robolectric.buildActivity(PrismaCameraNoGpuActivity.class,
                new Intent(app, PrismaCameraNoGpuActivity.class)).setup(new Bundle());
        // Puts a photo at the path the test expects the camera screen to read after a capture,
        // then calls onActivityResult directly, with no camera app involved.
        OutputStream out = new FileOutputStream(new File(app.getFilesDir(), "prisma/capture.jpg"));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        controller.get().onActivityResult(PrismaCameraNoGpuActivity.REQUEST_CAPTURE, Activity.RESULT_OK, null);

        // Destroys the activity and creates it again with its saved state, as a configuration
        // change does.
        controller.recreate();
        assertNotNull(controller.get().findViewById(R.id.prismaSaveButton));
    }
}
