/*
 * Wraps a Facebook rewarded video ad: loadFBRewardVideoAd passes several gating checks and a
 * request throttle stored in shared preferences, then builds a new RewardedVideoAd whose callbacks
 * are forwarded to the one RVListener and starts loading. showFBRewardVideoAd and isAvaliable act
 * only once the held ad reports it is loaded. The held ad and request time are shared across
 * calls, and callbacks that arrive while no listener is set are dropped.
 */
package com.brinedor.adJs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.appInfo.FDeviceInfos;

import java.util.Date;

import unnamed.DebugLog;
import unnamed.DensityUtil;

public class YTRewardVideoAd{
    private RVListener listener;
    private RewardedVideoAd fbRVAd = null;
    /**
     * Time of the latest load request in milliseconds; it stays 0 until the first request, which
     * skips load-time logging.
     */
    private long reqTime = 0;
    /**
     * Tag for logging purposes
     */
    public static final String TAG = "YTRewardVideoAd--------";

    public void setListener(RVListener listener) {
        this.listener = listener;
    }

    public interface RVListener {
        void onRewardedVideoCompleted();
        void onLoggingImpression();
        void onRewardedVideoClosed();
        void onError(int errorCode);
        void onAdLoaded();
        void onAdClicked();
    }

    public void loadFBRewardVideoAd(Context context, String placementId){
        if (ApplicationState.isAdRemoved())return;
        if(TextUtils.isEmpty(placementId))return;
        if (!DensityUtil.isAdRequestAllowed(context))return;
        if (!DensityUtil.isAdLoadAllowed(context))return;

        SharedPreferences spf = ApplicationState.getmContext().getSharedPreferences("FotoAdStrategy", Context.MODE_PRIVATE);
        long lastTimeMills  = spf.getLong("FBRWAdRequestTime", 0);
        // The stored time defaults to 0, so the first call gets a huge offset and passes; a
        // request made 20 seconds ago gives 20000 and returns early.
        long offsetTime = new Date().getTime() - lastTimeMills;
        // at most one request every 30 seconds; a loaded ad is kept for 30 minutes
        if (offsetTime < 30 * 1000)return;
        if (isAvaliable()){
            // A loaded ad requested 10 minutes ago is kept; past 30 minutes it is destroyed and
            // replaced.
            if (offsetTime < 30 * 60 * 1000)return;
            else clearAd();
        }

        // Also destroys an ad that never loaded, so at most one instance is held.
        clearAd();
        fbRVAd = new RewardedVideoAd(context, placementId);
        fbRVAd.setAdListener(new RewardedVideoAdListener(){

            @Override
            public void onRewardedVideoCompleted() {
                if (listener != null)listener.onRewardedVideoCompleted();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener != null)listener.onLoggingImpression();
            }

            @Override
            public void onRewardedVideoClosed() {
                if (listener != null)listener.onRewardedVideoClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                DebugLog.e(TAG, "onError " + adError.getErrorMessage() + ", " + adError.getErrorCode());
                if (listener != null)listener.onError(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a load from an earlier instance that a newer request already replaced.
                if (ad != fbRVAd)return;
                logAdReqLoadTime();
                if (listener != null)listener.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null)listener.onAdClicked();
            }
        });
        reqTime = System.currentTimeMillis();
        fbRVAd.loadAd();
        // Saved whether or not the load later succeeds, so the throttle counts from each request.
        spf.edit().putLong("FBRWAdRequestTime", System.currentTimeMillis()).apply();
    }

    public boolean showFBRewardVideoAd(){
        if (fbRVAd != null && fbRVAd.isAdLoaded()){
            // Returns the result of show(), and false when no ad is loaded.
            return fbRVAd.show();
        }
        return false;
    }


    private void clearAd(){
        if (fbRVAd != null) {
            fbRVAd.destroy();
            fbRVAd = null;
        }
    }

    public boolean isAvaliable(){
        return fbRVAd != null && fbRVAd.isAdLoaded();
    }

    private void logAdReqLoadTime(){
        if (reqTime > 0){
            long loadFinishTime = System.currentTimeMillis();
            String country = FDeviceInfos.getCountryCode();
            if(StaticFlurryEvent.isFabricLogCountry(country)){
                // Whole seconds by integer division, so a 2500 ms load logs "2".
                StaticFlurryEvent.logFabricEvent("FB_RV_LOAD_TIME ", country, (loadFinishTime - reqTime) / 1000 + "" );
            }
        }
    }
}
