package unnamed;

import android.content.Context;

/**
 * Start-up of the promotion popups: the home-screen web promo and the rate prompt on the share
 * page. Their content comes from the maker's promotion service, which this version names no address
 * for; like an ad that never fills, no popup is shown and the listeners are not called.
 */
public class AppInitializer {

    public interface PopupListener {
        void onUrlClicked(String url);

        void onClosed(String url);
    }

    public interface RateCallback {
        void onRateClicked(String url);

        void onRateDismissed(String url);
    }

    public static void init(Context context) {
    }

    public static void showPopup(Context context, String place, PopupListener listener) {
    }

    public static void dismissPopup(Context context) {
    }

    public static void onActivityPause(Context context) {
    }
}
