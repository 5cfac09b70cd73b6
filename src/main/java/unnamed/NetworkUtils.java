package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Network checks and the policy for pop-ups that need the network.
 */
public class NetworkUtils {

    /** Lets the save-page dialog be built without a network. */
    public static boolean alwaysAllowed = false;
    /** Lets the home pop-up show without the checks. */
    public static boolean alwaysShowPopup = false;

    private static WeakReference<WebView> webView;

    public static boolean isNetworkAvailable(Context context) {
        return DensityUtil.isNetworkAvailable(context);
    }

    /** A network is up; with wifiOnly it must be Wi-Fi. */
    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
        if (!wifiOnly) {
            return isNetworkAvailable(context);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Data Saver is on and keeps this app from using data in the background. */
    public static boolean isNetworkRestricted(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** A pop-up may show: the data is not restricted and, when it needs the network, one is up. */
    public static boolean canShowPopup(Context context, boolean needsNetwork) {
        if (isNetworkRestricted(context)) {
            return false;
        }
        return !needsNetwork || isNetworkAvailable(context);
    }

    /** Keeps the preloaded web view of the splash screen while it lives. */
    public static void registerWebView(Context context, WebView view) {
        webView = new WeakReference<WebView>(view);
    }
}
