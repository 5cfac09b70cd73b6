/*
 * Static entry points that reflectively instantiate the class named "rp" as an IVariantFactory and
 * forward each request to it. loadFactory builds a fresh instance on every call, so no factory
 * state is kept here between calls. When the class cannot be loaded, methods that return objects
 * return null and void methods do nothing, so every caller must handle null. Only logEvent, the
 * three session methods and getAdDisplayGate also swallow exceptions thrown by the factory itself;
 * the rest let them propagate.
 */
package unnamed;

import android.content.Context;

import com.brinedor.fotovariant.abstractor.IVariantFactory;
import com.brinedor.fotovariant.fotoads.FotoAdBanner;
import com.brinedor.fotovariant.nativeAds.FotoNativeBaseWall;
import com.brinedor.fotovariant.nativeAds.FotoNativeIcon;

public class AdVariantFacade {

    // The concrete factory is looked up by its class name at runtime
    private static IVariantFactory loadFactory() {
        // Catches Exception only. A missing class, a missing no-arg constructor, a throwing
        // constructor or a class that does not implement IVariantFactory all yield null, while an
        // Error raised during class initialisation propagates.
        try {
            return (IVariantFactory) Class.forName("rp").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // The stack trace is printed on every failed lookup, since each facade call repeats
            // the lookup.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Most methods below share this shape: look up the factory, return null if it is unavailable,
     * otherwise return whatever the factory creates.
     */
    public static AdLoader getAdLoader(AdLoadRequest adLoadRequest) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createAdLoader(adLoadRequest);
    }

    public static PushService getPushService(PushConfig config) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createPushService(config);
    }

