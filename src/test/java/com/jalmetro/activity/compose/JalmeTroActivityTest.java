/*
 * Exercises the compose screen JalmeTroActivity and its picker JalmeTroPhotoSelectorActivity.
 * Photos are JPEGs written to the cache directory. The picker sees them through the media-store
 * provider from PhotoSelectorActivityTest and a bound MediaStoreScannerService, and the weather
 * tile gets its data from a local MaterialServer. Interaction goes through touch events dispatched
 * from the decor view, so visibility and hit testing count, and run advances the main looper in
 * steps between real sleeps so that background work can finish. The tests cover the weather tile
 * and saving, the tile bar's text, replace and delete actions, a failed save, and an empty
 * selection.
 */
package com.jalmetro.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.activity.PhotoSelectorActivityTest;
import com.jalmetro.activity.view.TCollageScrollImageView;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;
import com.obrora.activity.photoselector.JalmeTroPhotoSelectorActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import materialserver.MaterialServer;
import unnamed.ImageSaver;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JalmeTroActivityTest {

    /**
     * A photo taken in Paris is picked, a weather tile chosen from the list (shown by its icon);
     * the tile shows the place and the weather the stand-in server gives for the photo's position,
     * and saving opens the share page.
     */
    @Test
    public void tileShowsPlaceAndWeatherOfThePhotoAndIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "paris.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The GPS position is written as EXIF degree, minute and second rationals with N and E
        // references, plus a capture time. The place and weather checked later are the ones the
        // server gives for this position.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,51/1,25/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,21/1,7/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:07:14 10:00:00");
        exif.saveAttributes();

        Robolectric.setupContentProvider(PhotoSelectorActivityTest.MediaStoreProvider.class, "media");
        // Media ids 1 to 3 all open this same file, so whichever of those rows the picker reads
        // gets the photo with its GPS tags.
        for (int id = 1; id <= 3; id++) {
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id), () -> open(photo));
        }
        // The picker's bindService call is answered with the real service's binder, without any
        // actual media scan.
        bindMediaScanner(app);
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            JalmeTroPhotoSelectorActivity selector = Robolectric.buildActivity(JalmeTroPhotoSelectorActivity.class).setup().get();
            GridView photos = null;
            // Waits until the grid holds at least two items, then clicks position 0 and finishes
            // the selection, which must start JalmeTroActivity.
            for (int i = 0; i < 200 && (photos == null || photos.getCount() < 2); i++) {
                run(1);
                photos = (GridView) selector.findViewById(R.id.encrypt_gridView);
            }
            photos.performItemClick(null, 0, 0);
            selector.onSelectionDone();
            Intent compose = shadowOf(selector).getNextStartedActivity();
            assertEquals(JalmeTroActivity.class.getName(), compose.getComponent().getClassName());

            // visible() attaches the window, so that getGlobalVisibleRect and dispatched touches
            // reflect the real layout.
            JalmeTroActivity activity = Robolectric.buildActivity(JalmeTroActivity.class, compose).setup().visible().get();
            run(10);
            // The panels stay out of sight until opened: a tap on the photo reaches it and opens the filters.
            View filters = activity.findViewById(R.id.filter_expand_menu);
            assertFalse(filters.getGlobalVisibleRect(new Rect()));
            View photoTile = ((ViewGroup) activity.findViewById(R.id.scrollViewlayout)).getChildAt(0);
            int[] at = new int[2];
            photoTile.getLocationInWindow(at);
            // DOWN and UP at the tile's centre in window coordinates, sent from the decor view so
            // that the events must get through every parent to reach the tile.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                        at[0] + photoTile.getWidth() / 2f, at[1] + photoTile.getHeight() / 2f, 0));
            }
            run(10);
            assertTrue(filters.getGlobalVisibleRect(new Rect()));
            // The filter panel is closed with its OK button before the tile list's weather button
            // is pressed.
            activity.findViewById(R.id.btn_collage_filter_ok).performClick();
            run(10);
            View tileList = activity.findViewById(R.id.tilelistview);
            tileList.findViewById(R.id.btncollage_weather).performClick();
            GridView tiles = (GridView) tileList.findViewById(R.id.gridview);
            // The first tile view is built from the adapter; its icon must hold a bitmap, because
            // tiles are shown by icon.
            View firstTile = tiles.getAdapter().getView(0, null, tiles);
            assertNotNull(((BitmapDrawable) ((ImageView) firstTile.findViewById(R.id.icon)).getDrawable()).getBitmap());
            tiles.performItemClick(firstTile, 0, 0);
            List<String> texts = new ArrayList<>();
            // Polls for at most 200 run steps, collecting the text of shown TextViews under the
            // photo layout, until both the place and the weather text appear.
            for (int i = 0; i < 200 && !(texts.contains("Paris, France") && texts.contains("Clear")); i++) {
                run(1);
                texts.clear();
                collectTexts(activity.findViewById(R.id.scrollViewlayout), texts);
            }
            assertTrue(texts.toString(), texts.contains("Paris, France"));
            assertTrue(texts.toString(), texts.contains("Clear"));

            activity.findViewById(R.id.btn_save).performClick();
            Intent share = null;
            // Saving finishes asynchronously, so the loop polls for the started share intent for
            // at most 100 run steps.
            for (int i = 0; i < 100 && share == null; i++) {
                run(1);
                share = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
            // The extra holds the saved image as a URI string, and the file behind its path must
            // not be empty.
            Uri saved = Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri"));
            assertTrue(new File(saved.getPath()).length() > 0);
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /**
     * A tap on a photo tile brings up its bar; Title and Caption set the tile's words, Photo
     * puts the photo picked in the picker into the tile, Delete takes the tile out.
     */
    @Test
    public void tileBarTitlesCaptionsReplacesAndDeletesATile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> uris = new ArrayList<>();
        for (int color : new int[] {Color.BLUE, Color.GREEN, Color.RED}) {
            File photo = new File(app.getCacheDir(), color + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(photo).toString());
        }
        // The red photo is held out of the intent and returned later as the picker result, so the
        // screen starts with only the blue and green photos.
        String picked = uris.remove(2);
        JalmeTroActivity activity = Robolectric.buildActivity(JalmeTroActivity.class,
                new Intent(app, JalmeTroActivity.class).putStringArrayListExtra("SelectedImageUriStrings", uris)).setup().visible().get();
        run(10);
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.scrollViewlayout);
        TCollageScrollImageView tile = (TCollageScrollImageView) tiles.getChildAt(0);
        tap(activity, tile);
        int[] words = {R.id.title_add_btn, R.id.caption_add_btn};
        // For title and then caption: tap the button, put "Words " plus the index into the editor
        // and confirm. This gives "Words 0" for the title and "Words 1" for the caption.
        for (int i = 0; i < words.length; i++) {
            tap(activity, activity.findViewById(words[i]));
            ((TextView) activity.findViewById(R.id.textEditor)).setText("Words " + i);
            activity.findViewById(R.id.textModifyButton).performClick();
            run(10);
        }
        assertEquals("Words 0", tile.getTitleView().getText().toString());
        assertEquals("Words 1", tile.getCaptionView().getText().toString());

        tap(activity, activity.findViewById(R.id.btn_jalmetro_choosephoto));
        // The choose-photo button must start an activity for result, and the test answers that
        // request directly with the red photo's URI as data.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        // The replacement loads asynchronously, so the loop waits until the tile's centre pixel
        // turns red.
        for (int i = 0; i < 100 && !showsRed(tile); i++) {
            run(1);
        }
        assertTrue(showsRed(tile));

        tap(activity, activity.findViewById(R.id.delete_image_btn));
        run(10);
        // The tile must be gone from the layout, and the selected URIs must drop from 2 to 1.
        assertEquals(-1, tiles.indexOfChild(tile));
        assertEquals(1, activity.getSelectedImageUris().size());
    }

    /** A save folder that cannot be made: the failure is told, the screen is freed and save can be tapped again. */
    @Test
    public void failedSaveFreesTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> uris = new ArrayList<>();
        File photo = new File(app.getCacheDir(), "blue.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        uris.add(Uri.fromFile(photo).toString());
        // A plain file named gone is created, and the save path below is set to a folder beneath
        // it. That folder cannot be made, because one of its parents is a file.
        File blocker = new File(app.getCacheDir(), "gone");
        blocker.createNewFile();
        JalmeTroActivity activity = Robolectric.buildActivity(JalmeTroActivity.class,
                new Intent(app, JalmeTroActivity.class).putStringArrayListExtra("SelectedImageUriStrings", uris)).setup().visible().get();
        ImageSaver.setSavePath(new File(blocker, "ObroRa").getAbsolutePath() + "/");
        run(10);
        View save = activity.findViewById(R.id.btn_save);
        save.performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            run(1);
        }
        // The failure must show the save-failure toast, leave the latest dialog closed and
        // re-enable the save button.
        assertEquals(activity.getString(R.string.photo_share_save_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(save.isEnabled());
    }

    /** With no photo picked, the picker stays and says so instead of opening the compose screen. */
    @Test
    public void noPhotoPickedOpensNothing() {
        bindMediaScanner(RuntimeEnvironment.getApplication());
        JalmeTroPhotoSelectorActivity selector = Robolectric.buildActivity(JalmeTroPhotoSelectorActivity.class).setup().get();
        selector.onSelectionDone();
        assertNull(shadowOf(selector).getNextStartedActivity());
        assertEquals(selector.getString(R.string.photo_selected_zero), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Answers the app's bindService for MediaStoreScannerService with a service built and created
     * by Robolectric.
     */
    private static void bindMediaScanner(Application app) {
        MediaStoreScannerService service = Robolectric.buildService(MediaStoreScannerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaStoreScannerService.class), service.onBind(null));
    }

    /**
     * FileNotFoundException is rethrown unchecked so that this method fits the input-stream
     * supplier lambda.
     */
    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks the tree depth first and adds only TextViews whose isShown is true. Children of a
     * hidden group are visited, but they are not shown, so they add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Only the red photo passes this test: a centre red channel above 200. The blue and green
     * photos have a red channel near 0.
     */
    private static boolean showsRed(TCollageScrollImageView tile) {
        Bitmap shown = tile.getCenterBitmap();
        return Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 200;
    }

    /**
     * Sends DOWN and UP at the view's centre in window coordinates with event times of 0, then
     * runs 10 looper steps so that the tap's effects settle.
     */
    private static void tap(android.app.Activity activity, View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        run(10);
    }

    /**
     * Each step sleeps 50 ms of real time for background threads, then moves the paused main
     * looper's clock 100 ms ahead and runs what falls due. For example, run(10) takes about 0.5 s
     * of real time and covers 1 s of looper time.
     */
    private static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
