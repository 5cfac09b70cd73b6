/*
 * Shows a Baidu full-screen splash ad in a given root view and forwards its callbacks to one
 * AdListener. A single shared instance, created lazily under a class lock, holds both the listener
 * and the SplashAd, so each loadAd replaces both. The position ID depends on the app's package
 * name; without one, the listener gets adFailed and no SplashAd is made.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.brinedor.ad.StaticFlurryEvent;

import unnamed.fw;
import unnamed.LaunchConstants;
import unnamed.AdListener;
import unnamed.EventConstants;

/**
 * @Description 百度全屏广告
 */
public class FullLaunchBaiduHelpr implements SplashAdListener {

    private static FullLaunchBaiduHelpr instance = null;
    SplashAd splashAd = null;

    public static FullLaunchBaiduHelpr shareInstance() {
        // The null check runs inside the class lock, so concurrent first calls still create only
        // one instance.
        synchronized (FullLaunchBaiduHelpr.class) {
            if (instance == null)
                instance = new FullLaunchBaiduHelpr();
        }

        return instance;
    }

    public void loadAd(Activity mAct, ViewGroup root, AdListener lisen) {
        lisenter = lisen;
        String bdid = getBaiduPosId(mAct);

        if (bdid != null && bdid.length() > 0) {
            // The SplashAd constructor is the only call made here; this object is passed as its
            // listener, so the outcome arrives through the callbacks below.
            splashAd = new SplashAd(mAct, root, FullLaunchBaiduHelpr.this, bdid, true);
        }else if(lisenter != null)
        {
            lisenter.adFailed();
        }
    }

    /**
     * Only the package matching fw.THIS_APP has a position ID. All others get "", and loadAd then reports
     * adFailed.
     */
    public static String getBaiduPosId(Context mContext) {
        String bdid = "";
        String packName = mContext.getPackageName();
        if (packName.equalsIgnoreCase(fw.THIS_APP)) {
            bdid = "2567873";
        } else if (packName.equalsIgnoreCase(fw.BEAUTY)) {

        } else if (packName.equalsIgnoreCase(fw.FOTORUS)) {


        } else if (packName.equalsIgnoreCase(fw.PIP)) {


        }
        return bdid;
    }

    AdListener lisenter = null;

    @Override
    public void onAdPresent() {

        if (lisenter != null) {
            // A presented splash counts as loaded and passes InlandNativeLaunch.SDKSUCCESS in
            // place of ad data.
            lisenter.adLoaded(InlandNativeLaunch.SDKSUCCESS);
        }
    }

    @Override
    public void onAdDismissed() {

        if (lisenter != null) {
            lisenter.adClose();
        }
    }

    @Override
    public void onAdFailed(String s) {
        if (lisenter != null) {
            lisenter.adFailed();
        }
    }

    @Override
    public void onAdClick() {
        // A click is logged with the value show and ends the launch through adClose, the same way
        // as a dismissal.
        StaticFlurryEvent.logFabricEvent(EventConstants.CATEGORY, LaunchConstants.KBAIDULAUNCH, "show");
        if (lisenter != null) {
            lisenter.adClose();
        }
    }

}