    /**
     * flag is passed through unchanged; its meaning is decided by the factory.
     */
    public static FotoNativeBaseWall createNativeWallWithFlag(Context context, FotoNativeBaseWall.NativeWallListener listener, boolean flag) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createNativeWallWithFlag(context, listener, flag);
    }

    public static FotoAdBanner createBanner(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createBanner(context);
    }

    public static FotoAdBanner createSecondaryBanner(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createSecondaryBanner(context);
    }

    public static FotoAdBanner createTertiaryBanner(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createTertiaryBanner(context);
    }

    public static FotoNativeIcon getNativeIcon(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createNativeIcon(context);
    }

    public static AdSdk getAdSdk(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createAdSdk(context);
    }

    public static InterstitialAdBase createInterstitial(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createInterstitial(context);
    }

    public static InterstitialAdBase createInterstitialAlt(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createInterstitialAlt(context);
    }

    public static AdLauncher createAdLauncher(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createAdLauncher(context);
    }

    public static FotoNativeBaseWall createNativeWallWithListener(Context context, FotoNativeBaseWall.NativeWallListener listener) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createNativeWallWithListener(context, listener);
    }

    /**
     * Failures at any step are swallowed, including a NullPointerException from a null tracker, so
     * logging never throws to the caller and a missing tracker silently drops the event.
     */
    public static void logEvent(Context context, String event, String detail) {
        try {
            IVariantFactory factory = loadFactory();
            if (factory == null) return;
            AnalyticsTracker ua = factory.getAnalyticsTracker(context);
            ua.sendEvent(context, event, detail);
        } catch (Throwable e) {}
    }

    /**
     * The handler is null-checked before use, and any exception from the lookup or from onStart is
     * swallowed. resumeAds and stopAds follow the same pattern with onResume and onStop.
     */
    public static void startAds(Context context) {
        try {
            IVariantFactory factory = loadFactory();
            if (factory == null) return;
            AdSessionHandler handler = factory.getSessionHandler();
            if (handler != null) {
                handler.onStart(context);
            }
        } catch (Throwable e) {}
    }

    public static void resumeAds(Context context) {
        try {
            IVariantFactory factory = loadFactory();
            if (factory == null) return;
            AdSessionHandler handler = factory.getSessionHandler();
            if (handler != null) {
                handler.onResume(context);
            }
        } catch (Throwable e) {}
    }

    public static void stopAds(Context context) {
        try {
            IVariantFactory factory = loadFactory();
            if (factory == null) return;
            AdSessionHandler handler = factory.getSessionHandler();
            if (handler != null) {
                handler.onStop(context);
            }
        } catch (Throwable e) {}
    }

    /**
     * Fixed-mode shortcut: this method, createPrismaWall, createMatBannerWall and createBaseWall
     * all call createNativeWallByMode with a preset NativeMode.
     */
    public static FotoNativeBaseWall createNativeWallMode3(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createNativeWallByMode(context, IVariantFactory.NativeMode.NATIVE_MODE3);
    }

    public static FotoNativeBaseWall createPrismaWall(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createNativeWallByMode(context, IVariantFactory.NativeMode.PRISMA_MODE);
    }

    public static FotoNativeBaseWall createMatBannerWall(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createNativeWallByMode(context, IVariantFactory.NativeMode.MAT_BANNER_MODE);
    }

    public static FotoNativeBaseWall createNativeWallByMode(Context context, IVariantFactory.NativeMode nativeMode) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createNativeWallByMode(context, nativeMode);
    }

    /**
     * Void forwarders like this one return silently when the factory is missing, so the listener
     * is never called from here in that case.
     */
    public static void loadNativeAd(Context context, String posKey, IVariantFactory.NativeStyle nativeStyle, FotoNativeBaseWall.NativeWallListener listener) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.loadNativeAd(context, posKey, nativeStyle, listener);
    }

    public static void loadNativeAdWithCallback(Context context, String posKey, AdResultListener listener) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.loadNativeAdWithCallback(context, posKey, listener);
    }

    public static void loadInterstitial(Context context, InterstitialConfig config) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.loadInterstitial(context, config);
    }

    public static void showInterstitial(Context context, InterstitialConfig config) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.showInterstitial(context, config);
    }

    public static void loadInterstitialWithKey(Context context, InterstitialConfig config, String posKey) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.loadInterstitialWithKey(context, config, posKey);
    }

    public static void showInterstitialWithKey(Context context, InterstitialConfig config, String posKey) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.showInterstitialWithKey(context, config, posKey);
    }

    public static void setNativeEnabled(Context context, boolean enabled) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.setNativeEnabled(context, enabled);
    }

    public static void initAds(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.initAds(context);
    }

    public static void startAdService(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.startAdService(context);
    }

    /**
     * The callback is handed to the factory; if the factory is missing, neither onSuccess nor
     * onFailed is called from here.
     */
    public static void requestUniqueId(Context context, UniqueIdProvider.UniqueIdCallback callback) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return;
        factory.requestUniqueId(context, callback);
    }

    /**
     * Returns null both when the factory is missing and when getAdDisplayGate throws, so callers
     * cannot tell the two cases apart.
     */
    public static AdDisplayGate getAdDisplayGate() {
        try {
            IVariantFactory factory = loadFactory();
            if (factory == null) return null;
            return factory.getAdDisplayGate();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Replaces a null manager from the factory with a plain ChargeLockManager, whose methods
     * report false or 0 and do nothing. It still returns null when the factory itself cannot be
     * loaded.
     */
    public static ChargeLockManager getChargeLockManager() {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        ChargeLockManager mgr = factory.getChargeLockManager();
        if (mgr == null) {
            mgr = new ChargeLockManager();
        }
        return mgr;
    }

    /**
     * Always asks the factory for placement 0; what that argument selects is defined by the
     * factory.
     */
    public static AdPlacement getAdPositionLoader() {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createAdPlacement(0);
    }

    public static FotoNativeBaseWall createBaseWall(Context context) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createNativeWallByMode(context, IVariantFactory.NativeMode.BASEWALL_MODE);
    }

    /**
     * Unlike the Context-based creators, this passes only the ad id and category through.
     */
    public static RewardedAdBase createRewardedAd(String adId, String category) {
        IVariantFactory factory = loadFactory();
        if (factory == null) return null;
        return factory.createRewardedAd(adId, category);
    }

}
