package unnamed;

import android.content.Context;

/**
 * Launch-ad helpers.
 */
public class LaunchUtils {

    /** The Baidu splash SDK is built into this flavour (its SplashAd class is present). */
    public static boolean isBaiduLaunchable(Context context) {
        try {
            Class.forName("com.baidu.mobads.SplashAd");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
