/*
 * Launch ad adapter. It uses FullLaunchJSHelpr to load the ad and FullLaunchGDTHelpr for
 * impressions and clicks, and passes LaunchHandle callbacks on to the AdListener given to loadAd.
 * loadAd must run before the callbacks, because it stores the listener they use. Each helper call
 * catches Throwable and only prints it, except in loadAd, which also reports adFailed.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import unnamed.kb;
import unnamed.AdListener;

public class InlandNativeLaunch  extends kb implements LaunchHandle.LaunchHandleListener {

    /**
     * Replaced on each loadAd call. While it is null, the request callbacks do nothing.
     */
    private AdListener launchAdLisenter = null;


    @Override
    public void preLoadJS(Context context){
        try {
            // The cached script is preloaded before new HTML is fetched.
            FullLaunchJSHelpr.shareInstance(context).preLoadJs();
            FullLaunchJSHelpr.shareInstance(context).loadNewHtml();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    @Override
    public void loadAd(Activity activity, ViewGroup launchRl, AdListener adListener) {
        try {
            launchAdLisenter = adListener;
            FullLaunchJSHelpr.shareInstance(activity).excuteJsWithDelegate(activity, launchRl, this);
        }catch (Throwable e){
            e.printStackTrace();
            if(adListener != null) {
                adListener.adFailed();
            }
        }
    }

    @Override
    public void loadNewJS(Context context) {
        try {

            FullLaunchJSHelpr.shareInstance(context).loadNewHtml();
        }catch (Throwable e){
            Log.d("InlandLaunch", "load js throwable!");
            e.printStackTrace();
        }
    }

    @Override
    public void registImpression(View view) {

        try {
            FullLaunchGDTHelpr.shareInstance().registImpression(view);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public void attachClicked(View view) {

        try {
            FullLaunchGDTHelpr.shareInstance().attachClicked(view);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }


    @Override
    public void onLaunchRequestSuccess(String s) {
        Log.e("InlandLaunch", "launch success : " + s);

        if (launchAdLisenter != null) {
            // A null or empty result counts as failure. For example, "" gives adFailed and "abc"
            // gives adLoaded("abc").
            if (s != null && s.length() > 0){
                launchAdLisenter.adLoaded(s);
            }
            else{
                launchAdLisenter.adFailed();
            }

        }
    }

    @Override
    public void onLaunchRequestFailed() {
        if (launchAdLisenter != null) {
            launchAdLisenter.adFailed();
        }
    }

    @Override
    public void onLaunchRequestClosed() {
        if (launchAdLisenter != null) {
            launchAdLisenter.adClose();
        }
    }

}
