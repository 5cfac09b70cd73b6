/*
 * Abstract base for ad launchers. It declares loading an ad into parent and container views with a
 * listener for shown and clicked events, plus preloading, impression registration and click
 * attachment. It also keeps provider-name constants and a shared static nativeBaseWall.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.fotovariant.nativeAds.FotoNativeBaseWall;

public abstract class AdLauncher {

    public interface AdLauncherListener {
        void onAdShown();

        void onAdClicked(View view, String text);
    }

    /**
     * These constants are public and non-final, so any code can reassign them;
     * AdConfigItem.fromJson compares apiName against KTOUTIAOLAUNCH ignoring case.
     */
    public static String KABROADLAUNCH = "abroad";
    public static String KTOUTIAOLAUNCH = "toutiao";
    public static String KGDTLAUNCH = "gdt_v2";
    public static String KGDTLAUNCH_NATIVE = "gdt_native";
    public static String KGDTWALL_NATIVE = "gdt_W_native";

    public static String SDKSUCCESS = "SDKSUCCESS";
    public static FotoNativeBaseWall nativeBaseWall;

    /**
     * Evaluates to 1,800,000, which is 30 minutes if read as milliseconds.
     */
    public long KLaunchSpaceTime = 30 * 60 * 1000 * 1;

    public abstract void preLoadJS(Context context);

    public abstract void loadAd(Activity context, ViewGroup parent, ViewGroup container, AdLauncherListener listener);

    public abstract void loadNewJS(Context context);

    public abstract void registImpression(View view);

    public abstract void attachClicked(View view);


}
