package unnamed;

import com.brinedor.ad.ApplicationState;

/**
 * Whether the user bought "remove ads" (or everything), and the SKU and price of that purchase.
 * Only a completed purchase recorded by PurchaseManager sets the flag.
 */
public class AdFreeChecker {
    private static final String AD_SKU = "removead_199";

    public static boolean isAdFree() {
        return ApplicationState.isAdRemoved();
    }

    /** The recommended-apps header is promotion too, so ad-free users do not get it. */
    public static boolean isRecommendDisabled() {
        return isAdFree();
    }

    public static String getAdSkuId() {
        return AD_SKU;
    }

    public static String getAdPrice() {
        return PurchaseManager.getSkuPrice(ApplicationState.getmContext(), AD_SKU);
    }
}
