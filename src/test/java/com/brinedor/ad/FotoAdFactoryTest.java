/*
 * Robolectric tests of FotoAdFactory's banner and interstitial creation, run on a 480x800 dp xhdpi
 * screen. The first test puts a tagged slot inside a container, asks for the banner twice and runs
 * the main looper so the ad network's answer arrives. It then builds the download page to see that
 * the page's banner place is filled. The second test checks that a second interstitial asked for
 * right after the first is refused, and that clearBannerView removes the banner placed by type.
 */
package com.brinedor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.obrora.activity.R;
import com.obrora.activity.online.MainDownloadActivity;
import com.obrora.application.ObroRaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-xhdpi")
public class FotoAdFactoryTest {

    /**
     * The banner goes into the "bannerRelative" layout once; the network's no-fill reaches the
     * listener; the download page's layout holds that place, so the page asks for its banner.
     */
    @Test
    public void bannerIsAddedOnceAndReportsNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        RelativeLayout slot = new RelativeLayout(activity);
        // The tag marks this layout as the place the banner is expected to go.
        slot.setTag("bannerRelative");
        container.addView(slot);
        final List<AdRequest.ErrorCode> failures = new ArrayList<AdRequest.ErrorCode>();
        // Only the failure callback records anything, so the list counts failed requests and their
        // codes.
        AdListener listener = new AdListener() {
            public void onReceiveAd(Ad ad) {}
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode code) { failures.add(code); }
            public void onPresentScreen(Ad ad) {}
            public void onDismissScreen(Ad ad) {}
            public void onLeaveApplication(Ad ad) {}
        };
        FotoAdFactory.createAdBanner(activity, container, listener);
        // The repeated call checks that asking twice does not put a second AdView in the slot.
        FotoAdFactory.createAdBanner(activity, container, listener);
        // Runs the queued main-thread work so the network's answer reaches the listener before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof AdView);
        // Exactly one NO_FILL failure is expected, even though createAdBanner ran twice.
        assertEquals(1, failures.size());
        assertEquals(AdRequest.ErrorCode.NO_FILL, failures.get(0));

        // An empty TPhotoComposeInfo is set as the selected template before the download page is
        // built.
        ObroRaApplication.selectedInfo = new TPhotoComposeInfo();
        Activity downloadPage = Robolectric.buildActivity(MainDownloadActivity.class).setup().get();
        assertTrue(((ViewGroup) downloadPage.findViewById(R.id.bannerContainerID)).getChildAt(0) instanceof AdView);
    }

    /** An interstitial is created at most once an hour; the typed banner is taken down again. */
    @Test
    public void interstitialOncePerHourAndBannersCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first call returns an interstitial, and the immediate second call returns null.
        assertNotNull(FotoAdFactory.createObroraInterstitial(activity, null));
        assertNull(FotoAdFactory.createObroraInterstitial(activity, null));

        RelativeLayout slot = new RelativeLayout(activity);
        // This overload takes a banner type and a number instead of a listener; the test checks
        // only that one view is added.
        FotoAdFactory.createAdBanner(activity, slot, FotoAdFactory.BANNER_PHOTOSELECTOR, 50);
        assertEquals(1, slot.getChildCount());
        // clearBannerView takes no slot, yet the slot empties afterwards, so the factory itself
        // must keep track of the banner it added.
        FotoAdFactory.clearBannerView();
        assertEquals(0, slot.getChildCount());
    }
}
