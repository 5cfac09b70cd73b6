package unnamed;

import com.brinedor.ad.StaticFlurryEvent;

/**
 * App-wide constants and the hooks of the rate-this-app flow.
 */
public class AppConstants {

    /** Appended to per-version preference keys such as "isNewUser". */
    public static String userSuffix = "_v2";

    /** The store page opened: the same "rated" flag as SysConfig.givefivestarrate(). */
    public static void onMarketOpened() {
        PrefsStore.getPreferences().edit().putBoolean("five_star_rate", true).commit();
    }

    /** The store page could not open: the flag is cleared as SysConfig.resetfivestarrate() does. */
    public static void onMarketOpenFailed() {
        PrefsStore.getPreferences().edit().putBoolean("five_star_rate", false).commit();
    }

    /** A resource asks for a review before use; reported to analytics. */
    public static void onReviewNeeded() {
        StaticFlurryEvent.logFabricEvent("ReviewNeeded");
    }
}
