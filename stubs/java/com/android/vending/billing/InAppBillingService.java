// Stand-in for the Google Play in-app billing service (com.android.vending.billing): no store is
// reachable here, so it owns nothing, knows no prices and never completes a purchase (every
// purchase flow ends at once as "billing unavailable").
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    /** Reports the end of a purchase flow: RESULT_OK means the SKU is now owned. */
    public interface PurchaseListener {
        void onPurchaseFinished(int result, String sku);
    }

    public InAppBillingService(Context context) {
    }

    /** The SKUs the user owns. */
    public List<String> getOwnedSkus() {
        return new ArrayList<String>();
    }

    /** The store's price text of a SKU, or null when the store cannot tell. */
    public String getPrice(String sku) {
        return null;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener) {
        listener.onPurchaseFinished(RESULT_BILLING_UNAVAILABLE, sku);
    }

    /** True when the activity result belongs to a purchase flow of this service. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
