package unnamed;

import android.content.Context;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

/**
 * The template library's list address and its ad switch.
 */
public class LibraryConfig {

    /** Ads show in the library unless the user is ad-free. */
    public static boolean isAdEnabled(Context context) {
        return !AdFreeChecker.isAdFree();
    }

    /** The library list (groups of templates) with the device's request parameters. */
    public static String getLibraryUrl() {
        return TServiceUrls.rebase("https://materials.example/api/index.php?m=ZineMaterial&a=getLibrary&"
                + TServiceUrls.getUserSystemInfo());
    }
}
