/*
 * Keeps purchase state in preferences through PrefsUtil. Each SKU's unlock flag is stored under
 * the SKU itself, its price under the SKU plus "_price", and the all-purchase SKU under a fixed
 * key. Unlock checks fall back to the all-purchase flag, which counts only on Google builds.
 */
package unnamed;

import android.content.Context;

import com.brinedor.ad.ApplicationState;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;

public class PurchaseManager {
    private static String firstInstallKey = "APPFIRSTINSTALL";
    private static String allBuyKey = "ALLHASBUYKEY";

    public static boolean isAllBought(Context context) {
        if (ApplicationState._isGoogleApk) {
            String sku = getAllBuySku(context);
            // Checks both the recorded all-purchase SKU and the default one, so owning either
            // unlocks everything.
            return PrefsUtil.getBoolean(context, sku, false) || PrefsUtil.getBoolean(context, "allbuy_499", false);
        }
        return false;
    }

    public static String getAllBuyPrice(Context context) {
        String sku = getAllBuySku(context);
        return getSkuPrice(context, sku);
    }

    public static void setAllBuySku(Context context, String sku) {
        PrefsUtil.putString(context, allBuyKey, sku);
    }

    public static String getAllBuySku(Context context) {
        return PrefsUtil.getString(context, allBuyKey, "allbuy_499");
    }

    /**
     * An all-purchase group also becomes the recorded all-purchase SKU, and ad or all-purchase
     * groups switch ad removal to the new state before the SKU flag is stored.
     */
    public static void setGroupPurchased(Context context, AppPayGroup group, boolean unlocked) {
        if (group.filterType == AppPayType.ALLBUY) {
            setAllBuySku(context, group.skuId);
        }

        if ((group.filterType == AppPayType.AD) || (group.filterType == AppPayType.ALLBUY)) {
            ApplicationState.setAdRemoved(unlocked);
        }

        PrefsUtil.putBoolean(context, group.skuId, unlocked);
    }

    public static void setSkuBought(Context context, String sku, boolean unlocked) {
        if (sku.equalsIgnoreCase("allbuy_499")) {
            setAllBuySku(context, "allbuy_499");
        }
        PrefsUtil.putBoolean(context, sku, unlocked);
    }

    public static boolean isSkuUnlocked(Context context, String sku) {
        // A missing SKU means there is nothing to buy, so it counts as unlocked.
        if ((sku == null) || sku.equalsIgnoreCase("")) {
            return true;
        }
        return PrefsUtil.getBoolean(context, sku, false) || isAllBought(context);
    }

    public static void setSkuPrice(Context context, String sku, String price) {
        PrefsUtil.putString(context, sku + "_price", price);
    }

    public static String getSkuPrice(Context context, String sku) {
        // An unknown price reads as "-". For example, the price for SKU "allbuy_499" is stored
        // under "allbuy_499_price".
        return PrefsUtil.getString(context, sku + "_price", "-");
    }

    public static boolean isFirstInstall(Context context) {
        return PrefsUtil.getBoolean(context, firstInstallKey, true);
    }

    public static boolean isGroupUnlocked(Context context, AppPayGroup group) {
        if ((group == null) || group.skuId.equalsIgnoreCase("")) {
            return true;
        }
        // On non-Google builds, filter groups are always unlocked.
        if ((group.filterType == AppPayType.Filter) && !ApplicationState._isGoogleApk) {
            return true;
        }

        return PrefsUtil.getBoolean(context, group.skuId, false) || isAllBought(context);
    }
}
