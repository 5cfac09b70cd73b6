/*
 * Exercises the splash and home activities with external storage mounted and storage and camera
 * permissions granted before every test. Each test builds an activity, clicks views by id and
 * idles the main looper for the delays the code posts. It then reads the intents, dialogs, toasts
 * and log lines the shadows recorded. One test runs a local MaterialServer and points the service
 * property at it to watch for the heartbeat request. collectTexts flattens the visible labels into
 * one pipe-separated string for the tile check.
 */
package com.obrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.prismalib.camera.PrismaGuideActivity;
import com.brinedor.wechatgift.WechatGiftActivity;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.obrora.ablum.activity.TAblumStyleActivity;
import com.obrora.activity.library.activity.NewMagLibraryActivity;
import com.obrora.activity.photoselector.CollageComposePhotoSelectorActivity;
import com.obrora.activity.photoselector.InstaRandomPhotoSelectorActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.time.Duration;

import materialserver.MaterialServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.ExitDialog;
import unnamed.MarketHelper;

/** The start, the home screen's tiles and pages, leaving the app and coming back to it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void mountStorageAndGrantPermissions() {
        // splashWarnsWhenStorageIsFull later changes only the storage directory, so this mounted
        // state still holds in that test.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // With these granted, tile clicks go straight to their screens. oneGrantOpensOnePicker
        // denies the two storage permissions again for its own case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void splashOpensHomeWhenStorageIsFree() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Two seconds of looper time cover the splash's posted delay before it starts the home
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ObroRaActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start finds the flavour's ad factory, and the home registers for push and sends the heartbeat. */
    @Test
    public void startRegistersForPushAndBeats() throws Exception {
        // The server serves the stubs/server/packs folder and is given port 0; getPort supplies
        // the port it actually uses.
        MaterialServer server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        // Set before the splash starts so the app's service requests reach this local server. The
        // finally block clears it, so later tests do not inherit it.
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        PrintStream stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard error is captured to check that no class lookup failure for the name rp is
        // printed. The finally block restores the real stream.
        System.setErr(new PrintStream(printed, true));
        String beat = "POST /yuntuAdmin/index.php?m=HeartBeat&a=Beat";
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The home activity is built from the very intent the splash started, so it receives
            // the same extras.
            Robolectric.buildActivity(ObroRaActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
            // Polls until the server has recorded the heartbeat. Each round advances the looper
            // 100 ms and sleeps 20 ms of real time, for at most 100 rounds: 10 seconds of looper
            // time and 2 seconds of real time.
            for (int i = 0; i < 100 && !server.requests.contains(beat); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // The recorded request list is the failure message, so a failed run shows what the
            // server did receive.
            assertTrue(server.requests.toString(), server.requests.contains(beat));
            assertFalse(printed.toString().contains("ClassNotFoundException: rp"));
        } finally {
            System.setErr(stderr);
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void splashWarnsWhenStorageIsFull() {
        // External storage pointed at a path that does not exist is the full-storage case. The
        // splash must then start no activity and must show an alert dialog.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/nonexistent-storage"));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
    }

    @Test
    public void everyTileOpensItsScreen() {
        ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collectTexts(home.getWindow().getDecorView(), texts);
        // The labels must appear back to back in this order, because the joined string keeps
        // depth-first tree order with a pipe after each label.
        assertTrue(texts.toString(), texts.toString().contains("Magazine|Collage|Library|Music album|PaintLab"));

        // Each row pairs a clickable view id with the activity class its click must start.
        Object[][] tiles = {
                {R.id.rec_magazine, InstaRandomPhotoSelectorActivity.class},
                {R.id.rec_shop, NewMagLibraryActivity.class},
                {R.id.rec_modern, CollageComposePhotoSelectorActivity.class},
                {R.id.item_musicBook, TAblumStyleActivity.class},
                {R.id.rec_paintlab, PrismaGuideActivity.class},
                {R.id.img_setting, SettingActivity.class},
        };
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each iteration sees only the
            // one started by its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
        }
    }

    /** "More" turns to the second page, whose gift tile opens the gift page and whose back tile turns back. */
    @Test
    public void moreLeadsToTheGiftPageAndBack() {
        ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
        home.findViewById(R.id.layout_next_page).performClick();
        // viewPager is read directly as a field of the activity; item 0 is the first page.
        assertEquals(1, home.viewPager.getCurrentItem());
        home.findViewById(R.id.item_wechatgift).performClick();
        assertEquals(WechatGiftActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.layout_prev_page).performClick();
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    /** The sibling-app tiles open their market pages, the apps not being installed. */
    @Test
    public void siblingAppTilesOpenTheMarket() {
        ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
        home.findViewById(R.id.item_beauty).performClick();
        // The whole data string is compared, so the scheme, path and package id must match
        // exactly.
        assertEquals("market://details?id=" + MarketHelper.BEAUTY_PACKAGE, shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.item_fotorus).performClick();
        assertEquals("market://details?id=" + MarketHelper.FOTORUS_PACKAGE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** A storage grant asked for by the magazine tile opens one picker. */
    @Test
    public void oneGrantOpensOnePicker() {
        // With both storage permissions denied, the magazine tile asks for them instead of opening
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
        home.findViewById(R.id.rec_magazine).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Clearing the recorded starts leaves only what the grant result starts. The last
        // assertion then proves that exactly one picker was opened.
        shadowOf(home).clearNextStartedActivities();
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported granted.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals(InstaRandomPhotoSelectorActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** The home screen's page view reaches the analytics stand-in (Answers writes it to the log). */
    @Test
    public void homeReportsItsPageView() {
        Robolectric.buildActivity(ObroRaActivity.class).setup();
        boolean reported = false;
        // The flag is OR-ed over every line under the tag, so any one matching message passes,
        // wherever it appears.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            reported |= "PageView_page_首页".equals(item.msg);
        }
        assertTrue(reported);
    }

    @Test
    public void backAsksBeforeLeaving() {
        ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
        // onKeyDown is called directly with a back key-down event, without going through the
        // window.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharePageRecommendationOpensPaintLab() {
        ActivityController<ObroRaActivity> controller = Robolectric.buildActivity(ObroRaActivity.class).setup();
        ObroRaActivity home = controller.get();
        // CLEAR_TOP and the turnTo extra deliver a new intent to the running home activity. It
        // must react by starting the PaintLab guide activity.
        controller.newIntent(new Intent(home, ObroRaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("turnTo", ObroRaActivity.ObroraMainButtonType.PaintLab));
        assertEquals(PrismaGuideActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Appends the text of each visible TextView followed by a pipe, depth first. Only the view's
     * own visibility is checked, so a visible label inside a hidden parent is still collected.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
