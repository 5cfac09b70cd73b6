package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens another app, a scheme link, or an app's page in the market.
 */
public class MarketHelper {

    /** The maker's sibling apps (placeholder package names) and this app. */
    public static final String BEAUTY_PACKAGE = "com.obrora.beauty";
    public static final String FOTORUS_PACKAGE = "com.fotorus.app";
    public static final String defaultPackage = "com.obrora.activity";

    /**
     * target is a package name or a scheme link: an installed package is launched; a missing
     * one opens its market page when toMarket; a link is opened with ACTION_VIEW.
     */
    public static void openApp(Context context, String target, boolean toMarket) {
        if (target == null) {
            return;
        }
        if (target.contains("://")) {
            openSchemeUrl(context, target);
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(target);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else if (toMarket) {
            openMarket(context, target);
        }
    }

    public static void openSchemeUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing handles this link
        }
    }

    /** The package's market page; the store's web page when no market app is there. */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openSchemeUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
