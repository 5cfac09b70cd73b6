/*
 * Tests the remove-ads purchase started from the home activity's pay dialog, once with the billing
 * service as it is and once with a shadow that completes every purchase. Setup mounts external
 * storage, grants the storage and camera permissions, builds the home activity and idles the
 * looper. Teardown resets the ad-removed state and destroys the activity, so each test starts with
 * ads shown. The shared helper opens the dialog for "noad" and taps its negative button.
 */
package com.brinedor.paycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.brinedor.ad.ApplicationState;
import com.brinedor.inapppay.R;
import com.obrora.activity.ObroRaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdFreeChecker;

/** "Remove ads" from the home screen's pay dialog. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Kept so that tearDown can take the home activity through pause, stop and destroy.
     */
    private ActivityController<ObroRaActivity> home;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(ObroRaActivity.class).setup();
        // Runs the work posted during setup, so the activity has settled before a test taps
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Resets the ad-removed state for the tests that follow.
        ApplicationState.setAdRemoved(false);
        home.pause().stop().destroy();
    }

    private void buyRemoveAds() {
        // "noad" picks the remove-ads item, which shows the pay dialog read on the next line.
        home.get().onItemClick(null, "noad");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negativeButton).performClick();
        // Idles the looper so any work the button posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billingNeverCompletesAPurchase() {
        buyRemoveAds();
        assertFalse(AdFreeChecker.isAdFree());
        assertEquals(home.get().getString(R.string.pay_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidBilling.class, instrumentedPackages = "com.android.vending.billing")
    public void completedPurchaseRemovesAds() {
        buyRemoveAds();
        assertTrue(AdFreeChecker.isAdFree());
    }

    /** Test-only billing answer: the store completes every purchase. */
    @Implements(InAppBillingService.class)
    public static class PaidBilling {
        @Implementation
        protected void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                          InAppBillingService.PurchaseListener listener) {
            // Answers at once with RESULT_OK and the same sku.
            listener.onPurchaseFinished(InAppBillingService.RESULT_OK, sku);
        }
    }
}
