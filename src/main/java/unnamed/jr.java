package unnamed;

import android.content.Context;

/**
 * The older interstitial form: laodInterstitialAd(context, id, autoDisplay) without the style
 * flag. It is an InterstitialAdBase (the style flag is not used) and is valid once an ad loaded.
 */
public abstract class jr extends InterstitialAdBase {

    public abstract void laodInterstitialAd(Context context, String keyID, boolean directShow);

    @Override
    public void laodInterstitialAd(Context context, String keyID, boolean directShow, boolean smallStyle) {
        laodInterstitialAd(context, keyID, directShow);
    }

    @Override
    public boolean isValid() {
        return adLoaded;
    }
}
