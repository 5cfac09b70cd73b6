/*
 * Tests the share page, opened with the file URI of a small JPEG that every test writes to the
 * cache directory. One test installs a package so the picked target is sent straight to it. One
 * clicks a recommendation item and follows the intent back to the home screen. One widens the
 * recommendation list to five groups and checks where the preview sits and slides, and one checks
 * the toasts for targets whose apps are absent. ChannelManager's shared recommendList is put back
 * in a finally block.
 */
package com.obrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.brinedor.recommendapp.RecommendListInfo;

import unnamed.ChannelManager;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareActivityTest {

    /** The saved picture goes to the picked app (here Facebook, installed) as a send intent. */
    @Test
    public void savedPictureIsSentToThePickedApp() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        FileOutputStream out = new FileOutputStream(saved);
        // Compressing a 40 by 30 bitmap as JPEG at quality 90 gives the page a real image file to
        // load.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering the package makes the target app count as installed, so the share is sent to
        // it instead of raising a missing-app message.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        Intent intent = new Intent().putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(saved).toString());
        ActivityController<PhotoShareActivity> controller = Robolectric.buildActivity(PhotoShareActivity.class, intent).setup();

        controller.get().onShareSelected("sync_facebook", null);
        // 300 ms of looper time let any posted send run before the started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        // Other activities may be started first, so intents are drained until a send action
        // appears. If none was started, sent is null and the next line throws a
        // NullPointerException.
        while (sent != null && !Intent.ACTION_SEND.equals(sent.getAction())) {
            sent = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals("com.facebook.katana", sent.getPackage());
        // Only the path is compared, so any URI naming the same file path passes.
        assertEquals(saved.getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        controller.pause().stop().destroy();
    }

    /** The share page shows a row per recommendation group; an item opens the home screen at its feature. */
    @Test
    public void recommendationOpensTheHomeScreenAtItsFeature() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        FileOutputStream out = new FileOutputStream(saved);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // init fills recommendList, the list the page builds its recommendation rows from.
        ChannelManager.getInstance().init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(saved).toString());
        // visible() attaches the window so the rows are laid out and clickable; idle runs work
        // posted during setup.
        PhotoShareActivity page = Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The container's last child is the last group's row. Its child 1 is clicked, and the
        // assertion below expects the PaintLab feature for it.
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.recylercontainer);
        ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(1).performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        // Intents are skipped until one targets the home activity; its turnTo extra carries the
        // feature to open.
        while (opened != null && !ObroRaActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(ObroRaActivity.ObroraMainButtonType.PaintLab, opened.getSerializableExtra("turnTo"));
    }

    /** With five recommendation groups the rows scroll below the share targets and the preview keeps its place. */
    @Test
    public void fiveGroupsLeaveThePreviewInPlace() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        FileOutputStream out = new FileOutputStream(saved);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ChannelManager.getInstance().init(RuntimeEnvironment.getApplication());
        ArrayList<RecommendListInfo> groups = ChannelManager.getInstance().recommendList;
        // Five copies of the first group replace the list, so init must yield at least one group
        // or get(0) throws. The original list is kept in groups and restored in finally, because
        // the singleton is shared across tests.
        ChannelManager.getInstance().recommendList = new ArrayList<>(Collections.nCopies(5, groups.get(0)));
        try {
            Intent intent = new Intent().putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(saved).toString());
            PhotoShareActivity page = Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            View preview = page.findViewById(R.id.iv_preview);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when nothing is visible. An unchanged height
            // means no part of the preview is clipped, and a top at or below the cancel button's
            // bottom means the rows did not push the preview over that button.
            assertTrue(preview.getGlobalVisibleRect(shown));
            assertEquals(preview.getHeight(), shown.height());
            assertTrue(shown.top >= page.findViewById(R.id.btn_cancel).getBottom());
            // Two seconds of looper time let the slide finish before the end view's position is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            View slid = page.findViewById(R.id.share_preview_start);
            // The vertical centre of share_preview_start must lie within 1 pixel of the preview's
            // visible centre.
            assertEquals(shown.centerY(), slid.getY() + slid.getHeight() / 2f, 1f); // the picture slides onto it
        } finally {
            ChannelManager.getInstance().recommendList = groups;
        }
    }

    /** WeChat goes through its SDK (its stand-in: never installed) and a missing app says so; buy-all stays hidden. */
    @Test
    public void missingAppsSaySo() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        FileOutputStream out = new FileOutputStream(saved);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent().putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(saved).toString());
        ActivityController<PhotoShareActivity> controller = Robolectric.buildActivity(PhotoShareActivity.class, intent).setup();
        // Checked right after setup, before any target is picked.
        assertEquals(android.view.View.GONE, controller.get().findViewById(R.id.buyallcontainer).getVisibility());
        // Each row pairs a target key with the string resource its toast must show; both messaging
        // targets share one message.
        Object[][] targets = {{"sync_wechat", R.string.shareWechatNotInstall},
                {"sync_moment", R.string.shareWechatNotInstall}, {"sync_twitter", R.string.shareTwitterNotInstall}};
        for (Object[] target : targets) {
            controller.get().onShareSelected((String) target[0], null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            // The key is the failure message, so a failing round names its target. Only the latest
            // toast is read, so each check follows its own selection.
            assertEquals((String) target[0], controller.get().getString((Integer) target[1]),
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        controller.pause().stop().destroy();
    }
}
