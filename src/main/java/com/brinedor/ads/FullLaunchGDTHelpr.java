/*
 * Requests a GDT native ad for the launch screen and keeps the chosen one in curData for later
 * impression and click reports. loadAd clears curData, asks for up to five ads with IDs from
 * FotoAdMediationDB, picks one the same way as the ad wall, records it, fills a kf object and
 * hands the listener its toJson() result. registImpression and attachClicked then forward views to
 * curData, so they act only after a successful load and do nothing before it or after a failed
 * one. One shared instance holds curData, so each new load discards the previous ad.
 */
package com.brinedor.ads;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.brinedor.ad.FotoAdMediationDB;
import com.brinedor.ad.GdtAdDataFilter;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.Date;
import java.util.List;

import unnamed.LaunchConstants;
import unnamed.AdListener;
import unnamed.kf;

public class FullLaunchGDTHelpr {


    private static FullLaunchGDTHelpr instance = null;

    public static FullLaunchGDTHelpr shareInstance() {
        synchronized (FullLaunchGDTHelpr.class) {
            if (instance == null)
                instance = new FullLaunchGDTHelpr();
        }

        return instance;
    }

    NativeADDataRef curData = null;

    /**
     * Does nothing while curData or the view is null, and any error from the SDK is printed and
     * swallowed.
     */
    public void registImpression(View view) {
        try {


            if (curData != null && view != null) {
                curData.onExposured(view);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The click goes to whichever ad the latest successful load chose, since curData is shared
     * across loads.
     */
    public void attachClicked(View view) {
        try {


            if (curData != null && view != null) {
                curData.onClicked(view);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void loadAd(final Context mact,final AdListener lisenter) {
        try {
            // Cleared first so that impressions and clicks during a pending or failed request are
            // not sent to the previous ad.
            curData = null;
            String GDTAPPID = FotoAdMediationDB.getGDTAPPID(mact);
            String GDTLaunchID = FotoAdMediationDB.getGDTNativeLaunchID(mact);

            // Both the app ID and the native launch ID must be non-empty; otherwise adFailed is
            // reported without a request.
            if (GDTAPPID != null && GDTAPPID.length() > 0 && GDTLaunchID != null && GDTLaunchID.length() > 0) {
                NativeAD nativeAD = new NativeAD(mact, GDTAPPID, GDTLaunchID, new NativeAD.NativeAdListener() {
                    @Override
                    public void onNoAD(int errorcode) {
                        if (lisenter != null) {
                            lisenter.adFailed();
                        }
                    }

                    @Override
                    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                    }

                    @Override
                    public void onADError(NativeADDataRef nativeADDataRef, int i) {

                    }

                    @Override
                    public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {

                        NativeADDataRef iteminfo = null;

                        try {
                            if (nativeADDataRefs != null && nativeADDataRefs.size() > 0) {


                                // last usable ad that was already shown before the loop stopped
                                NativeADDataRef lastref = null;
                                // Uses the same selection as the ad wall. It skips null items and
                                // status 1 or 2, and stops at the first unrecorded usable item.
                                // Otherwise iteminfo ends as the last element, and the lastref
                                // fallback applies when that element is not usable.
                                for (int i = 0; i < nativeADDataRefs.size(); i++) {
                                    iteminfo = (NativeADDataRef) nativeADDataRefs.get(i);

                                    if(iteminfo != null && iteminfo.getAPPStatus() != 1 && iteminfo.getAPPStatus() != 2)
                                    {
                                        if(!GdtAdDataFilter.isContainData(iteminfo.toString()))
                                        {
                                            break;
                                        }
                                        lastref = iteminfo;

                                    }
                                }

                                if((iteminfo == null || iteminfo.getAPPStatus() == 1 || iteminfo.getAPPStatus() == 2) && lastref != null)
                                {
                                    iteminfo = lastref;
                                }

                                // Only a usable item passes. When every item was null or had
                                // status 1 or 2, lastref stays null and adFailed follows.
                                if (iteminfo != null && iteminfo.getAPPStatus() != 1 && iteminfo.getAPPStatus() != 2) {

                                    // The same filter as the ad wall's is used, so a later load
                                    // here or on the wall passes over this ad while an unrecorded
                                    // one is available.
                                    GdtAdDataFilter.addWallGdtData(iteminfo.toString());

                                    // curData is set only here, on success, which is what enables
                                    // registImpression and attachClicked.
                                    curData = iteminfo;
                                    kf theLaunchAd = new kf();

                                    theLaunchAd.apiName = LaunchConstants.KGDTLAUNCH;

                                    theLaunchAd.showSeconds = 0;//显示秒
                                    theLaunchAd.activeClick = false;//是否跳转
                                    theLaunchAd.fullScreen = true;//全屏
                                    // clickFrame is set to the rectangle with left 0, top 768,
                                    // right 640 and bottom 960, which is 640 wide and 192 high.
                                    theLaunchAd.clickFrame = new Rect(0, 768, 640, 960);

                                    theLaunchAd.imageUrl = iteminfo.getImgUrl();
                                    theLaunchAd.url = "";//处理返回
                                    theLaunchAd.maxTimes = 1;
                                    theLaunchAd.interval = 0;
                                    // offTime is the current time plus 1 * 1000 * 60 * 60 =
                                    // 3,600,000 ms, one hour ahead, in epoch milliseconds.
                                    theLaunchAd.offTime = new Date().getTime() + 1 * 1000 * 60 * 60;

                                    if (lisenter != null) {
                                        // The listener receives theLaunchAd.toJson(), not the ad data
                                        // itself. Impressions and clicks go through this helper
                                        // instead.
                                        lisenter.adLoaded(theLaunchAd.toJson());
                                    }


                                } else {
                                    if (lisenter != null) {
                                        lisenter.adFailed();
                                    }
                                }

                            } else {

                                if (lisenter != null) {
                                    lisenter.adFailed();
                                }
                            }
                        } catch (Throwable e) {
                            // Any error while choosing or packaging the ad is logged to
                            // Crashlytics and becomes adFailed.
                            Crashlytics.logException(e);
                            e.printStackTrace();

                            if (lisenter != null) {
                                lisenter.adFailed();
                            }
                        }

                    }
                });

                // Asks for up to five ads; the choice among them happens in onADLoaded.
                nativeAD.loadAD(5);
            } else {
                if (lisenter != null) {
                    lisenter.adFailed();
                }
            }
        } catch (Throwable e) {
            // Errors before or during the request also end in adFailed for a listener that is set.
            e.printStackTrace();
            Crashlytics.logException(e);
            if (lisenter != null) {
                lisenter.adFailed();
            }
        }

    }
}
