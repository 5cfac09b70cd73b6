package com.brinedor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

import unnamed.AdResourceConfig;

/**
 * Process-wide state: the application context, the screen in front, whether the app is in the
 * foreground (counted from the screens' onStart/onStop), the Google Play build flag, the
 * interstitial gate and the "ads removed" purchase flag (kept in preferences).
 */
public final class ApplicationState {
    private static final String PREFS = "ApplicationState";
    private static final String KEY_AD_REMOVED = "isAdRemoved";
    /** Time in the background after which returning to the app counts as a new visit. */
    static final long RETURN_INTERVAL = 30 * 1000L;

    public static boolean _isGoogleApk = false;

    private static Context mContext;
    private static String splashActivityName;
    private static String mainActivityName;
    private static WeakReference<Activity> curActivity;
    private static WeakReference<Activity> mainActivity;
    private static int startedCount = 0;
    private static long existTime = 0;
    private static boolean isNeedInterstitialAd = true;
    private static AdResourceConfig.FullScreenAdListener fullScreenListener;

    private ApplicationState() {
    }

    public static void init(Context context, boolean isGoogleApk, String splashName, String mainName) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        _isGoogleApk = isGoogleApk;
        splashActivityName = splashName;
        mainActivityName = mainName;
    }

    public static Context getmContext() {
        return mContext;
    }

    public static void setGoogleApkState(boolean isGoogleApk) {
        _isGoogleApk = isGoogleApk;
    }

    public static boolean isAdRemoved() {
        if (mContext == null) {
            return false;
        }
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AD_REMOVED, false);
    }

    public static void setAdRemoved(boolean removed) {
        if (mContext == null) {
            return;
        }
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_AD_REMOVED, removed);
        editor.commit();
    }

    public static void setFullScreenListener(AdResourceConfig.FullScreenAdListener listener) {
        fullScreenListener = listener;
    }

    public static void setIsNeedInterstitialAd(boolean need) {
        isNeedInterstitialAd = need;
    }

    public static Activity getCurActivity() {
        return curActivity == null ? null : curActivity.get();
    }

    public static void clearMainActivity() {
        mainActivity = null;
    }

    /** Forgets when the app last went to the background, so the next start is no return visit. */
    public static void clearExistTime() {
        existTime = 0;
    }

    public static boolean isAppOnForeground(Activity activity) {
        return startedCount > 0;
    }

    public static void checkAppStateAfterOnStart(Activity activity) {
        if (mContext == null) {
            mContext = activity.getApplicationContext();
        }
        curActivity = new WeakReference<Activity>(activity);
        String name = activity.getClass().getSimpleName();
        if (name.equals(mainActivityName)) {
            mainActivity = new WeakReference<Activity>(activity);
        }
        boolean returning = startedCount == 0 && existTime > 0
                && System.currentTimeMillis() - existTime >= RETURN_INTERVAL;
        startedCount++;
        if (returning) {
            existTime = 0;
            if (isNeedInterstitialAd && !isAdRemoved() && !name.equals(splashActivityName)) {
                requestFullScreenAd(activity);
            }
        }
    }

    public static void checkAppStateAfterOnStop(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            existTime = System.currentTimeMillis();
        }
    }

    /**
     * No ad network is linked into this build: the request never fills, and the listener hears
     * that the ad is out of the way.
     */
    private static void requestFullScreenAd(Activity activity) {
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenAdDismissed();
        }
    }
}
