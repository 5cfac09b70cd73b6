/*
 * Builds three saved albums of style 3001 by hand, each with its own folder and an empty
 * conf.json, then drives the my-albums list. A tap on a cell starts the album player, which must
 * start the background music. In edit mode two selected cells are deleted through the confirmation
 * dialog. The checks look at the remaining list and at which folders are still on disk.
 */
package com.obrora.ablum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obrora.ablum.TAblumManager;
import com.obrora.ablum.albumpage.TAlbumPageActivityTest;
import com.obrora.ablum.albumpage.TMyAlbumPageActivity;
import com.obrora.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AblumPhotoInfo;
import unnamed.BackgroundMusicManager;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TMyAblumListActivityTest {

    /** My albums lists the saved albums; one plays; two selected are deleted from list and disk. */
    @Test
    public void listsPlaysAndDeletesAlbums() throws Exception {
        TAlbumPageActivityTest.installServerStyle();
        // Every data source reports a 1000 ms duration with no preparation delay, so the shadow
        // media player can prepare the music without real files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TAblumManager manager = TAblumManager.instance();
        List<File> folders = new ArrayList<File>();
        for (int i = 0; i < 3; i++) {
            File folder = new File(manager.getAblumCacheDir(), "mine" + i);
            folder.mkdirs();
            new File(folder, "conf.json").createNewFile();
            AblumPhotoInfo info = new AblumPhotoInfo();
            // Ids come from the manager, which is asked again after each save.
            info.setId(manager.getNextMyAblumId());
            info.setName("album" + i);
            info.setAlbumInfo(manager.getTAblumInfoById(3001));
            info.setFolderPath(folder.getAbsolutePath());
            info.setCreateDate(new Date());
            info.setImageNames(new ArrayList<String>());
            manager.saveNewMyAblumInfo(info);
            folders.add(folder);
        }
        ActivityController<TMyAblumListActivity> controller =
                Robolectric.buildActivity(TMyAblumListActivity.class).setup();
        TMyAblumListActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.ablumstyle_listveiw);
        // The row view is built once by the adapter and reused for all later clicks, in both
        // normal and edit mode.
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.cellitem_1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TMyAlbumPageActivity.class.getName(), open.getComponent().getClassName());
        // Stopping the music first means isPlaying below can only be true if the player page
        // started it again.
        BackgroundMusicManager.getInstance(activity).stop();
        // The player is built from the captured intent, since Robolectric records starts without
        // running them.
        ActivityController<TMyAlbumPageActivity> player = Robolectric.buildActivity(TMyAlbumPageActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BackgroundMusicManager.getInstance(activity).isPlaying());
        player.pause().stop().destroy();

        // In edit mode the same cell clicks select instead of open.
        activity.findViewById(R.id.btn_edit).performClick();
        row.findViewById(R.id.cellitem_1).performClick();
        row.findViewById(R.id.cellitem_2).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_container);
        // The first button in the dialog's item container confirms the delete.
        items.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only album0's folder survives, so the two cells selected in row 0 held album1 and
        // album2.
        assertEquals("album0", manager.getAllMyAblumInfos().get(0).getName());
        assertFalse(folders.get(2).exists());
        assertFalse(folders.get(1).exists());
        assertTrue(folders.get(0).exists());
        controller.pause().stop().destroy();
    }
}
