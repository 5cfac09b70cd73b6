/*
 * Tests the magazine composer: saving a template page and opening the share page, counting
 * template use for the library's Recent tab, asking for location only once, switching to the
 * strips template, and sending a server template to its download page. Most tests start from
 * openOnAPhoto, which writes a red photo into a temporary folder and points ImageSaver's save path
 * there. The location, feed and download tests start a local MaterialServer, whose address is
 * passed through a system property that each test clears in finally. Static state such as the
 * location manager and the request flag is reset before it is relied on.
 */
package com.obrora.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.brinedor.comlib.ui.HorizontalListView;
import com.obrora.activity.ObroRaActivity;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;
import com.obrora.activity.library.activity.NewMagLibraryActivity;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TDecorateInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import materialserver.MaterialServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.ImageSaver;
import unnamed.OnlineAdManager;

@RunWith(RobolectricTestRunner.class)
public class MagComposeActivityTest {

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so saved pages do not pile up
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The picked photo is composed into the built-in portrait template 1001 (320x480),
     * whose style strip shows its icon cells at their full height;
     * saving writes the page as an image file of the template's shape and opens the share page with it.
     */
    @Test
    public void savesTheComposedPageAndOpensTheSharePage() throws Exception {
        ActivityController<MagComposeActivity> controller = openOnAPhoto();
        MagComposeActivity activity = controller.get();
        View cell = ((ViewGroup) activity.findViewById(R.id.horizontalReuseListView1)).getChildAt(0);
        // The first cell in the style strip is laid out at the full height its layout params ask
        // for.
        assertEquals(cell.getLayoutParams().height, cell.getHeight());

        // No idling follows, so the save must write the file and start the share page during the
        // click itself.
        activity.findViewById(R.id.btn_save).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        File page = new File(Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri")).getPath());
        assertTrue(page.length() > 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page.getPath(), options);
        // The page keeps the template's 320x480 shape, so the height is width*480/320; for
        // example, 640 px wide gives 960 px high.
        assertEquals(options.outWidth * 480 / 320, options.outHeight);
        // The low-memory flag is not set in this test, so either output width is accepted.
        assertTrue(options.outWidth == MagComposeFragement.OUTPUT_WIDTH
                || options.outWidth == MagComposeFragement.LOW_MEMORY_OUTPUT_WIDTH);
        controller.pause().stop().destroy();
    }

    /**
     * A page saved on the magazine screen counts a use of its template, kept on the
     * device (a new manager reads it), so the library shows its "Recent" tab.
     */
    @Test
    public void savedTemplateLeadsTheLibrarysRecentTab() throws Exception {
        ActivityController<MagComposeActivity> controller = openOnAPhoto();
        controller.get().findViewById(R.id.btn_save).performClick();
        // A new manager reads the stored use count, so this checks that template 1001 was saved to
        // disk and not only held in memory.
        assertEquals(1001, new TPhotoMagComposeManager().getCommonlyUsedInfos().get(0).resId);

        NewMagLibraryActivity library = Robolectric.buildActivity(NewMagLibraryActivity.class).setup().get();
        PagerAdapter tabs = ((ViewPager) library.findViewById(R.id.pager)).getAdapter();
        String titles = "|";
        for (int i = 0; i < tabs.getCount(); i++) {
            // Each title is wrapped in bars, so "|Recent|" matches only a whole tab title.
            titles += tabs.getPageTitle(i) + "|";
        }
        assertTrue(titles, titles.contains("|Recent|"));
    }

    /**
     * The first magazine screen asks for the location until a fix arrives, the next one asks
     * nothing; the location text of the landscape template 1003 shows the place the stand-in
     * server's geocoding names for the fix.
     */
    @Test
    public void locationIsAskedOnceAndShownInTheTemplatesLocationText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Resetting both statics makes the first open below act as the app's first request for
        // location.
        MagComposeActivity.mLocationManager = null;
        ObroRaApplication.haveRequestLocation = false;
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location paris = new Location(LocationManager.NETWORK_PROVIDER);
        paris.setLatitude(48.857);
        paris.setLongitude(2.352);
        paris.setTime(System.currentTimeMillis());
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network provider is switched on and already has a last known location for the fix.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, paris);
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            ArrayList<String> uris = new ArrayList<String>();
            uris.add(Uri.fromFile(tmp.newFile("photo.png")).toString());
            Intent intent = new Intent(app, MagComposeActivity.class);
            intent.putStringArrayListExtra(MagComposeActivity.SelectedImageUriStrings, uris);
            intent.putExtra(MagComposeActivity.SelectedComposeInfoResId, 1003);
            for (int open = 0; open < 2; open++) {
                ActivityController<MagComposeActivity> controller = Robolectric.buildActivity(MagComposeActivity.class, intent).setup();
                // Only the first open registers location listeners; by the second, the first
                // request has been recorded and nothing is asked.
                assertEquals(open == 0, !locations.getLocationUpdateListeners().isEmpty());
                // Sends the fix to any registered listeners and then runs the work they post.
                locations.simulateLocation(paris);
                shadowOf(Looper.getMainLooper()).idle();
                MagComposeFragement page = (MagComposeFragement) controller.get().getSupportFragmentManager()
                        .findFragmentById(R.id.materials_contrainer);
                // Entry 1 of template 1003's decorations is its location text.
                TDecorateInfo location = controller.get().getComposeInfo().decorateInfoArray.get(1);
                // Polls for up to 100 rounds of 50 ms, giving the geocoding call time to return a
                // place name over the network.
                for (int i = 0; i < 100 && !"Paris".equals(page.textOf(1, location)); i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                assertEquals("Paris", page.textOf(1, location));
                controller.pause().stop().destroy();
            }
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /**
     * Picking the built-in strips template in the style strip lays the photo out in strips,
     * and saving writes the strip and hands it to the share page.
     */
    @Test
    public void stripsTemplateIsLaidOutAndSaved() throws Exception {
        ActivityController<MagComposeActivity> controller = openOnAPhoto();
        MagComposeActivity activity = controller.get();

        // This fills the style strip with the strips templates, where template 1004 is searched
        // for; if it is not found, strips stays -1.
        activity.btnStripsClicked();
        ListAdapter styles = ((HorizontalListView) activity.findViewById(R.id.horizontalReuseListView1)).getAdapter();
        int strips = -1;
        for (int i = 0; i < styles.getCount(); i++) {
            if (((TPhotoComposeInfo) styles.getItem(i)).resId == 1004) {
                strips = i;
            }
        }
        activity.onItemClick(null, null, strips, strips);
        // Idling lets the fragment replacement commit, so the container then holds the strips
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.materials_contrainer)
                instanceof MagComposeLinkFragement);

