package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.ad.ApplicationState;
import com.brinedor.appInfo.FDeviceInfos;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.global.TGlobalVar;

import java.io.File;
import java.util.Locale;

/**
 * Screen, density, locale and device checks shared by the app's views and screens.
 */
public class DensityUtil {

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


    /** Fahrenheit is the usual temperature unit in the United States, Liberia and Myanmar. */
    public static boolean useFahrenheit() {
        String country = Locale.getDefault().getCountry();
        return "US".equalsIgnoreCase(country) || "LR".equalsIgnoreCase(country) || "MM".equalsIgnoreCase(country);
    }

    /**
     * Rescales a view tree laid out in dp to the given px-per-design-dp factor: sizes, margins,
     * paddings and text sizes of every child.
     */
    public static void scaleView(View view, float scale) {
        float factor = scale / getDensity(view.getContext());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleChild(group.getChildAt(i), factor);
            }
        }
    }

    private static void scaleChild(View view, float factor) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = Math.round(params.width * factor);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * factor);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(Math.round(margins.leftMargin * factor), Math.round(margins.topMargin * factor),
                        Math.round(margins.rightMargin * factor), Math.round(margins.bottomMargin * factor));
            }
            view.setLayoutParams(params);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * factor), Math.round(view.getPaddingTop() * factor),
                Math.round(view.getPaddingRight() * factor), Math.round(view.getPaddingBottom() * factor));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * factor);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleChild(group.getChildAt(i), factor);
            }
        }
    }
}
