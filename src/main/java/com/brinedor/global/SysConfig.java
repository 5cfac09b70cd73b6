/*
 * Holds app-wide settings backed by a private SharedPreferences file named "config", which the
 * static initializer opens from ObroRaApplication.appContext. The five-star flag is written by
 * givefivestarrate and resetfivestarrate and read back by isfivestarrated, which returns false
 * until the flag has been written. getApplicationName looks up this package's label through
 * PackageManager.
 */
package com.brinedor.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.brinedor.xgpush.XGPushFactory;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;
import java.util.List;

public class SysConfig {
    public final static String CONFIG_PREFS_NAME = "config";
    public final static String CONFIG_PREFS_FIVESTARRATE = "five_star_rate";

    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Field initializers and static blocks run in textual order, so this null assignment runs
     * before the static block below fills the field; moving the block above this line would leave
     * preferences null.
     */
    public static SharedPreferences preferences = null;

    /**
     * Copied once, when SysConfig is initialised; later changes to XGPushFactory.isXiaomiApk do
     * not reach this field.
     */
    public static boolean isXiaomiApk = XGPushFactory.isXiaomiApk;

    public static String appverson = "3.3.1";

    /**
     * Looks up ApplicationInfo for the current package. On NameNotFoundException the info stays
     * null, the exception goes to Crashlytics, and "(unknown)" is returned instead of throwing.
     */
    public static final String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
            Crashlytics.logException(e);
        }
        final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
        return applicationName;
    }

    static {
        // Runs on first use of SysConfig, so ObroRaApplication.appContext must already be set or
        // class initialisation fails.
        preferences = ObroRaApplication.appContext.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
    }

    static public void resetfivestarrate() {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(CONFIG_PREFS_FIVESTARRATE, false);
        // commit writes synchronously, so the flag is on disk before the method returns.
        e.commit();
    }

    static public void givefivestarrate() {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(CONFIG_PREFS_FIVESTARRATE, true);
        e.commit();
    }

    static public boolean isfivestarrated() {
        boolean starrated = false;
        // The default of false covers a fresh install where the key was never written.
        starrated = preferences.getBoolean(SysConfig.CONFIG_PREFS_FIVESTARRATE, false);
        return starrated;
    }

    public static boolean isManageDevice() {
        boolean isManage = false;
        List<String> manageUUIds = new ArrayList<String>(3);
        manageUUIds.add("ffffffff-dac7-c987-2c0f-9dae0033c587");
        manageUUIds.add("ffffffff-8c08-db92-faed-d87f0033c587");
        manageUUIds.add("00000000-784d-3e30-3c98-7e7f4d3ed01e");
        manageUUIds.add("00000000-0b8f-ad26-6c5a-dd9962cce3ff");
        manageUUIds.add("ffffffff-8c08-db92-ffff-fffff59ff231");

        return false;

    }

}
