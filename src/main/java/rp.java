/*
 * Builds the ad pieces for one build flavour. Each creation method either returns a new inland
 * object or returns null, so callers get null for banners, the alternate interstitial, the ad
 * loader, push service, analytics tracker, session handler, display gate, placement and rewarded
 * ad. The void load, show, init and request hooks have empty bodies, except
 * loadNativeAdWithCallback. That method is the one asynchronous path: it turns the wall's
 * AdListener callbacks into AdResultListener calls.
 */
import android.content.Context;
import android.view.View;

import com.brinedor.ads.FotoChinaInterstitialAd;
import com.brinedor.ads.FotoModeInlandWall;
import com.brinedor.ads.InlandNaitveWall;
import com.brinedor.ads.InlandNativeIcon;
import com.brinedor.ads.InlandNativeInit;
import com.brinedor.ads.InlandNativeLaunch;
import com.brinedor.fotovariant.abstractor.IVariantFactory;
import com.brinedor.fotovariant.fotoads.FotoAdBanner;
import com.brinedor.fotovariant.nativeAds.FotoNativeBaseWall;
import com.brinedor.fotovariant.nativeAds.FotoNativeIcon;

import java.util.Collections;

import unnamed.AdDisplayGate;
import unnamed.AdLauncher;
import unnamed.AdListener;
import unnamed.AdLoadRequest;
import unnamed.AdLoader;
import unnamed.AdPlacement;
import unnamed.AdResultListener;
import unnamed.AdSdk;
import unnamed.AdSessionHandler;
import unnamed.AnalyticsTracker;
import unnamed.ChargeLockManager;
import unnamed.InterstitialAdBase;
import unnamed.InterstitialConfig;
import unnamed.PushConfig;
import unnamed.PushService;
import unnamed.RewardedAdBase;
import unnamed.UniqueIdProvider;

/**
 * The inland flavour's factory, which AdVariantFacade creates by this name: it hands out the
 * com.brinedor.ads pieces and null for the kinds this flavour has none of.
 */
public class rp implements IVariantFactory {

    @Override
    public AdLoader createAdLoader(AdLoadRequest request) {
        return null;
    }

    @Override
    public PushService createPushService(PushConfig config) {
        return null;
    }

    @Override
    public FotoNativeBaseWall createNativeWallWithFlag(Context context, FotoNativeBaseWall.NativeWallListener listener, boolean flag) {
        // The flag and listener are not used; the wall is built from the context alone, the same
        // as in createNativeWallWithListener.
        return new InlandNaitveWall(context);
    }

    @Override
    public FotoAdBanner createBanner(Context context) {
        // This flavour has no banner, and the secondary and tertiary banner methods below also
        // return null.
        return null;
    }

    @Override
    public FotoAdBanner createSecondaryBanner(Context context) {
        return null;
    }

    @Override
    public FotoAdBanner createTertiaryBanner(Context context) {
        return null;
    }

    @Override
    public FotoNativeIcon createNativeIcon(Context context) {
        return new InlandNativeIcon(context);
    }

    @Override
    public AdSdk createAdSdk(Context context) {
        // A new InlandNativeInit is made on each call, and no instance is kept here.
        return new InlandNativeInit();
    }

    @Override
    public InterstitialAdBase createInterstitial(Context context) {
        return new FotoChinaInterstitialAd();
    }

    @Override
    public InterstitialAdBase createInterstitialAlt(Context context) {
        return null;
    }

    @Override
    public AdLauncher createAdLauncher(Context context) {
        return new InlandNativeLaunch();
    }

    @Override
    public FotoNativeBaseWall createNativeWallWithListener(Context context, FotoNativeBaseWall.NativeWallListener listener) {
        return new InlandNaitveWall(context);
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker(Context context) {
        return null;
    }

    @Override
    public AdSessionHandler getSessionHandler() {
        return null;
    }

    @Override
    public FotoNativeBaseWall createNativeWallByMode(Context context, NativeMode mode) {
        // The mode is not used; every mode gets a FotoModeInlandWall.
        return new FotoModeInlandWall(context);
    }

    /**
     * Empty body: the listener passed here is never called back.
     */
    @Override
    public void loadNativeAd(Context context, String posKey, NativeStyle style, FotoNativeBaseWall.NativeWallListener listener) {
    }

    /** Loads the native wall for posKey; the loaded wall is the one ad handed to the listener. */
    @Override
    public void loadNativeAdWithCallback(Context context, String posKey, final AdResultListener listener) {
        // Each call creates and loads a new wall. The final false is passed unchanged to loadAd.
        new InlandNaitveWall(context).loadAd(context, new AdListener() {
            // Content delivered as text is dropped, so only the View overload reports success.
            @Override
            public void adLoaded(String content) {
            }

            @Override
            public void adLoaded(View adView) {
                // The loaded view goes out as a one-element immutable list, with null as the
                // second argument.
                listener.onAdFinished(Collections.<Object>singletonList(adView), null);
            }

            @Override
            public void adFailed() {
                listener.onAdFailed();
            }

            @Override
            public void adClicked() {
                listener.onAdClicked();
            }
        }, posKey, false);
    }

    /**
     * This hook and the three interstitial hooks after it are empty in this flavour, so nothing is
     * loaded or shown through them.
     */
    @Override
    public void loadInterstitial(Context context, InterstitialConfig config) {
    }

    @Override
    public void showInterstitial(Context context, InterstitialConfig config) {
    }

    @Override
    public void loadInterstitialWithKey(Context context, InterstitialConfig config, String posKey) {
    }

    @Override
    public void showInterstitialWithKey(Context context, InterstitialConfig config, String posKey) {
    }

    /**
     * The enabled value is ignored.
     */
    @Override
    public void setNativeEnabled(Context context, boolean enabled) {
    }

    /** The ad SDK starts once, through createAdSdk's InlandNativeInit (AdInitializer). */
    @Override
    public void initAds(Context context) {
    }

    @Override
    public void startAdService(Context context) {
    }

    /**
     * The callback is never invoked, so no id is delivered through this factory.
     */
    @Override
    public void requestUniqueId(Context context, UniqueIdProvider.UniqueIdCallback callback) {
    }

    @Override
    public AdDisplayGate getAdDisplayGate() {
        return null;
    }

    @Override
    public ChargeLockManager getChargeLockManager() {
        // Unlike the getters around it, this one returns a new ChargeLockManager on every call
        // instead of null.
        return new ChargeLockManager();
    }

    @Override
    public AdPlacement createAdPlacement(int position) {
        return null;
    }

    @Override
    public RewardedAdBase createRewardedAd(String adId, String category) {
        return null;
    }
}
