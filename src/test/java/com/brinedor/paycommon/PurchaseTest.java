package com.brinedor.paycommon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;
import com.brinedor.ad.ApplicationState;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

import unnamed.AdFreeChecker;
import unnamed.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private Activity activity;
    private AppPayGroup adGroup;
    private AppPayFurtherHelpr helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationState.init(activity, true, "", "");
        adGroup = new AppPayGroup();
        adGroup.filterType = AppPayType.AD;
        adGroup.skuId = AdFreeChecker.getAdSkuId();
        adGroup.needBuy = true;
        ArrayList<AppPayGroup> groups = new ArrayList<AppPayGroup>();
        groups.add(adGroup);
        helper = new AppPayFurtherHelpr(activity, groups);
    }

    @After
    public void tearDown() {
        ApplicationState.setAdRemoved(false);
    }

    @Test
    public void billingNeverCompletesAPurchase() {
        helper.purchase(activity, adGroup.skuId);
        assertFalse(AdFreeChecker.isAdFree());
        assertFalse(PurchaseManager.isGroupUnlocked(activity, adGroup));
    }

    @Test
    @Config(shadows = PaidBilling.class, instrumentedPackages = "com.android.vending.billing")
    public void completedPurchaseRemovesAds() {
        helper.purchase(activity, adGroup.skuId);
        assertTrue(AdFreeChecker.isAdFree());
        assertTrue(PurchaseManager.isGroupUnlocked(activity, adGroup));
    }

    /** Test-only billing answer: the store completes every purchase. */
    @Implements(InAppBillingService.class)
    public static class PaidBilling {
        @Implementation
        protected void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                          InAppBillingService.PurchaseListener listener) {
            listener.onPurchaseFinished(InAppBillingService.RESULT_OK, sku);
        }
    }
}
