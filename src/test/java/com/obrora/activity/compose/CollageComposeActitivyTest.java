/*
 * Runs the collage editor in Robolectric with the looper paused and checks layout, stickers, text,
 * effects, background, per-photo edits, filters, saving and recreation. Test photos are small
 * solid PNGs written to the cache folder and passed in as URI strings. The run() helper alternates
 * real sleeps with main-looper idling, so work done on other threads can post its results to the
 * UI. Results are read by rendering the collage offscreen with cellPixel and by reading the
 * activity's private bitmap list through reflection. The sticker test starts a local
 * MaterialServer, whose address reaches the app through a system property that must be cleared
 * afterwards.
 */
package com.obrora.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.brinedor.comlib.ui.HorizontalListView;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.model.res.TFrameItemInfo;
import com.calmedex.view.CollageStickerTitleItemView;
import com.calmedex.view.ImageCollageView;
import com.obrora.activity.commonview.TCollageEffectsView;
import com.obrora.activity.photoselector.SinglePhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.time.Duration;
import java.util.ArrayList;

import materialserver.MaterialServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CollageBackgroundManager;
import unnamed.FilterRepository;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CollageComposeActitivyTest {

    /**
     * Two picked photos are laid out in the chosen layout, a sticker of the server's pack
     * (downloaded when picked) and a text are added, and saving writes the picture and opens the
     * share page with it.
     */
    @Test
    public void collageIsLaidOutAndSavedToTheSharePage() throws Exception {
        // The server serves the files under stubs/server/packs on port 0, and the port it actually
        // bound is read back with getPort to build the address.
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            ArrayList<String> uris = new ArrayList<>();
            // Two 40x30 photos are written, the first red and the second blue.
            for (int i = 0; i < 2; i++) {
                File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
                Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                b.eraseColor(i == 0 ? Color.RED : Color.BLUE);
                FileOutputStream out = new FileOutputStream(f);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                uris.add(Uri.fromFile(f).toString());
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageComposeActitivy.class);
            intent.putStringArrayListExtra("SelectedImageUriStrings", uris);
            // Ratio "Ratio_1_1" selects a square layout, which is why the collage's width and
            // height must be equal below.
            intent.putExtra("SelectedComposeInfoRatio", "Ratio_1_1");
            intent.putExtra("SelectedComposeInfoIndex", 0);
            ActivityController<CollageComposeActitivy> controller =
                    Robolectric.buildActivity(CollageComposeActitivy.class, intent).setup().visible();
            CollageComposeActitivy activity = controller.get();
            // Forty rounds of 50 ms sleep and 100 ms of looper time: about 2 s of real time for
            // loading threads and 4 s of virtual time for posted tasks.
            run(40);
            ImageCollageView collage = (ImageCollageView) activity.findViewById(R.id.collage_compose_view);
            assertTrue(collage.getSizeWidth() > 0);
            assertEquals(collage.getSizeWidth(), collage.getSizeHeight());

            activity.onTabSelected("Sticker");
            run(10);
            HorizontalListView packs = (HorizontalListView) activity.findViewById(R.id.titlelistview);
            // Builds the cell view for pack 2 so it can be passed to the click, and later cast to
            // read its sticker list.
            View basic = packs.getAdapter().getView(2, null, packs);
            packs.performItemClick(basic, 2, 0);
            // The pack is not on the device yet, so picking it starts a download and shows a
            // progress dialog with this message.
            assertEquals("Downloading", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
            run(20);
            // The server logs each request line, which proves the pack zip was fetched from it.
            assertTrue(server.requests.contains("GET /zips/stickers/basic.zip"));
            // Once the zip is unpacked, the first sticker in the pack has a source image.
            assertNotNull(((CollageStickerTitleItemView) basic).getTieZhiListInfo().listArray.get(0).getSrcImage());
            ViewGroup stickers = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.page_scroll_view)).getChildAt(0);
            // The first child of the scroll view's content holds the sticker rows; this is the
            // first cell of the first row, named "heart".
            View heart = ((ViewGroup) stickers.getChildAt(0)).getChildAt(0);
            assertEquals("heart", heart.getContentDescription());
            heart.performClick();
            activity.onTextConfirmed("Hello");
            // A null view is passed because the handler is called directly rather than through a
            // button tap.
            activity.saveShareBtnClicked(null);
            run(40);

            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
            // The share page gets the saved file as a URI string; a non-empty file shows the save
            // finished before the page opened.
            Uri saved = Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri"));
            assertTrue(new File(saved.getPath()).length() > 0);
            controller.pause().stop().destroy();
        } finally {
            // Clearing the property and stopping the server in finally means a failed assert does
            // not leave later tests pointing at a closed port.
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /**
     * The effects, background, per-photo replace, rotate, flip, swap and filter-strength
     * actions change the collage; saving writes it 960 px wide (612 on a low-memory device) and
     * enters it in the media store.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void panelsChangeTheCollageAndSaveKeepsItsSize() throws Exception {
        ActivityController<CollageComposeActitivy> controller = openWithRedAndBluePhotos();
        CollageComposeActitivy activity = controller.get();
        run(40);
        ImageCollageView collage = (ImageCollageView) activity.findViewById(R.id.collage_compose_view);

        activity.onTabSelected("Effects");
        ((TCollageEffectsView) activity.findViewById(R.id.collage_effects_view)).setProgress(0.5f, 0.5f, 0.5f);
        assertEquals(15, collage.getSpaceDp());
        assertEquals(15, collage.getEdgeDp());
        assertEquals(20, collage.getRadiusDp());
        activity.onTabSelected("BG");
        // The second solid-colour background; its colour is checked later at pixel (2,2) of the
        // saved picture, which lies in the border.
        TFrameItemInfo bg = CollageBackgroundManager.getInstance().getColorItems().get(1);
        activity.onItemSelected(bg);

        // A tap at a quarter of the width and height falls in the first cell of the square layout,
        // so photo 0 is selected.
        tap(collage, collage.getSizeWidth() / 4, collage.getSizeHeight() / 4);
        assertEquals(0, collage.getSelectIndex());
        int height = bitmaps(activity).get(0).getHeight();
        activity.onRotatePhotoClick(null);
        // A quarter turn swaps the photo's sides, so its old height becomes its new width.
        assertEquals(height, bitmaps(activity).get(0).getWidth());
        // photo() paints a white 4x4 top-left corner. After a clockwise quarter turn, that corner
        // sits at the top right and (0,0) is red. The horizontal flip then brings the white corner
        // back to (0,0).
        assertEquals(Color.RED, bitmaps(activity).get(0).getPixel(0, 0));
        activity.onFlipChanged(null, true);
        assertEquals(Color.WHITE, bitmaps(activity).get(0).getPixel(0, 0));
        activity.onBitmapExchanged(0, 1);
        // After the swap, slot 0 holds the blue photo; (20,15) is the middle of a 40x30 photo,
        // away from the white corner.
        assertEquals(Color.BLUE, bitmaps(activity).get(0).getPixel(20, 15));

        activity.onChoosePhotoClick(null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SinglePhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // Sends the picker's result back as if a green photo had been chosen, and the test expects
        // it to replace the photo in slot 1.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(photo("c", 40, 30, Color.GREEN))));
        run(20);
        assertEquals(Color.GREEN, bitmaps(activity).get(1).getPixel(20, 15));

        AppPayItemInfo mono = null;
        // Searches group 1 for the filter named "Mono"; if none is found, mono stays null.
        for (AppPayItemInfo item : FilterRepository.getInstance(activity).getGroupById(1).filterInfos) {
            if ("Mono".equals(item.name)) {
                mono = item;
            }
        }
        activity.onFilterItemSelected(null, mono);
        run(20);
        // The point at three quarters of the width and height lies in the second cell. A red
        // channel within 6 of the green channel means the green photo turned grey.
        int grey = cellPixel(collage, 3 * collage.getSizeWidth() / 4, 3 * collage.getSizeHeight() / 4);
        assertEquals(Color.red(grey), Color.green(grey), 6);
        activity.onOpacityChanged(null, 0f);
        run(20);
        // At opacity 0 the filter no longer shows, and the cell renders pure green again.
        assertEquals(Color.GREEN, cellPixel(collage, 3 * collage.getSizeWidth() / 4, 3 * collage.getSizeHeight() / 4));

        // The low-memory flag is a static shared by every test, so its value is saved here and
        // restored in finally.
        boolean lowMemory = ObroRaApplication.isLowMemoryDevice;
        try {
            ObroRaApplication.isLowMemoryDevice = false;
            Bitmap out = decode(saveAndShare(activity));
            // On a normal device the saved picture is 960 px wide; on a low-memory device it is
            // 612 px wide.
            assertEquals(960, out.getWidth());
            assertEquals(bg.getColor(), out.getPixel(2, 2));
            ObroRaApplication.isLowMemoryDevice = true;
            File saved = saveAndShare(activity);
            assertEquals(612, decode(saved).getWidth());
            // The second save made the second media-store insert, and its DATA column must hold
            // the saved file's path.
            assertEquals(saved.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(1)
                    .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        } finally {
            ObroRaApplication.isLowMemoryDevice = lowMemory;
        }

        // A locked group lists no filters until the group screen's Apply hands its id back.
        HorizontalListView groups = (HorizontalListView) activity.findViewById(R.id.filterView2);
        AppPayGroup film = FilterRepository.getInstance(activity).getGroupById(2);
        int position = FilterRepository.getInstance(activity).getGroups().indexOf(film);
        groups.performItemClick(groups.getAdapter().getView(position, null, groups), position, 0);
        ListAdapter filters = ((HorizontalListView) activity.findViewById(R.id.filteritemlistView)).getAdapter();
        assertEquals(0, filters.getCount());
        // requestFilterGroup is the request code the activity uses for the group screen. Returning
        // applyFilterId 2 makes the same adapter list all of group 2's filters.
        activity.onActivityResult(activity.requestFilterGroup, Activity.RESULT_OK, new Intent().putExtra("applyFilterId", 2));
        assertEquals(film.filterInfos.size(), filters.getCount());
        controller.pause().stop().destroy();
    }

    /** An image picked in the background panel's image strip fills the collage behind the photos. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundImagePickedInThePanelFillsTheCollage() throws Exception {
        ActivityController<CollageComposeActitivy> controller = openWithRedAndBluePhotos();
        CollageComposeActitivy activity = controller.get();
        run(40);
        ImageCollageView collage = (ImageCollageView) activity.findViewById(R.id.collage_compose_view);
        // Before any background is picked, the collage's corner pixel (1,1) renders white.
        assertEquals(Color.WHITE, cellPixel(collage, 1, 1));

        activity.onTabSelected("BG");
        HorizontalListView images = (HorizontalListView) activity.findViewById(R.id.image_bg_listview);
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        Bitmap bg = CollageBackgroundManager.getInstance().getGridBackItems().get(0).getImageBitmap();
        // The corner of the collage must show the top-left pixel of the first grid background
        // image.
        assertEquals(bg.getPixel(0, 0), cellPixel(collage, 1, 1));
        controller.pause().stop().destroy();
    }

    /** Turning the device rebuilds the screen, which keeps the picked photos and stays open. */
    @Test
    public void turnedScreenKeepsTheCollage() throws Exception {
        ActivityController<CollageComposeActitivy> controller = openWithRedAndBluePhotos();
        run(20);
        // recreate() destroys the activity and builds a new one from the same intent, as a
        // configuration change does.
        controller.recreate();
        run(20);
        assertFalse(controller.get().isFinishing());
        // Both photos are still loaded in the new activity's bitmap list.
        assertEquals(2, bitmaps(controller.get()).size());
        controller.pause().stop().destroy();
    }

    /** Opens the collage screen, square, with a red and a blue 40x30 photo. */
    private static ActivityController<CollageComposeActitivy> openWithRedAndBluePhotos() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        uris.add(photo("a", 40, 30, Color.RED));
        uris.add(photo("b", 40, 30, Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageComposeActitivy.class);
        intent.putStringArrayListExtra("SelectedImageUriStrings", uris);
        // No layout index extra is given, so the activity uses its default layout for the square
        // ratio.
        intent.putExtra("SelectedComposeInfoRatio", "Ratio_1_1");
        return Robolectric.buildActivity(CollageComposeActitivy.class, intent).setup().visible();
    }

    /**
     * Writes a solid-colour PNG of the given size to the cache folder and returns its file URI as
     * a string.
     */
    private static String photo(String name, int w, int h, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // -1 is opaque white as an ARGB int. With offset 0 and a stride of 4, the sixteen values
        // fill the 4x4 block at (0,0).
        b.setPixels(new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, 0, 4, 0, 0, 4, 4);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(f).toString();
    }

    /**
     * Each call pops the next started intent, so two saves in a row each return their own file.
     */
    private static File saveAndShare(CollageComposeActitivy activity) throws Exception {
        activity.saveShareBtnClicked(null);
        run(40);
        return new File(Uri.parse(shadowOf(activity).getNextStartedActivity()
                .getStringExtra("PhotoShareActivity_ToShareImageUri")).getPath());
    }

    private static Bitmap decode(File file) throws Exception {
        // Reads the whole file first and decodes it from memory.
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static void tap(View view, float x, float y) {
        // A down and an up event 10 ms apart at the same point reach the view as one tap; both
        // events use meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int cellPixel(ImageCollageView collage, int x, int y) {
        Bitmap b = Bitmap.createBitmap(collage.getSizeWidth(), collage.getSizeHeight(), Bitmap.Config.ARGB_8888);
        // Draws the collage at scale 1 into a bitmap of its own size, giving the rendered result
        // with filter and background, apart from what the screen shows.
        collage.drawInSaveCanvas(new Canvas(b), 1f, b.getWidth(), b.getHeight());
        return b.getPixel(x, y);
    }

    @SuppressWarnings("unchecked")
    private static List<Bitmap> bitmaps(CollageComposeActitivy activity) throws Exception {
        Field f = CollageComposeActitivy.class.getDeclaredField("collageBitmaps");
        f.setAccessible(true);
        // Returns the activity's own list, so a later call sees edits made in between.
        return (List<Bitmap>) f.get(activity);
    }

    private static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // The real sleep gives worker threads time to finish. Idling then runs the tasks they
            // posted, which the paused looper would otherwise hold.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
