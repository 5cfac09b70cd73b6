/*
 * Declares, without any behaviour, the factory each build flavour provides. It covers creators for
 * banners, native walls, native icons, interstitials, rewarded ads and placements. It also covers
 * calls that load and show ads, start the ad service, and return shared trackers, gates and
 * managers. Any rule on call order, such as loading before showing, or on whether a getter returns
 * a shared object, is set by each implementation and not here.
 */
package com.brinedor.fotovariant.abstractor;

import android.content.Context;

import com.brinedor.fotovariant.fotoads.FotoAdBanner;
import com.brinedor.fotovariant.nativeAds.FotoNativeBaseWall;
import com.brinedor.fotovariant.nativeAds.FotoNativeIcon;

import unnamed.AdDisplayGate;
import unnamed.AdLauncher;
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
 * One implementation per build flavour hands out that flavour's ad, push and analytics objects.
 * AdVariantFacade looks the implementation up by name and copes with there being none.
 */
public interface IVariantFactory {

    /**
     * Chooses which kind of wall createNativeWallByMode returns. The values go to that method as
     * they stand.
     */
    enum NativeMode {
        NATIVE_MODE3, PRISMA_MODE, MAT_BANNER_MODE, BASEWALL_MODE
    }

    enum NativeStyle {
        DEFAULT
    }

    AdLoader createAdLoader(AdLoadRequest request);

    PushService createPushService(PushConfig config);

    /**
     * A wall can be obtained in three ways: with a listener and a boolean flag, with a listener
     * only, or by NativeMode.
     */
    FotoNativeBaseWall createNativeWallWithFlag(Context context, FotoNativeBaseWall.NativeWallListener listener, boolean flag);

    FotoAdBanner createBanner(Context context);

    FotoAdBanner createSecondaryBanner(Context context);

    FotoAdBanner createTertiaryBanner(Context context);

    FotoNativeIcon createNativeIcon(Context context);

    AdSdk createAdSdk(Context context);

    InterstitialAdBase createInterstitial(Context context);

    InterstitialAdBase createInterstitialAlt(Context context);

    AdLauncher createAdLauncher(Context context);

    FotoNativeBaseWall createNativeWallWithListener(Context context, FotoNativeBaseWall.NativeWallListener listener);

    AnalyticsTracker getAnalyticsTracker(Context context);

    AdSessionHandler getSessionHandler();

    FotoNativeBaseWall createNativeWallByMode(Context context, NativeMode mode);

    void loadNativeAd(Context context, String posKey, NativeStyle style, FotoNativeBaseWall.NativeWallListener listener);

    void loadNativeAdWithCallback(Context context, String posKey, AdResultListener listener);

    /**
     * Interstitials come in load and show pairs, each with and without a posKey.
     */
    void loadInterstitial(Context context, InterstitialConfig config);

    void showInterstitial(Context context, InterstitialConfig config);

    void loadInterstitialWithKey(Context context, InterstitialConfig config, String posKey);

    void showInterstitialWithKey(Context context, InterstitialConfig config, String posKey);

    void setNativeEnabled(Context context, boolean enabled);

    void initAds(Context context);

    void startAdService(Context context);

    /**
     * The id arrives through the callback, not as a return value.
     */
    void requestUniqueId(Context context, UniqueIdProvider.UniqueIdCallback callback);

    AdDisplayGate getAdDisplayGate();

    ChargeLockManager getChargeLockManager();

    AdPlacement createAdPlacement(int position);

    RewardedAdBase createRewardedAd(String adId, String category);
}
