package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;

import com.brinedor.ad.ApplicationState;
import com.brinedor.appInfo.FDeviceInfos;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.global.TGlobalVar;

import java.io.File;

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
        return TCommUtil.dip2px(context, dpValue);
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
        return TCommUtil.WTIsChinese();
    }

    public static boolean isSimplifiedChinese() {
        return TCommUtil.WTIsSimpleChinese();
    }

    public static boolean isTraditionalChinese() {
        return TCommUtil.WTIsTraditionalChinese();
    }

    public static String getCountryCode() {
        return FDeviceInfos.getCountryCode();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return TGlobalVar.isInstalled(context, packageName);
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

    /** An ad may be requested: the user sees ads and a network is up. */
    public static boolean isAdRequestAllowed(Context context) {
        return !ApplicationState.isAdRemoved() && isNetworkAvailable(context);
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
