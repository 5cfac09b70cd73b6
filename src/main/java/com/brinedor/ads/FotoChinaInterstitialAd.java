/*
 * Loads a GDT InterstitialAD for an Activity and shows it at most once per load.
 * laodInterstitialAd replaces any previous ad, clears isInterstitialLoaded and starts a request.
 * The listener sets the flag when the ad is received and, when autoDisplay is true, schedules
 * showInterstitialAd ten seconds later. showInterstitialAd, which displayInterstitialAd also
 * reaches, shows an ad only when it exists, is loaded and FotoAdFactory.needShowInterstitialAd
 * allows it; it then drops the ad and records the show time. Each step is logged as a Fabric event
 * under FotoChinaInterstitialAd.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.ad.FotoAdMediationDB;
import com.brinedor.ad.StaticFlurryEvent;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;

import java.util.Date;

import unnamed.jr;

/**
 * 腾讯插屏广告全屏显示
 */

public class FotoChinaInterstitialAd extends jr {
    String TAG = "FotoInterstitialAd";
    private InterstitialAD interstitialAD;
    /**
     * True only between onADReceive and the next show, destroy or new load; showInterstitialAd
     * checks it so that an ad still loading is not shown.
     */
    boolean isInterstitialLoaded = false;

    @Override
    public void laodInterstitialAd(final Context context, String identifier, final boolean autoDisplay) {
        try {
            // A non-Activity context, or a null or empty GDT position ID, makes the call do
            // nothing at all.
            if (context instanceof Activity) {

                String gdtInterstitialId = FotoAdMediationDB.getGDTInterstitialID(context);


                if (gdtInterstitialId != null && gdtInterstitialId.length() > 0) {
                    // The previous ad is destroyed and the flag cleared before the new request, so
                    // a ready state from the old ad does not carry over.
                    if (interstitialAD != null) {
                        interstitialAD.destory();
                        interstitialAD = null;

                    }
                    isInterstitialLoaded = false;

                    interstitialAD = new InterstitialAD((Activity) context, FotoAdMediationDB.getGDTAPPID(context), gdtInterstitialId);
                    interstitialAD.setADListener(new InterstitialADListener() {
                        @Override
                        public void onNoAD(int errorcode) {
                            Log.i(TAG, "onNoAD: " + errorcode);
                        }

                        @Override
                        public void onADReceive() {

                            isInterstitialLoaded = true;
                            StaticFlurryEvent.logFabricEvent("FotoChinaInterstitialAd", "state", "loaded");

                            if(autoDisplay)
                            {
                                // new Handler() binds to the Looper of the thread running
                                // onADReceive. After 10000 ms the show still goes through every
                                // check, so an ad already shown in the meantime leaves
                                // interstitialAD null and the delayed call only logs isnull.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showInterstitialAd(context);
                                    }
                                },10000);
                            }


                        }

                        @Override
                        public void onADOpened() {

                        }

                        @Override
                        public void onADExposure() {

                        }

                        @Override
                        public void onADClicked() {
                        }

                        @Override
                        public void onADLeftApplication() {
                        }

                        @Override
                        public void onADClosed() {
                        }
                    });
                    StaticFlurryEvent.logFabricEvent("FotoChinaInterstitialAd", "state", "request");
                    interstitialAD.loadAD();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void destoryInterstitialAd() {
        try {
            if (interstitialAD != null) {
                interstitialAD.destory();
                interstitialAD = null;
            }
            isInterstitialLoaded = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final boolean showInterstitialAd(Context context) {
        boolean ret = false;
        try {

                // The ad is shown on ApplicationState's current activity, not on the context
                // passed in, which serves only to reach the preferences.
                if (interstitialAD != null && isInterstitialLoaded && FotoAdFactory.needShowInterstitialAd) {

                    StaticFlurryEvent.logFabricEvent("FotoChinaInterstitialAd", "state", "show");
                    interstitialAD.show(ApplicationState.getCurActivity());
                    // Clearing the reference makes each loaded ad showable once; another show
                    // needs a new laodInterstitialAd call.
                    interstitialAD = null;

                    isInterstitialLoaded = false;

                    SharedPreferences prefs = context.getSharedPreferences("FotoAdStrategy", context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    // The show time in epoch milliseconds is stored in the FotoAdStrategy
                    // preferences under InterstitialDisplayTime, and apply writes it
                    // asynchronously.
                    edit.putLong("InterstitialDisplayTime", new Date().getTime()).apply();
                    ret = true;
                } else {
                    String unStr = "unknow";
                    // Only the first failing check is logged, in the order null, not loaded, not
                    // wanted, so an ad that is both unloaded and unwanted logs unloaded.
                    if (interstitialAD == null)
                        unStr = "isnull";
                    else if (!isInterstitialLoaded)
                        unStr = "unloaded";
                    else if (!FotoAdFactory.needShowInterstitialAd)
                        unStr = "unneedshow";
                    StaticFlurryEvent.logFabricEvent("FotoChinaInterstitialAd", "unshow", unStr);

                    ret = false;
                }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean displayInterstitialAd(Context context, boolean isFromSplash) {
        // isFromSplash does not affect the result; this call behaves exactly like
        // showInterstitialAd, with one more catch around it.
        boolean ret = false;

        try {

            ret = showInterstitialAd(context);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

}
