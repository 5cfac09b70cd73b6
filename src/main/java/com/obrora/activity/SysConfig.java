/*
 * Holds app-wide configuration: a shared preferences store named "config", a lookup of the app's
 * display label, and a stored boolean five-star-rating flag that can be set, cleared and read. The
 * three flag methods share the static preferences object, and the flag reads false until
 * givefivestarrate is called.
 */
package com.obrora.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obrora.application.ObroRaApplication;

public class SysConfig
{
    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String CONFIG_PREFS_NAME = "config";

    public static final String CONFIG_PREFS_FIVESTARRATE = "five_star_rate";

    /**
     * Built when the class loads, so ObroRaApplication.appContext must be set before SysConfig is
     * first touched.
     */
    public static SharedPreferences preferences = ObroRaApplication.appContext.getSharedPreferences(CONFIG_PREFS_NAME, 0);


    /**
     * Looks up the label for the context's own package, or returns "(unknown)" when the package
     * manager cannot find it.
     */
    public static final String getApplicationName(Context context)
    {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try
        {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            applicationInfo = null;
        }
        // The cast is needed because getApplicationLabel returns a CharSequence.
        final String applicationName = (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
        return applicationName;
    }

    public static void resetfivestarrate(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CONFIG_PREFS_FIVESTARRATE, false);
        // commit writes synchronously, so a following isfivestarrated call sees the new value.
        editor.commit();
    }

    public static void givefivestarrate(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CONFIG_PREFS_FIVESTARRATE, true);
        editor.commit();

    }

    public static boolean isfivestarrated(){
        // Returns false when the key has never been written.
        return preferences.getBoolean(CONFIG_PREFS_FIVESTARRATE, false);
    }
}
