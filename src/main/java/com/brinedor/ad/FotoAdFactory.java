/*
 * Builds and places banner ads and interstitial ads for several app flavours, throttling
 * interstitials by a last-shown timestamp kept in SharedPreferences. Banner methods add one AdView
 * to an empty container, and only after isWebViewProbablyCorrupt confirms the WebView cache
 * database opens. On the flavour interstitial path, a create method loads an ad only when the
 * stored timestamp is older than displayCycle. The matching display method then shows it if ready
 * and rewrites the timestamp. A second path keeps one InterstitialAdBase from AdVariantFacade in a
 * static field until resetStaticAdBanner destroys it. All state is static and views are touched,
 * so calls belong on the main thread.
 */
package com.brinedor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdVariantFacade;
import unnamed.InterstitialAdBase;
import unnamed.InterstitialConfig;

public class FotoAdFactory
{

    /**
     * Throttle window in milliseconds, 3,600,000 ms being 60 minutes. A stamp 59 minutes old gives
     * a difference of 3,540,000, which is not above this, so createInterstitial returns null; a
     * stamp 61 minutes old loads.
     */
    private static int displayCycle = 3600000;
    public final static String gifrusBannerID = "GIFRUS_BANNER_AD_UNIT_ID";

    /**
     * Each of these names the SharedPreferences file that holds one flavour's throttle timestamp.
     */
    private static final String obroraPreID = "com.obrora.app";
    private static final String pipPreID = "com.pip.app";
    private static final String fotorusPreID = "com.fotorus.app";
    private static final String gifrusPreID = "com.gifrus.app";

    /**
     * Key inside that file for the epoch-millisecond time written by updatePreTimeKey.
     */
    private static final String obroraPreTimeID = obroraPreID + ".lastinterstitialtime";
    private static final String pipPreTimeID = pipPreID + ".lastinterstitialtime";
    private static final String fotorusPreTimeID = fotorusPreID + ".lastinterstitialtime";
    private static final String gifrusPreTimeID = gifrusPreID + ".lastinterstitialtime";


    /** Banner placement of the photo pickers (createAdBanner with a type). */
    public static final int BANNER_PHOTOSELECTOR = 1;

    /** Whether a loaded interstitial may be shown now; the app clears it on screens that must stay clean. */
    public static boolean needShowInterstitialAd = true;

    // Banners made by the typed createAdBanner, so clearBannerView can take them down again.
    private static final ArrayList<WeakReference<AdView>> typedBanners = new ArrayList<WeakReference<AdView>>();
    /**
     * Created lazily by displayInterstitial(Context, boolean) and reused by later calls until
     * resetStaticAdBanner destroys it and sets it back to null.
     */
    private static InterstitialAdBase variantInterstitial;

    /**
     * Adds a banner for the placement bannerType to the container itself (a ViewGroup), which
     * keeps to the banner's height; heightDp above 1 fixes that height, else it wraps its content.
     */
    public static void createAdBanner(Activity activity, View adcontainer, int bannerType, int heightDp)
    {
        // A null container fails instanceof too, so null and non-ViewGroup containers both return
        // quietly without a banner.
        if (!(adcontainer instanceof ViewGroup) || isWebViewProbablyCorrupt(activity)) {
            return;
        }
        ViewGroup group = (ViewGroup) adcontainer;
        // One banner per container: a container that already has a child is left alone, so
        // repeated calls never stack banners.
        if (group.getChildCount() > 0) {
            return;
        }
        AdView adView = new AdView(activity, AdSize.BANNER, FotoAdMediationDB.getAdBannerID(activity));
        // Converts dp to pixels, with the cast dropping the fraction. For example, 50 dp at
        // density 1.5 gives 75 px, while heightDp 0 or 1 gives WRAP_CONTENT.
        int height = heightDp > 1 ? (int) (heightDp * activity.getResources().getDisplayMetrics().density)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        adView.setLayoutParams(params);
        AdRequest request = new AdRequest();
        request.setGender(AdRequest.Gender.FEMALE);
        adView.loadAd(request);
        group.addView(adView);
        // Held weakly so the list does not keep a banner alive; clearBannerView skips entries that
        // have already been collected.
        typedBanners.add(new WeakReference<AdView>(adView));
    }

