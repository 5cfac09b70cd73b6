/*
 * Copies the caller's groups, opens the billing service and, still inside the constructor, stores
 * store prices and owned SKUs through restore(). launchPurchase starts the store flow under
 * REQUEST_CODE_PURCHASE. The store's answer only arrives when the host forwards its activity
 * result to handleActivityResult (or onActivityResult); the billing service then calls back into
 * onPurchaseResult, which records the purchase and notifies the PayCallback. destroy() (or
 * release()) disposes the service, after which purchases do nothing and results are no longer
 * claimed. purchase, onActivityResult and release only forward to launchPurchase,
 * handleActivityResult and destroy.
 */
package com.brinedor.paycommon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.vending.billing.InAppBillingService;
import com.brinedor.inapppay.R;
import com.brinedor.paymodel.AppPayGroup;

import java.util.ArrayList;

import unnamed.EventTracker;
import unnamed.PayCallback;
import unnamed.PurchaseManager;

/**
 * Buys the SKUs of its pay groups through the store's billing service and records the outcome
 * with PurchaseManager. On start it restores what the store says is owned and stores the prices
 * it reports. Only a purchase the service completes unlocks anything.
 */
public class AppPayFurtherHelpr {
    /**
     * Passed to launchPurchaseFlow so the billing service can recognise its own result among the
     * host's activity results.
     */
    public static final int REQUEST_CODE_PURCHASE = 10001;

    private final Context context;
    /**
     * A separate list: later changes to the caller's list do not change which SKUs findGroup can
     * match.
     */
    private final ArrayList<AppPayGroup> groups = new ArrayList<AppPayGroup>();
    private InAppBillingService billing;
    private PayCallback callback;

    public AppPayFurtherHelpr(Context context, ArrayList<AppPayGroup> payGroups) {
        // Keeps the application context, not the activity; the activity is passed to each purchase
        // for the flow and its toasts.
        this.context = context.getApplicationContext();
        if (payGroups != null) {
            groups.addAll(payGroups);
        }
        billing = new InAppBillingService(this.context);
        // Runs before any setPayCallback can happen, so the callback field is still null during
        // this first restore.
        restore();
    }

    /** Told of each purchase and restored group; optional. */
    public void setPayCallback(PayCallback callback) {
        this.callback = callback;
    }

    private void restore() {
        for (AppPayGroup group : groups) {
            // A price is stored only when the service reports one; SKUs without a price keep
            // whatever PurchaseManager already holds.
            String price = billing.getPrice(group.skuId);
            if (price != null) {
                PurchaseManager.setSkuPrice(context, group.skuId, price);
            }
        }
        // An owned SKU that matches a group unlocks the whole group; an owned SKU with no group is
        // still recorded by its SKU alone.
        for (String sku : billing.getOwnedSkus()) {
            AppPayGroup group = findGroup(sku);
            if (group != null) {
                PurchaseManager.setGroupPurchased(context, group, true);
                if (callback != null) {
                    callback.onGroupRestored(group);
                }
            } else {
                PurchaseManager.setSkuBought(context, sku, true);
            }
        }
    }

    private AppPayGroup findGroup(String sku) {
        for (AppPayGroup group : groups) {
            // Groups with a null skuId never match; with duplicate SKUs the first group in the
            // list wins.
            if (group.skuId != null && group.skuId.equals(sku)) {
                return group;
            }
        }
        return null;
    }

    public void purchase(Activity activity, String sku) {
        launchPurchase(activity, sku);
    }

    public void launchPurchase(final Activity activity, String sku) {
        // After destroy() billing is null, so a purchase request is silently ignored.
        if (billing == null) {
            return;
        }
        billing.launchPurchaseFlow(activity, sku, REQUEST_CODE_PURCHASE, new InAppBillingService.PurchaseListener() {
            @Override
            public void onPurchaseFinished(int result, String purchasedSku) {
                onPurchaseResult(activity, result, purchasedSku);
            }
        });
    }

    private void onPurchaseResult(Activity activity, int result, String sku) {
        // Every non-OK result reports onError; only results other than a user cancel also show the
        // unavailable toast.
        if (result != InAppBillingService.RESULT_OK) {
            if (result != InAppBillingService.RESULT_USER_CANCELED) {
                Toast.makeText(activity, R.string.pay_unavailable, Toast.LENGTH_SHORT).show();
            }
            if (callback != null) {
                callback.onError(sku);
            }
            return;
        }
        AppPayGroup group = findGroup(sku);
        // A SKU bought successfully but not among the groups is still recorded, and no callback
        // fires.
        if (group == null) {
            PurchaseManager.setSkuBought(context, sku, true);
            return;
        }
        PurchaseManager.setGroupPurchased(context, group, true);
        // Logging and the purchased toast are optional per group; null fields skip them.
        if (group.flurryContent != null) {
            EventTracker.logPayEvent("APPPAY_SUCCESS", group.flurryContent);
        }
        if (group.hasPurchasedToastStr != null) {
            Toast.makeText(activity, group.hasPurchasedToastStr, Toast.LENGTH_SHORT).show();
        }
        // onGroupPurchased comes before onComplete, and both only for a SKU that matched a group.
        if (callback != null) {
            callback.onGroupPurchased(group);
            callback.onComplete();
        }
    }

    /** True when the result belonged to a purchase flow and was handled here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false once destroyed, so the caller hands the result to its own default
        // handling.
        return billing != null && billing.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return handleActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        if (billing != null) {
            billing.dispose();
            // Nulling the field turns later launchPurchase and handleActivityResult calls into
            // no-ops.
            billing = null;
        }
    }

    public void release() {
        destroy();
    }
}
