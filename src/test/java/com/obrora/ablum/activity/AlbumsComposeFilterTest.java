/*
 * Tests the pay path of the compose screen's filter strip against a local MaterialServer. A
 * one-photo page of a hand-built style 78 is composed, the strip's last button opens the pay list,
 * and the film group (groupId 2) is opened. A download press before the sku is marked bought must
 * leave the label off the download text. After PurchaseManager marks it bought, one press
 * downloads the group and a further press applies it, empties the back stack and changes the
 * composed page. shownPage, findList and composePage are the polling, view-search and setup
 * helpers the test relies on.
 */
package com.obrora.ablum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMaskInfo;
import com.obrora.ablum.TAblumManager;
import com.obrora.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import materialserver.MaterialServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import unnamed.AblumInfo;
import unnamed.FilterRepository;
import unnamed.PayResourceManager;
import unnamed.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsComposeFilterTest {

    /**
     * The "+" of the album page's filter strip opens the pay list; a sold filter group stays
     * locked there (billing never completes); once bought it is downloaded and applied, which closes
     * the pay pages and puts the group's filter on the page's photo.
     */
    @Test
    public void soldGroupStaysLockedUntilBought() throws Exception {
        // Port 0 lets the server pick a free port; the system property points TServiceUrls at it,
        // and the finally block clears it and stops the server so later tests see neither.
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        // The filter singletons are made afresh on this test's files folder.
        for (Class<?> single : new Class<?>[] {FilterRepository.class, PayResourceManager.class}) {
            // Setting the static field to null makes the next getInstance build a new object;
            // getDeclaredField throws NoSuchFieldException if the field is not named exactly
            // instance.
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        try {
            ActivityController<AlbumsComposeActivity> controller = composePage();
            AlbumsComposeActivity activity = controller.get();
            ImageView page = (ImageView) activity.findViewById(R.id.composeImageView);
            // Passing null as previous takes the first bitmap shown as the page before any filter.
            Bitmap before = shownPage(page, null);
            ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.filterView2)).getChildAt(0);
            // The last child of the strip's first child is the button that opens the pay list.
            strip.getChildAt(strip.getChildCount() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView groups = findList(activity.findViewById(R.id.container_all));
            int film = -1;
            // List position i is matched to repository group i, so this assumes the rows follow
            // getGroups() order; if no group has id 2, film stays -1.
            for (int i = 0; i < groups.getCount(); i++) {
                if (FilterRepository.getInstance(activity).getGroups().get(i).groupId == 2) {
                    film = i;
                }
            }
            groups.performItemClick(null, film, film);
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
            // The newest fragment is taken as the group's gallery page.
            View gallery = shown.get(shown.size() - 1).getView();
            TextView label = (TextView) gallery.findViewById(R.id.filter_use_text);
            gallery.findViewById(R.id.btn_download).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With billing never completing, the label must not read the download text.
            assertNotEquals(activity.getString(R.string.download), label.getText().toString());

            // Marking filter_film_199 bought lets the next press download the group.
            PurchaseManager.setSkuBought(activity, "filter_film_199", true);
            gallery.findViewById(R.id.btn_download).performClick();
            FilterRepository repository = FilterRepository.getInstance(activity);
            // In paused looper mode idleFor advances the looper clock by 100 ms so delayed posts
            // run, while sleep gives the download thread real time; after 200 rounds the assertion
            // below fails.
            for (int i = 0; i < 200 && !repository.isGroupDownloaded(2); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(repository.isGroupDownloaded(2));
            // A press on the downloaded group applies it; an empty back stack shows the pay pages
            // were popped.
            gallery.findViewById(R.id.btn_download).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
            // A different pixel at the same spot of the newly shown page shows the filter altered
            // the photo.
            assertNotEquals(before.getPixel(320, 480), shownPage(page, before).getPixel(320, 480));
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** The page the view shows once it is another than previous. */
    private static Bitmap shownPage(ImageView page, Bitmap previous) throws Exception {
        // Polls up to 300 rounds of idle plus a 10 ms sleep; a bitmap counts as new by object
        // identity, not content, and an AssertionError ends the wait after about three seconds.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (page.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) page.getDrawable()).getBitmap() != previous) {
                return ((BitmapDrawable) page.getDrawable()).getBitmap();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the page was not composed");
    }

    /**
     * Depth-first search that returns the first ListView in pre-order at or under view, or null if
     * there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ActivityController<AlbumsComposeActivity> composePage() throws Exception {
        // A one-photo page 320 by 480 with one mask whose inner frame spans 20,40 to 300,440;
        // resId 6 and album id 78 must match the intent extras below.
        TPhotoComposeInfo page = new TPhotoComposeInfo();
        page.resId = 6;
        page.imageCount = 1;
        page.width = 320;
        page.height = 480;
        TPhotoMaskInfo mask = new TPhotoMaskInfo();
        mask.innerFrame = new RectF(20, 40, 300, 440);
        page.photoMaskInfoArray = new ArrayList<TPhotoMaskInfo>();
        page.photoMaskInfoArray.add(mask);
        AblumInfo album = new AblumInfo();
        album.setId(78);
        album.addComposeInfo(page);
        // Registering the album with the manager is what lets the activity find style 78 by the id
        // in the intent.
        TAblumManager.instance().downloadblumStyleFinished(album);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap colour = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The photo is a flat 64x48 image of rgb(200, 60, 30).
        colour.eraseColor(Color.rgb(200, 60, 30));
        colour.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(Uri.fromFile(photo).toString());
        Intent intent = new Intent().putExtra("SelectedAblumInfoId", 78).putExtra("SelectedComposeInfoResId", 6)
                .putExtra("SelectedAblumFolder", "album2").putStringArrayListExtra("SelectedImageUriStrings", uris);
        // setup() runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(AlbumsComposeActivity.class, intent).setup();
    }
}
