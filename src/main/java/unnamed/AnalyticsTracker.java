/*
 * Abstract tracker for events and screens that subclasses implement. It also maps an application
 * package name to one of two tracking id strings. Both protected lookups are plain if/else chains
 * using exact string matches, and both return an empty string for unknown packages.
 */
package unnamed;

import android.content.Context;

public abstract class AnalyticsTracker {

    public abstract void sendEvent(Context context, String eventName, String eventParam);

    public abstract void sendScreen(Context context, String screenName, String tag, String title);

    public abstract void sendEventWithValue(Context context, String eventName, String eventParam, String tValue);

    /**
     * A null pkgName throws NullPointerException, because equals is called on it.
     */
    protected String getPrimaryTrackingId(String pkgName) {
        // This empty default is returned unchanged when no branch matches, so callers must treat
        // "" as meaning no id.
        String key = "";
        // Matching uses equals, so the name must be identical; a prefix, suffix or difference in
        // letter case falls through to the empty default.
        if (pkgName.equals("com.pipcamera.activity")) {
            key = "UA-00000001-8";
        } else if (pkgName.equals("com.calmedex.activity")) {
            key = "UA-00000001-6";
        } else if (pkgName.equals("com.obrora.activity")) {
            key = "UA-00000001-7";
        } else if (pkgName.equals("com.brinedor.helpr")) {
            key = "UA-00000001-10";
        } else if (pkgName.equals("com.brinedor.fotobeauty")) {
            key = "UA-00000001-9";
        } else if (pkgName.equals("com.exmaple.starcamera")) {
            key = "UA-00000001-11";
        } else if (pkgName.equals("com.brinedor.selfieplus")) {
            key = "UA-00000002-2";
        } else if (pkgName.equals("com.brinedor.makeup")) {
            key = "UA-00000002-3";
        } else if (pkgName.equals("com.brinedor.paintlab")) {
            key = "UA-00000002-17";
        } else if (pkgName.equals("com.brinedor.cat")) {
            key = "UA-00000002-16";
        } else if (pkgName.equals("com.brinedor.live.wallpaper")) {
            key = "UA-00000002-11";
        } else if (pkgName.equals("com.brinedor.moon.wallpaper")) {
            key = "UA-00000002-12";
        } else if (pkgName.equals("com.brinedor.snow")) {
            key = "UA-00000002-14";
        } else if (pkgName.equals("com.brinedor.waterfall.wallpaper")) {
            key = "UA-00000002-15";
        } else if (pkgName.equals("com.brinedor.hd.wallpaper")) {
            key = "UA-00000002-13";
        } else if (pkgName.equals("com.brinedor.flower.wallpaper")) {
            key = "UA-00000002-10";
        } else if (pkgName.equals("com.brinedor.wallpaper")) {
            key = "UA-00000002-8";
        } else if (pkgName.equals("com.brinedor.faceswap.c403")) {
            key = "UA-00000002-18";
        } else if (pkgName.equals("com.brinedor.snapfilters")) {
            key = "UA-00000002-19";
        }
        return key;
    }

    /**
     * Same lookup rules as getPrimaryTrackingId but with a different table. Some packages appear
     * in only one of the two methods, and the last eleven branches of both return identical ids
     * for the same packages, so for those the primary and secondary ids coincide.
     */
    protected String getSecondaryTrackingId(String pkgName) {
        String key = "";
        if (pkgName.equals("com.pipcamera.activity")) {
            key = "UA-00000002-5";
        } else if (pkgName.equals("com.calmedex.activity")) {
            key = "UA-00000002-1";
        } else if (pkgName.equals("com.obrora.activity")) {
            key = "UA-00000002-6";
        } else if (pkgName.equals("com.brinedor.fotobeauty")) {
            key = "UA-00000002-4";
        } else if (pkgName.equals("com.brinedor.photocollage")) {
            key = "UA-00000002-7";
        } else if (pkgName.equals("com.brinedor.paintlab")) {
            key = "UA-00000002-17";
        } else if (pkgName.equals("com.brinedor.cat")) {
            key = "UA-00000002-16";
        } else if (pkgName.equals("com.brinedor.live.wallpaper")) {
            key = "UA-00000002-11";
        } else if (pkgName.equals("com.brinedor.moon.wallpaper")) {
            key = "UA-00000002-12";
        } else if (pkgName.equals("com.brinedor.snow")) {
            key = "UA-00000002-14";
        } else if (pkgName.equals("com.brinedor.waterfall.wallpaper")) {
            key = "UA-00000002-15";
        } else if (pkgName.equals("com.brinedor.hd.wallpaper")) {
            key = "UA-00000002-13";
        } else if (pkgName.equals("com.brinedor.flower.wallpaper")) {
            key = "UA-00000002-10";
        } else if (pkgName.equals("com.brinedor.wallpaper")) {
            key = "UA-00000002-8";
        } else if (pkgName.equals("com.brinedor.faceswap.c403")) {
            key = "UA-00000002-18";
        } else if (pkgName.equals("com.brinedor.snapfilters")) {
            key = "UA-00000002-19";
        }
        return key;
    }
}