    /** Takes every typed banner out of its container and destroys it. */
    public static void clearBannerView()
    {
        for (WeakReference<AdView> ref : typedBanners) {
            AdView adView = ref.get();
            if (adView != null) {
                // Detaching first leaves the container empty again, which is what lets a later
                // createAdBanner fill it, since that method returns early on a non-empty
                // container.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.destroy();
            }
        }
        // Emptied even for entries whose banner was already collected, so the list does not grow
        // across screens.
        typedBanners.clear();
    }

    /** Forgets the banners and the interstitial kept across screens (the home screen is going away). */
    public static void resetStaticAdBanner()
    {
        clearBannerView();
        // Nulling the field makes the next displayInterstitial call ask AdVariantFacade for a
        // fresh interstitial instead of reusing the destroyed one.
        if (variantInterstitial != null) {
            variantInterstitial.destoryInterstitialAd();
            variantInterstitial = null;
        }
    }

    /** The floating ad icon is a placement of the flavour's interstitials. */
    public static void createTAFloatIcon(InterstitialConfig config)
    {
        // Loads with the context from ApplicationState rather than any caller's activity.
        AdVariantFacade.loadInterstitial(ApplicationState.getmContext(), config);
    }

    /**
     * Shows the flavour's interstitial when it has one ready (checkLoaded: only a loaded one);
     * otherwise starts loading one for the next time.
     */
    public static void displayInterstitial(Context context, boolean checkLoaded)
    {
        // Either flag stops everything, including the preload below, so no ad is fetched while ads
        // are removed or suppressed.
        if (!needShowInterstitialAd || ApplicationState.isAdRemoved()) {
            return;
        }
        if (variantInterstitial == null) {
            variantInterstitial = AdVariantFacade.createInterstitial(context);
            // When the facade gives nothing, the field stays null and the next call tries again.
            if (variantInterstitial == null) {
                return;
            }
        }
        // When nothing was shown, a load is started so a later call can find one ready.
        if (!variantInterstitial.displayInterstitialAd(context, checkLoaded)) {
            variantInterstitial.laodInterstitialAd(context, FotoAdMediationDB.getInterstitialID(context), false, false);
        }
    }

    public static void intializeFotorusAd(Context ctx)
    {
    }

    public static void intializePipAd(Context ctx)
    {
    }

    public static void intializeObroraAd(Context ctx)
    {
    }


