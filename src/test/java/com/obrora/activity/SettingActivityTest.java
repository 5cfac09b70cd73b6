/*
 * Opens the settings activity through Robolectric and checks its version text, photo-picker fix,
 * library reset and the pages its rows open. Each test builds a fresh activity with open(). The
 * fix and reset rows show a confirmation dialog; the test presses its positive button and then
 * idles the main looper so posted work runs before the asserts. Started pages are read back, one
 * per click, from the shadow activity's queue of started intents.
 */
package com.obrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppDataManager;

/** The settings screen's version, library reset, photo-picker fix and pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * setup() takes the activity through create, start, post-create and resume, so its views exist
     * and have listeners when the tests click them.
     */
    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsTheAppVersion() {
        SettingActivity settings = open();
        // The expected text is the app name, a space and the version name "1.0", the same version
        // the feedback URL carries.
        assertEquals(settings.getString(R.string.app_name) + " 1.0",
                ((TextView) settings.findViewById(R.id.tv_version_content)).getText().toString());
    }

    @Test
    public void photoPickerFixAsksForARescan() {
        SettingActivity settings = open();
        // This click only opens the dialog; the preference changes after the positive button is
        // pressed.
        settings.findViewById(R.id.ll_fix).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button handler posted, so the flag is written before the preferences
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The fix is recorded as needRefresh set to true in the "isNewphotoAlbumStyle" preferences
        // file, which is read with false as the default.
        assertTrue(settings.getSharedPreferences("isNewphotoAlbumStyle", Context.MODE_PRIVATE)
                .getBoolean("needRefresh", false));
    }

    @Test
    public void feedbackOpensItsPageWithTheDevicesParameters() {
        SettingActivity settings = open();
        settings.findViewById(R.id.ll_feedback).performClick();
        // getNextStartedActivity removes the intent from the queue, so each click is read on its
        // own.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(TWebBrowActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("webUriString");
        // The URL is passed as the failure message, so a mismatch prints the whole address.
        assertTrue(url, url.startsWith("https://feedback.example/home/FeedMsg/?osver="));
        assertTrue(url, url.contains("&appid=com.obrora.activity&appver=1.0&"));
    }

    @Test
    public void updateAndAdChoicesOpenTheirPages() {
        SettingActivity settings = open();
        // Each row pairs a clickable row id with the address its view intent must carry.
        Object[][] rows = {{R.id.ll_update, "market://details?id=com.obrora.activity"},
                {R.id.ll_fb_ad, "https://m.facebook.com/ads/ad_choices"},
                {R.id.ll_privacy, "https://m.facebook.com/ads/ad_choices"}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            Intent chooser = shadowOf(settings).getNextStartedActivity();
            // These rows open a chooser, and the ACTION_VIEW intent being offered sits inside it
            // as EXTRA_INTENT.
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(row[1], view.getDataString());
        }
    }
    @Test
    public void resetRemovesTheDownloadedTemplates() {
        // The compose manager comes from the AppDataManager singleton, the one the settings screen
        // reaches, so the template recorded here is the one the reset has to remove.
        TPhotoMagComposeManager manager = AppDataManager.getInstance().getComposeManager();
        TPhotoComposeInfo downloaded = new TPhotoComposeInfo();
        // Template id 2999 is recorded as finished downloading before the screen opens, and the
        // assert below confirms it is present.
        downloaded.resId = 2999;
        downloaded.imageCount = 1;
        manager.MagInfoDownloadFinished(downloaded);
        assertTrue(manager.isExistedByResId(2999));

        SettingActivity settings = open();
        settings.findViewById(R.id.ll_library).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getAllOnlineInfos().isEmpty());
        // After the reset, the manager's online list is empty and the id lookup no longer finds
        // 2999.
        assertFalse(manager.isExistedByResId(2999));
    }
}