        activity.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share intent marks this picture with the link flag, unlike a page saved from the
        // magazine layout.
        assertTrue(share.getBooleanExtra("ImageUriToShare_IsLink", false));
        assertTrue(new File(Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri")).getPath()).length() > 0);
        controller.pause().stop().destroy();
    }

    /**
     * The home's refresh of the materials feed puts the server's square template 2002,
     * not installed, into the square strip; a tap on it opens its download page.
     */
    @Test
    public void serverTemplateInTheStripOpensItsDownloadPage() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            // The shared ad manager's list is cleared first, so the wait below counts only
            // templates from this refresh.
            OnlineAdManager.getInstance().getComposeInfos().clear();
            Robolectric.buildActivity(ObroRaActivity.class).setup();
            // Polls for up to 200 rounds of 50 ms until the feed has added at least two templates.
            for (int i = 0; i < 200 && OnlineAdManager.getInstance().getComposeInfos().size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            MagComposeActivity activity = openOnAPhoto().get();
            activity.btnSquareClicked();
            ListAdapter styles = ((HorizontalListView) activity.findViewById(R.id.horizontalReuseListView1)).getAdapter();
            int listed = -1;
            for (int i = 0; i < styles.getCount(); i++) {
                // Keeps the last position whose template id is 2002, or -1 if no template has that
                // id.
                listed = ((TPhotoComposeInfo) styles.getItem(i)).resId == 2002 ? i : listed;
            }
            assertTrue(listed >= 0);
            activity.onItemClick(null, null, listed, listed);
            Intent download = shadowOf(activity).getNextStartedActivity();
            assertEquals(MagComposeDownloadActivity.class.getName(), download.getComponent().getClassName());
            // The download page receives the template id under the same extra key the composer
            // reads.
            assertEquals(2002, download.getIntExtra(MagComposeActivity.SelectedComposeInfoResId, 0));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** The magazine screen on one red photo and the portrait template 1001, saving into a temporary folder. */
    private ActivityController<MagComposeActivity> openOnAPhoto() throws Exception {
        File photo = tmp.newFile("photo.png");
        // The photo is 60x40 and solid red.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Saved pages go into a "saved" subfolder of the temporary folder, which the rule deletes
        // after the test.
        ImageSaver.setSavePath(tmp.newFolder("saved").getPath());
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(Uri.fromFile(photo).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagComposeActivity.class);
        intent.putStringArrayListExtra(MagComposeActivity.SelectedImageUriStrings, uris);
        // Template 1001 is the built-in portrait template, 320x480.
        intent.putExtra(MagComposeActivity.SelectedComposeInfoResId, 1001);
        return Robolectric.buildActivity(MagComposeActivity.class, intent).setup();
    }
}
