/*
 * Loads one native icon ad from either the GDT native SDK or the AdsMogo feed SDK, and reports the
 * result through the caller's listener. loadNativeAd picks the SDK using the NativeAdWrapper
 * checks, then createGDNativeIcon or createTBNativeIcon runs the request. Both request paths share
 * the isLoading flag as a lock. The SDK callbacks release it, and checkOutTime also releases it
 * once 10 seconds have passed since the request time that timeoutStart saved in the
 * "FotoAdStrategy" preferences. On success the ad is stored in the InlandNativeItem made at
 * construction, that item is published as nativeItem, and then adIconLoaded is called.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.adsmogo.listener.AdsMogoFeedListener;
import com.alimama.mobile.sdk.config.AdsMogoFeedProperties;
import com.alimama.mobile.sdk.config.AdsMogoSDKFactory;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.brinedor.ad.FotoAdMediationDB;
import com.brinedor.ad.GdtAdDataFilter;
import com.brinedor.ad.NativeAdWrapper;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.fotovariant.nativeAds.FotoNativeIcon;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.Date;
import java.util.List;

import unnamed.jy;

public class InlandNativeIcon  extends FotoNativeIcon{

    static String TAG = "InlandNativeIcon";

    /**
     * Reused holder for the last loaded ad. A GDT success sets only adDataRef and an AdsMogo
     * success sets only admogoRef, so neither callback clears the other's reference.
     */
    InlandNativeItem inlandNativeItem = null;
    public InlandNativeIcon(Context context) {
        super(context);

        // Every constructor calls this, so the item exists before any SDK callback can write into
        // it.
        initNativeAD();
    }

    public InlandNativeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNativeAD();
    }

    public InlandNativeIcon(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initNativeAD();
    }

    /**
     * Clears a stuck isLoading lock. It reads the request time in milliseconds saved by
     * timeoutStart and releases the lock when at least 10000 ms have passed. For example, a saved
     * value of 1,000,000 and a current time of 1,012,000 give 12000, so the lock is cleared. If
     * the context is null or the read fails, lastTs stays 0, the difference is the whole current
     * epoch time, and any held lock is cleared.
     */
    public void checkOutTime(Context context){
        try {
            Date date = new Date();
            long curTs = date.getTime();

            long lastTs = 0;
            if (context!=null){
                try {
                    SharedPreferences sp = context.getSharedPreferences("FotoAdStrategy", 0);

                    long ts = sp.getLong("nativeIconTimeout", 0);
                    lastTs = ts;
                }catch (Exception e){

                }
            }



            if (isLoading){
                if ((curTs -lastTs)>=10000){
                    isLoading = false;
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Saves the current time in milliseconds under "nativeIconTimeout" with an asynchronous
     * apply(). Because the value sits in a shared preference file, every instance that reads it
     * with checkOutTime sees the latest request time.
     */
    private static void timeoutStart(Context context){
        if (context!=null){
            try {
                SharedPreferences sp = context.getSharedPreferences("FotoAdStrategy", 0);
                Date date = new Date();
                sp.edit().putLong("nativeIconTimeout", date.getTime()).apply();

            }catch (Exception e){

            }
        }

    }

    /**
     * The GDT check comes first, so GDT wins when both SDKs are enabled. The AdsMogo path needs
     * the inherited activity to be an Activity. When it is not, the listener gets
     * adDelayLoad(true). When neither SDK applies, adIconFailed is reported. The listener may be
     * null.
     */
    public void loadNativeAd(String adid, final jy listener){


        if (NativeAdWrapper.needGDTIconNative(getContext())){
            createGDNativeIcon(getContext(), adid, listener);
        }
        else if (NativeAdWrapper.needAliMMIconNative(getContext()))
        {

            if (activity!=null && activity instanceof Activity){
                Activity activity2 = (Activity)activity;
                createTBNativeIcon(activity2, listener);
            }else {
                if (listener!=null){
                    listener.adDelayLoad(true);
                }
            }



        }
        else{
            if (listener!=null){
                listener.adIconFailed();
            }
        }
    }

    /**
     * Creates the item only when none exists, so calling this again keeps the same holder.
     */
    private void initNativeAD(){
        if (inlandNativeItem==null) {
            inlandNativeItem = new InlandNativeItem();
        }
    }

    /**
     * checkOutTime runs first so that a lock older than 10 seconds does not block this request. If
     * a request is still pending within that window, the method returns without calling the
     * listener at all.
     */
    private void createGDNativeIcon(final Context context,String adid, final jy listener){

        checkOutTime(context);

        if (!isLoading){
            isLoading = true;
            timeoutStart(context);

            // The SDK check is repeated after the lock is taken. If it fails, the lock is released
            // and failure is reported.
            if (NativeAdWrapper.needGDTIconNative(context)) {
                try {

                    String gdtAppId = FotoAdMediationDB.getGDTAPPID(context);
                    // A null or empty slot id releases the lock and reports failure without
                    // contacting the SDK.
                    if (adid!=null && adid.length()>0) {
                        final String tmpAdid = adid;

                        NativeAD nativeAD = new NativeAD(context, gdtAppId, adid, new NativeAD.NativeAdListener() {
                            @Override
                            public void onADLoaded(List<NativeADDataRef> list) {

                                // The lock is released before the list is processed, so an
                                // exception below still lets the next request start.
                                isLoading = false;

                                try {

                                    Log.e(TAG, "广点通icon广告数据已经准备好,"+tmpAdid );

                                    // Falls back to the last examined entry when none passes the filter
                                    NativeADDataRef adDataRef = null;
                                    // The loop picks the first entry that is non-null, has a
                                    // status other than 1 or 2, and is not already recorded in
                                    // GdtAdDataFilter. For example, with [A status 1, B passing,
                                    // C] it breaks at B. An empty list leaves adDataRef null.
                                    for (int i =0;i<list.size();i++){
                                        NativeADDataRef tmpRef = list.get(i);
                                        adDataRef = tmpRef;

                                        if (tmpRef!=null && tmpRef.getAPPStatus()!=1 && tmpRef.getAPPStatus()!=2){

                                            if (!GdtAdDataFilter.isContainData(tmpRef.toString())){
                                                break;
                                            }
                                        }
                                    }


                                    // Covers the fallback entry, which may be null or have status
                                    // 1 or 2. In that case failure is reported.
                                    if (adDataRef==null || adDataRef.getAPPStatus()==1 || adDataRef.getAPPStatus()==2){
                                        // A fallback entry that is already in the filter is still
                                        // accepted here if its status is not 1 or 2.
                                        if (listener != null) {
                                            listener.adIconFailed();
                                        }
                                        return;
                                    }


                                    // Records the chosen entry so that later loads skip it in the
                                    // loop above.
                                    GdtAdDataFilter.addIconGdtData(adDataRef.toString());

                                    String icon1Id = FotoAdMediationDB.getGDTIconADID(context);

                                    // The slot id decides where the data is stored. An id matching
                                    // the configured GDT icon id, ignoring case, goes to icon1,
                                    // and any other id goes to icon2.
                                    if (tmpAdid.equalsIgnoreCase(icon1Id)){
                                        InlandDataManager.setIcon1Data(adDataRef);
                                    }
                                    else {
                                        InlandDataManager.setIcon2Data(adDataRef);
                                    }



                                    if (inlandNativeItem != null) {
                                        inlandNativeItem.adDataRef = adDataRef;
                                        nativeItem = inlandNativeItem;
                                    }

                                    if (listener != null) {
                                        listener.adIconLoaded(InlandNativeIcon.this);
                                    }

                                    StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.GDTNativeIconAD, StaticFlurryEvent.adLoaded);

                                }catch (Exception e){
                                    // The exception is logged here and the listener is not called.
                                    Crashlytics.logException(e);
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                            }

                            @Override
                            public void onADError(NativeADDataRef nativeADDataRef, int i) {
                                // Only logs. isLoading stays set until checkOutTime's 10 second
                                // timeout releases it.
                                Log.e(TAG, "onADError "+i );
                            }

                            @Override
                            public void onNoAD(int i) {
                                // No fill releases the lock and reports failure.
                                isLoading = false;
                                Log.e(TAG, "NoAd" );
                                if (listener != null) {
                                    listener.adIconFailed();
                                }
                            }
                        });
                        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                        // Asks for up to 5 ads, which onADLoaded then chooses from.
                        nativeAD.loadAD(5);

                        Answers.getInstance().logCustom(new CustomEvent("request_icon_GDT"));
                        StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.GDTNativeIconAD, StaticFlurryEvent.adRequest);
                    }else {

                        isLoading = false;
                        if (listener!=null){
                            listener.adIconFailed();
                        }
                    }
                }catch (Exception e){
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    // If constructing or starting the request throws, the lock is released but the
                    // listener is not told.
                    isLoading = false;
                }

            }
            else {
                isLoading = false;
                if (listener!=null){
                    listener.adIconFailed();
                }
            }
        }

    }


    /**
     * If the AdsMogo init has not finished, needReloadIcon is set so that InlandNativeInit's
     * success callback retries. The listener then gets adDelayLoad(false). After that, the same
     * lock and timeout rules apply as in the GDT path.
     */
    private void createTBNativeIcon(final Context context,final jy listener){

        if (!InlandNativeInit.hasInitTBAd){
            InlandNativeInit.needReloadIcon = true;
            if (listener!=null){
                listener.adDelayLoad(false);
            }
            return;
        }

        checkOutTime(context);

        if (!isLoading) {
            isLoading = true;
            timeoutStart(context);

            // The request event is logged before the slot id check, so it counts even when no id
            // is configured.
            StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.TBNativeIconAD, StaticFlurryEvent.adRequest);

            Log.e(TAG,"淘宝icon广告请求");


            String adid = FotoAdMediationDB.getAliIconADID(context);

            if (adid != null && adid.length() > 0) {

                         try {

                            // The context must be an Activity. Any other type throws a
                            // ClassCastException, which the catch below handles.
                            AdsMogoFeedProperties properties = new AdsMogoFeedProperties((Activity) context, adid);
                            if (properties != null) {

                                properties.setAdsMogoFeedListener(new AdsMogoFeedListener() {
                                    @Override
                                    public void onRequestFeedAdSuccess(String adid, List<AdsMogoFeedAdInfo> adsMogoFeedAdInfoList) {

                                        isLoading = false;

                                        // Only the first entry of the list is used. A null or
                                        // empty list reports failure.
                                        if (adsMogoFeedAdInfoList != null && adsMogoFeedAdInfoList.size() > 0) {

                                            try {
                                                AdsMogoFeedAdInfo adMogoRef = adsMogoFeedAdInfoList.get(0);
                                                if (adMogoRef != null && inlandNativeItem != null) {

                                                    inlandNativeItem.admogoRef = adMogoRef;
                                                    nativeItem = inlandNativeItem;

                                                    if (listener != null) {
                                                        listener.adIconLoaded(InlandNativeIcon.this);
                                                    }


                                                    StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.TBNativeIconAD, StaticFlurryEvent.adLoaded);

                                                    Log.e(TAG, "淘宝icon广告 曝光报告");


                                                }

                                            } catch (Exception e) {
                                                // Unlike the GDT callback, a failure while handling
                                                // the data here is reported to the listener.
                                                Crashlytics.logException(e);
                                                if (listener != null) {
                                                    listener.adIconFailed();
                                                }
                                            }


                                        } else {
                                            if (listener != null) {
                                                listener.adIconFailed();
                                            }
                                        }


                                    }

                                    @Override
                                    public void onRequestFeedAdFail(String s, int i) {
                                        isLoading = false;
                                        if (listener != null) {
                                            listener.adIconFailed();
                                        }
                                        Log.e(TAG, "淘宝icon广告请求失败"+s+", "+i );
                                    }

                                    @Override
                                    public void onClicked(String s) {
                                        Log.e(TAG, "淘宝icon广告 click回报" );
                                    }
                                });

                                // The feed listener is set before attach, so the callbacks can
                                // find it once the request starts.
                                AdsMogoSDKFactory.getAdsMogoSDK().attach(properties);

                                Answers.getInstance().logCustom(new CustomEvent("request_icon_TB"));
                            }
                            else {
                                isLoading = false;

                                if (listener!=null){
                                    listener.adIconFailed();
                                }
                            }

                        }catch (Exception e){
                            isLoading = false;
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }

                    }
                    else{
                        isLoading = false;
                        if (listener!=null){
                            listener.adIconFailed();
                        }
                    }


        }

    }



    @Override
    public void registImpression() {
    }

    @Override
    public void destroyNativeIcon() {
    }


}
