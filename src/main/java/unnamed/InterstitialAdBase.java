/*
 * Abstract interstitial ad with public loading and showing flags, abstract load, display and
 * destroy operations, and a helper that packs ad ids into JSON.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public abstract class InterstitialAdBase {

    /**
     * Keys used by getInterstitialAdJson; they are non-final, so reassigning one changes the JSON
     * produced afterwards.
     */
    public static String KInterstitialFBAd = "FBID";
    public static String KInterstitialAdMobAd = "ADMOBID";
    public static String KInterstitialIsNative = "FBIsNativeTag";
    public boolean isLoading = false;
    /**
     * Evaluates to 600,000, ten minutes if read as milliseconds.
     */
    public long requestSpaceTime = 10 * 60 * 1000;
    public int type;
    public boolean adLoaded = false;
    public boolean adShowed = false;
    public boolean displayNoDelay = false;

    public void setDisplayNoDelay(boolean noDelay) {
        displayNoDelay = noDelay;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract void laodInterstitialAd(Context context, String keyID, boolean directShow,boolean smallStyle);

    public abstract boolean displayInterstitialAd(Context context, boolean checkLoaded);

    public abstract void destoryInterstitialAd();

    public abstract boolean isValid();

    /**
     * Null ids are written as empty strings: (null, "x", true) yields an object with FBID "",
     * ADMOBID "x" and FBIsNativeTag true. If building the JSON throws, "" is returned instead.
     */
    public static String getInterstitialAdJson(String fbADId, String adMobADId, boolean isNative) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (fbADId == null) fbADId = "";
            if (adMobADId == null) adMobADId = "";
            jsonObject.put(KInterstitialFBAd, fbADId);
            jsonObject.put(KInterstitialAdMobAd, adMobADId);
            jsonObject.put(KInterstitialIsNative, isNative);
            return jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Does nothing by default; subclasses can override it.
     */
    public void delayShowInterstitialAd(Context context, boolean checkRequesttime, long delayTime) {
    }
}