    // The WebView cache database can't be opened when the WebView is broken.
    public final static boolean isWebViewProbablyCorrupt(Context context)
    {
        // openOrCreateDatabase creates the file if it is absent. Any exception or a null handle
        // counts as corrupt, and the handle is closed right away because only the ability to open
        // it matters.
        try {
            SQLiteDatabase webViewCache = context.openOrCreateDatabase("webviewCache.db",
                    Context.MODE_PRIVATE, null);
            if (webViewCache == null) {
                return true;
            }
            webViewCache.close();
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Looks for a descendant (or the container itself) tagged "bannerRelative". A view with that
     * tag that is not a RelativeLayout throws on the cast; the catch below prints the exception
     * and no banner is made.
     */
    public static void createAdBanner(Activity activity, View adcontainer, AdListener listner)
    {
        String medid = FotoAdMediationDB.getAdBannerID(activity);

        if (adcontainer != null) {

            try {
                if (!isWebViewProbablyCorrupt(activity)) {
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    int height = dm.heightPixels;
                    int width = dm.widthPixels;

                    // banners only on screens that are large enough
                    if ((height + width) >= 1280) {

                        RelativeLayout layout = (RelativeLayout) adcontainer.findViewWithTag("bannerRelative");
                        if (layout != null) {

                            // The layout is made visible even when it already holds a banner, so a
                            // repeat call re-shows an existing ad.
                            layout.setVisibility(View.VISIBLE);

                            // Only an empty layout gets a new AdView, which keeps one banner per
                            // layout across repeated calls.
                            if (layout.getChildCount() == 0) {
                                AdView adView = new AdView(activity, AdSize.BANNER, medid);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                adView.setLayoutParams(params);

                                AdRequest request = new AdRequest();
                                request.setGender(AdRequest.Gender.FEMALE);
                                adView.loadAd(request);
                                if (listner != null) {
                                    adView.setAdListener(listner);
                                }
                                layout.addView(adView);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same flow as createAdBanner with a listener, but takes its unit ID from getHomeAdBannerID.
     */
    public static void createHomeAdBanner(Activity activity, View adcontainer, AdListener listner)
    {
        String medid = FotoAdMediationDB.getHomeAdBannerID(activity);

        if (adcontainer != null) {

            try {
                if (!isWebViewProbablyCorrupt(activity)) {
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    int height = dm.heightPixels;
                    int width = dm.widthPixels;

                    // banners only on screens that are large enough
                    if ((height + width) >= 1280) {

                        RelativeLayout layout = (RelativeLayout) adcontainer.findViewWithTag("bannerRelative");
                        if (layout != null) {

                            layout.setVisibility(View.VISIBLE);

                            if (layout.getChildCount() == 0) {
                                AdView adView = new AdView(activity, AdSize.BANNER, medid);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                adView.setLayoutParams(params);

                                AdRequest request = new AdRequest();
                                request.setGender(AdRequest.Gender.FEMALE);
                                adView.loadAd(request);
                                if (listner != null) {
                                    adView.setAdListener(listner);
                                }
                                layout.addView(adView);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public static void createAdBanner(Activity activity, View adcontainer)
    {

        // Passing null skips setAdListener in the three-argument overload.
        createAdBanner(activity, adcontainer, null);

    }


    public static InterstitialAd createGifrusInterstitial(Activity context, AdListener listner)
    {
        return null;
    }


    public static InterstitialAd createSpecialGifrusInterstitial(Activity context, AdListener listner)
    {

        // Stamps the time as soon as the ad is created, before any show. A second call within
        // displayCycle therefore returns null even if the first ad never appeared.
        InterstitialAd inter = createInterstitial(context, listner, gifrusPreID, gifrusPreTimeID, "SPECIAL_GIFRUS_AD_UNIT_ID");
        updatePreTimeKey(context, gifrusPreID, gifrusPreTimeID);
        return inter;
    }

    public static void displayGifrusInterstitial(Activity context, InterstitialAd interstitial)
    {
        // Both gifrus display methods share one file and key, so a show through either throttles
        // both create paths.
        displayInterstitial(context, interstitial, gifrusPreID, gifrusPreTimeID);
    }

    public static void displaySpecialGifrusInterstitial(Activity context, InterstitialAd interstitial)
    {
        displayInterstitial(context, interstitial, gifrusPreID, gifrusPreTimeID);
    }


    public static InterstitialAd createFotorusInterstitial(Activity context, AdListener listner)
    {
        String medid = FotoAdMediationDB.getInterstitialID(context);
        // No stamp is written here; only a successful display starts the throttle window.
        return createInterstitial(context, listner, fotorusPreID, fotorusPreTimeID, medid);
    }

    public static InterstitialAd createSpecialFotorusInterstitial(Activity context, AdListener listner)
    {
        String medid = FotoAdMediationDB.getSpecialInterstitialID(context);

        // The preferences file and the key are both named by fotorusPreTimeID, so this timestamp
        // is kept apart from the one createFotorusInterstitial reads from the file named by
        // fotorusPreID.
        InterstitialAd inter = createInterstitial(context, listner, fotorusPreTimeID, fotorusPreTimeID, medid);
        updatePreTimeKey(context, fotorusPreTimeID, fotorusPreTimeID);
        return inter;
    }


    public static void displayFotorusInterstitial(Activity context, InterstitialAd interstitial)
    {
        displayInterstitial(context, interstitial, fotorusPreID, fotorusPreTimeID);
    }

    public static void displaySpecialFotorusInterstitial(Activity context, InterstitialAd interstitial)
    {
        displayInterstitial(context, interstitial, fotorusPreTimeID, fotorusPreTimeID);
    }


    public static InterstitialAd createObroraInterstitial(Activity context, AdListener listner)
    {
        String medid = FotoAdMediationDB.getInterstitialID(context);
        InterstitialAd inter = createInterstitial(context, listner, obroraPreID, obroraPreTimeID, medid);
        // Unlike the fotorus and pip plain creates, this one stamps at creation, so the window
        // starts even if the ad is never shown.
        updatePreTimeKey(context, obroraPreID, obroraPreTimeID);

        return inter;
    }

    public static void displaySpecialObroraInterstitial(Activity context, InterstitialAd interstitial)
    {
        displayInterstitial(context, interstitial, obroraPreID, obroraPreTimeID);
    }

    public static void displayObroraInterstitial(Activity context, InterstitialAd interstitial)
    {
        displayInterstitial(context, interstitial, obroraPreID, obroraPreTimeID);

    }

    public static InterstitialAd createSpecialObroraInterstitial(Activity context, AdListener listner)
    {
        String medid = FotoAdMediationDB.getSpecialInterstitialID(context);

        InterstitialAd inter = createInterstitial(context, listner, obroraPreID, obroraPreTimeID, medid);
        updatePreTimeKey(context, obroraPreID, obroraPreTimeID);
        return inter;
    }


    public static InterstitialAd createPipCameraInterstitial(Activity context, AdListener listner)
    {
        String medid = FotoAdMediationDB.getInterstitialID(context);
        // As with fotorus, only displayPipCameraInterstitial writes the timestamp for this path.
        return createInterstitial(context, listner, pipPreID, pipPreTimeID, medid);
    }


    public static InterstitialAd createSpecialPipCameraInterstitial(Activity context, AdListener listner)
    {
        String medid = FotoAdMediationDB.getSpecialInterstitialID(context);
        InterstitialAd inter = createInterstitial(context, listner, pipPreID, pipPreTimeID, medid);
        updatePreTimeKey(context, pipPreID, pipPreTimeID);
        return inter;
    }

    public static void displaySpecialPipCameraInterstitial(Activity context, InterstitialAd interstitial)
    {
        displayInterstitial(context, interstitial, pipPreID, pipPreTimeID);
    }

    public static void displayPipCameraInterstitial(Activity context, InterstitialAd interstitial)
    {
        displayInterstitial(context, interstitial, pipPreID, pipPreTimeID);
    }

    public static AdView createInstaDailyBanner(Activity activity)
    {
        // The banner is returned unattached and is not added to typedBanners, so the caller owns
        // placing and destroying it.
        AdView adView = new AdView(activity, AdSize.BANNER, "INSTA_DAILY_BANNER_AD_UNIT_ID");
        AdRequest request = new AdRequest();
        request.setGender(AdRequest.Gender.FEMALE);
        adView.loadAd(request);
        return adView;

    }


    /////////private functions//////////////////

    // Loads an interstitial only if the last one was shown more than displayCycle ms ago.
    private static InterstitialAd createInterstitial(final Activity context, AdListener listner, String prefID, String prefTimeID, String adID)
    {
        InterstitialAd interstitial = null;
        // An absent key reads as Date(0), which is 0 ms. The difference is then the whole current
        // epoch time, far above displayCycle, so a first call loads.
        SharedPreferences settings = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);

        String dateTimeKey = prefTimeID;

        long lasttime = settings.getLong(dateTimeKey, (new Date(0)).getTime());
        long curTime = (new Date()).getTime();

        long dif = curTime - lasttime;
        if (dif > displayCycle) {
            interstitial = new InterstitialAd(context, adID);
            AdRequest request = new AdRequest();
            request.setGender(AdRequest.Gender.FEMALE);
            interstitial.loadAd(request);
            interstitial.setAdListener(listner);
        }

        // Null when throttled; the display methods accept null and then do nothing.
        return interstitial;
    }


    private static void displayInterstitial(final Activity context, final InterstitialAd interstitial, String prefID, String prefTimeID)
    {
        // An ad that is null or not yet loaded is skipped without touching the timestamp, so a
        // later create is not throttled by it.
        if (interstitial != null && interstitial.isReady()) {
            // Stamped when the show is scheduled, not when it runs, so the window starts even if
            // show later fails.
            updatePreTimeKey(context, prefID, prefTimeID);
            // This Handler binds to the calling thread's Looper, so the show runs there about 100
            // ms later and a thread without a Looper fails here.
            Handler myHandler = new Handler();
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitial.show();
                }
            }, 100);
        }

    }


    private static void updatePreTimeKey(Activity context, String prefID, String prefTimeID)
    {
        SharedPreferences settings = context.getSharedPreferences(prefID, Context.MODE_PRIVATE);
        String dateTimeKey = prefTimeID;
        // commit writes synchronously, so a createInterstitial right after this call already sees
        // the new time.
        settings.edit().putLong(dateTimeKey, (new Date()).getTime()).commit();
    }

}
