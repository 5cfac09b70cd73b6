package unnamed;

import android.content.Context;

import com.brinedor.fullscreenad.FullScreenAdView;

import java.io.File;

/**
 * The art the ads fall back on (set by the application) and the cache of downloaded ad pictures
 * (the "adres" folder in the cache dir).
 */
public class AdResourceConfig {

    public interface FullScreenAdListener {
        void onFullScreenAdShow(FullScreenAdView view);

        void onFullScreenAdDismissed();

        void onFullScreenAdClicked(String url);
    }

    public static int defaultAdRes;
    public static int splashAdRes;
    public static int iconBgRes;
    public static int adBgColor;

    private static AdResourceConfig instance;
    private final File cacheDir;

    private AdResourceConfig(Context context) {
        cacheDir = new File(context.getCacheDir(), "adres");
    }

    public static synchronized AdResourceConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdResourceConfig(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void clearCache() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
