/*
 * Runs the album editor end to end with style 3001, which installServerStyle downloads from a
 * local MaterialServer and registers with TAblumManager; other tests call that method too.
 * makeAlbum plays the user's steps: music and title tip on start, the page turn to the photo page,
 * and the photo picker. It then hands back a composed page through the same broadcast
 * AlbumsComposeActivity sends, sets a new title and saves. One test checks the saved album's
 * files; the other also shares the album through an installed package and checks that the uploaded
 * link is sent.
 */
package com.obrora.ablum.albumpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinedor.photoselector.activity.PhotoSelectorActivityTest;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.obrora.ablum.TAblumManager;
import com.obrora.ablum.activity.AlbumsPhotoSelectorActivity;
import com.obrora.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import materialserver.MaterialServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AblumInfo;
import unnamed.AblumPhotoInfo;
import unnamed.BackgroundMusicManager;
import unnamed.TMagDownloadManager;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TAlbumPageActivityTest {

    /** Downloads the stand-in server's album style 3001 into the album manager. */
    public static void installServerStyle() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        try {
            AblumInfo style = new AblumInfo();
            style.setId(3001);
            style.folderName = "simple_album";
            // The zip URL is set directly on the style, so this download does not use the
            // TServiceUrls property.
            style.zipUrl = "http://localhost:" + server.getPort() + "/zips/albums/simple_album.zip";
            // Only onSuccess2 acts: it registers the unpacked style, which is what the poll below
            // waits for; on failure the poll runs through its 200 rounds and the method returns.
            TMagDownloadManager.getInstance().download(style, new TMagDownloadManager.DownloadListener() {
                public void onStart2(AblumInfo info) {}
                public void onProgress2(AblumInfo info, float progress) {}
                public void onSuccess2(AblumInfo info) { TAblumManager.instance().downloadblumStyleFinished(info); }
                public void onFailure2(AblumInfo info) {}
            });
            for (int i = 0; i < 200 && !TAblumManager.instance().isExistAblumById(3001); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } finally {
            // The server is stopped once the wait ends, so callers that need a server for later
            // requests start their own.
            server.stop();
        }
    }

    /**
     * The album plays its music; turning to the photo page offers the photo picker; the
     * composed page, the new title and save write the album folder with its images and conf.json.
     */
    @Test
    public void makesAndSavesAnAlbum() throws Exception {
        ActivityController<TAlbumPageActivity> controller = makeAlbum("Summer");
        List<AblumPhotoInfo> mine = TAblumManager.instance().getAllMyAblumInfos();
        // The first entry of getAllMyAblumInfos is taken as the album just saved.
        AblumPhotoInfo saved = mine.get(0);
        assertEquals("Summer", saved.getName());
        assertTrue(new File(saved.getDirPath(), "conf.json").exists());
        // 000.jpg is the page file makeAlbum writes.
        assertTrue(saved.getImageNames().contains("000.jpg"));
        controller.pause().stop().destroy();
    }

    /** Sharing to WhatsApp uploads the zipped album and hands the returned link on. */
    @Test
    public void sharesTheAlbumLink() throws Exception {
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            PackageInfo whatsApp = new PackageInfo();
            whatsApp.packageName = "com.whatsapp";
            // Installing a package named com.whatsapp into the shadow package manager makes that
            // share choice appear.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
            ActivityController<TAlbumPageActivity> controller = makeAlbum("Trip");
            // The latest dialog is the share chooser left open after save; its buttons are matched
            // by their text.
            ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_container);
            for (int i = 0; i < items.getChildCount(); i++) {
                if ("WhatsApp".equals(((Button) items.getChildAt(i)).getText().toString())) {
                    items.getChildAt(i).performClick();
                }
            }
            List<AblumPhotoInfo> mine = TAblumManager.instance().getAllMyAblumInfos();
            AblumPhotoInfo saved = mine.get(0);
            // Each round idles the looper so results posted back after the upload can set the
            // share URL; the wait ends after 200 rounds.
            for (int i = 0; i < 200 && saved.getShareUrl() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(saved.getShareUrl().startsWith("http://localhost:" + server.getPort() + "/albums/"));
            Intent sent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.whatsapp", sent.getPackage());
            // Only the end of the sent text is checked, so any wording before the link may change.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(saved.getShareUrl()));
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** A first-use tip is showing its words on its veil. */
    private static void assertTip(TAlbumPageActivity activity, int veil, int tip) {
        // veil is a TextView id and tip a string resource id.
        TextView shown = (TextView) activity.findViewById(veil);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(activity.getString(tip), shown.getText().toString());
    }

    /** Makes an album of style 3001 as a user would and saves it under the given title. */
    private ActivityController<TAlbumPageActivity> makeAlbum(String title) throws Exception {
        installServerStyle();
        // Any music file reports 1000 ms and prepares at once, so isPlaying can turn true.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Both storage permissions are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent().putExtra("SelectedTAblumInfoId", 3001);
        ActivityController<TAlbumPageActivity> controller =
                Robolectric.buildActivity(TAlbumPageActivity.class, start).setup();
        TAlbumPageActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BackgroundMusicManager.getInstance(activity).isPlaying());
        assertTip(activity, R.id.title_mask, R.string.album_title_tip);

        // The first save press turns to the photo page rather than saving; idleFor runs a second
        // of delayed posts before the photo tip is checked.
        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTip(activity, R.id.photo_mask, R.string.album_photo_tip);
        activity.findViewById(R.id.btnEdit).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumsPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The style's photo page takes one image.
        assertEquals(1, picker.getIntExtra("SelectedComposeInfoImageCount", 0));
        PhotoSelectorActivityTest.setUpMediaStore();
        AlbumsPhotoSelectorActivity pickerPage = Robolectric.buildActivity(AlbumsPhotoSelectorActivity.class, picker).setup().visible().get();
        // A non-zero grid height shows the picker laid out its photos after visible().
        assertTrue(PhotoSelectorActivityTest.photoGrid(pickerPage).getHeight() > 0);

        // Instead of composing, the test writes a blank 64x96 JPEG as 000.jpg into the folder the
        // picker intent names, then sends the finish broadcast with its path.
        File page = new File(activity.getOrCreateAlbumDir(picker.getStringExtra("SelectedAblumFolder")), "000.jpg");
        FileOutputStream out = new FileOutputStream(page);
        Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        activity.sendBroadcast(new Intent("AlbumsComposeFinished").putExtra("AlbumsComposeBitmap", page.getAbsolutePath()));
        ((EditText) activity.findViewById(R.id.textEditor)).setText(title);
        activity.findViewById(R.id.textModifyButton).performClick();

        Thread.sleep(350);
        // mine is read once, so the poll below only sees the save if getAllMyAblumInfos returns
        // the list the manager appends to.
        List<AblumPhotoInfo> mine = TAblumManager.instance().getAllMyAblumInfos();
        int before = mine.size();
        activity.findViewById(R.id.btn_save).performClick();
        for (int i = 0; i < 100 && mine.size() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the poll the extra wait and idle let work after the save settle;
        // sharesTheAlbumLink reads the latest dialog right after this returns.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The caller owns the controller and must pause, stop and destroy it.
        return controller;
    }
}
