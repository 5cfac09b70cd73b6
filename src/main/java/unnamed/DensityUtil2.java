package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;

import com.brinedor.ad.ApplicationState;

import java.io.File;
import java.util.Locale;

/**
 * Screen, density, locale and device checks shared by the app's views and screens.
 */
public class DensityUtil2 {

    /** Height in px of the screen the layouts were designed for (1280x720). */
    public static final int standardScreenHeight = 1280;

    private static int index;

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static float dipToPxFloat(Context context, float dpValue) {
        return dpValue * getDensity(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The language of the default locale is Chinese (any region). */
    public static boolean isChineseLocale() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /** Chinese in mainland China (or Chinese with no region): simplified script. */
    public static boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        if (!isChineseLocale()) {
            return false;
        }
        String script = locale.getScript();
        if ("Hans".equalsIgnoreCase(script)) {
            return true;
        }
        if ("Hant".equalsIgnoreCase(script)) {
            return false;
        }
        String country = locale.getCountry();
        return country.length() == 0 || "CN".equalsIgnoreCase(country) || "SG".equalsIgnoreCase(country);
    }

    /** Chinese in Taiwan, Hong Kong or Macau: traditional script. */
    public static boolean isTraditionalChinese() {
        return isChineseLocale() && !isSimplifiedChinese();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A Uri for a file to hand to another app: its media-store content Uri when asked for and the
     * file is registered there, else a file Uri.
     */
    public static Uri toUri(Context context, File file, boolean contentUri) {
        if (contentUri) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{file.getAbsolutePath()}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return Uri.fromFile(file);
    }

    /** The user has removed the ads (bought "no ads" or everything). */
    public static boolean isAdFree() {
        return ApplicationState.isAdRemoved();
    }

    /** An ad may be requested: the user sees ads and a network is up. */
    public static boolean isAdRequestAllowed(Context context) {
        return !isAdFree() && isNetworkAvailable(context);
    }

    /** An ad may be loaded now: the app is in the foreground. */
    public static boolean isAdLoadAllowed(Context context) {
        return ApplicationState.isAppOnForeground(ApplicationState.getCurActivity());
    }

    /** The user lets the app notify (the poem reminder needs it). */
    public static boolean isSwitchOn(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Next number of a running counter. */
    public static int getIndex() {
        return index++;
    }
}
