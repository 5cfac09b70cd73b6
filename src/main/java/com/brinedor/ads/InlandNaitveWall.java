/*
 * Shows a GDT native ad in a wall view and reports the outcome to an AdListener. loadAd keeps the
 * listener weakly and, when GDT native ads are wanted, createGDTNativeView requests ads
 * asynchronously. The load callback picks one ad, records it in GdtAdDataFilter and
 * InlandDataManager, and replaces any earlier tagged GDTNativeView child with a new one.
 * registerImpression relies on curGdtData from an earlier successful load: it wires clicks to that
 * ad and reports its exposure. reloadView restyles the tagged child for position 2 or for any
 * other position and copies the child's size onto the wall.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.brinedor.ad.FotoAdMediationDB;
import com.brinedor.ad.GdtAdDataFilter;
import com.brinedor.ad.NativeAdWrapper;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.fotovariant.nativeAds.FotoNativeBaseWall;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AdListener;

public class InlandNaitveWall extends FotoNativeBaseWall {

    static String TAG = "InlandNaitveWall";
    /**
     * Tag that marks the single ad child, so later calls can find it with findViewWithTag.
     */
    static String GDT_NATIVE_WALL_TAG = "gdtnativewalltag";

    /**
     * Held weakly so the wall does not keep the listener alive, which is why the click handler
     * checks get() before use.
     */
    WeakReference<AdListener> lisenterWeakReference;
    /**
     * Set only after a successful selection in onADLoaded, and read by the click handler and the
     * exposure report.
     */
    NativeADDataRef curGdtData = null;

    public InlandNaitveWall(Context context) {
        super(context);
    }

    @Override
    public void destroyAdWall() {

    }



    @Override
    public void loadAd(Context context, AdListener lisenters, String technName, boolean isPreLoad) {
        // With a null listener nothing is requested and no callback fires.
        if (lisenters != null) {

            this.lisenterWeakReference = new WeakReference<AdListener>(lisenters);
            // If GDT native ads are not wanted or the context is null, failure is reported at
            // once.
            if (NativeAdWrapper.needGDTNative(context) && context != null) {
                createGDTNativeView(context, this.lisenterWeakReference.get());
            } else {
                this.lisenterWeakReference.get().adFailed();
            }
        }
    }




    @Override
    public void registerImpression(Context context, View adView) {
        try {

            // Each call replaces the wall's click listener, so only the latest handler runs.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (curGdtData != null) {
                        curGdtData.onClicked(view);
                    }
                    StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.GDTNativeAD, StaticFlurryEvent.adClicked);
                    StaticFlurryEvent.logADClickedEvent(getContext(), StaticFlurryEvent.GDTNativeAD_Click);
                    // At position 2 a click resets moreDp and re-lays out the save-page style via
                    // reloadView.
                    if (postion == 2) {

                        moreDp = 0;
                        reloadView(null, 2);

                    }

                    if (lisenterWeakReference != null && lisenterWeakReference.get() != null) {
                        lisenterWeakReference.get().adClicked();
                    }

                }
            });

            // With no loaded ad this throws. The catch only prints the error, so the click
            // listener stays installed but no exposure is reported.
            curGdtData.onExposured(this);



        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    private void createGDTNativeView(final Context context, final AdListener eachListener) {
        try {

            // IDs are read from FotoAdMediationDB on every request.
            final String adAppSecurityKey = FotoAdMediationDB.getGDTAPPID(context);
            final String adID = FotoAdMediationDB.getGDTWallADID(context);

            final NativeAD nativead = new NativeAD(context, adAppSecurityKey, adID,
                    new NativeAD.NativeAdListener() {

                        @Override
                        public void onADLoaded(List<NativeADDataRef> adList) {
                            // 返回nativeADList
                            try {
                                NativeADDataRef lastCanDisplayAd = null;
                                // This local shadows the field, which is assigned from it only
                                // after a valid ad is chosen.
                                NativeADDataRef curGdtData = null;
                                if (adList != null && adList.size() > 0) {


                                    // skip installed ads and prefer one that has not been shown before
                                    for (int index = 0; index < adList.size(); index++) {

                                        curGdtData = adList.get(index);
                                        if(curGdtData == null || curGdtData.getAPPStatus() == 1|| curGdtData.getAPPStatus() == 2 ){
                                            continue;
                                        }


                                        lastCanDisplayAd = curGdtData;
                                        // The filter is keyed by the ad object's toString(), so
                                        // matching depends on that string.
                                        if (!GdtAdDataFilter.isContainData(curGdtData.toString())) {
                                            break;
                                        }
                                    }
                                    // If the loop ended on a null or non-displayable entry, fall
                                    // back to the last displayable ad seen.
                                    if ((curGdtData == null || curGdtData.getAPPStatus() == 1 || curGdtData.getAPPStatus() == 2) && lastCanDisplayAd != null) {
                                        curGdtData = lastCanDisplayAd;
                                    }

                                    // Reached when every entry was null or had status 1 or 2.
                                    if (curGdtData == null || curGdtData.getAPPStatus() == 1 || curGdtData.getAPPStatus() == 2) {
                                        if (eachListener != null) {
                                            eachListener.adFailed();
                                        }
                                        return;
                                    }
                                    // Recording the ad makes a later load prefer a different one.
                                    GdtAdDataFilter.addWallGdtData(curGdtData.toString());

                                    InlandDataManager.setWallData(curGdtData);


                                    StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.GDTNativeAD, StaticFlurryEvent.adLoaded);

                                    final GDTNativeView gdtView = new GDTNativeView(context);
                                    gdtView.loadAdData(curGdtData);
                                    InlandNaitveWall.this.curGdtData = curGdtData;
                                    if (gdtView.getParent() != null) {
                                        ((ViewGroup) gdtView.getParent()).removeView(gdtView);
                                    }
                                    // Removing the previous tagged child keeps only one ad view in
                                    // the wall.
                                    View oldGdtView = findViewWithTag(GDT_NATIVE_WALL_TAG);
                                    if (oldGdtView != null && oldGdtView.getParent() instanceof ViewGroup) {
                                        ((ViewGroup) oldGdtView.getParent()).removeView(oldGdtView);
                                    }
                                    gdtView.setTag(GDT_NATIVE_WALL_TAG);
                                    // Added at wrap-content size. The real size comes from
                                    // reloadView's resetView calls.
                                    addView(gdtView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    if (eachListener != null) {
                                        // The wall itself, not the child view, is handed to the
                                        // listener.
                                        eachListener.adLoaded(InlandNaitveWall.this);
                                    }


                                } else {
                                    if (eachListener != null) {
                                        eachListener.adFailed();

                                    }
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                                if (eachListener != null) {
                                    eachListener.adFailed();

                                }
                            }


                        }

                        @Override
                        public void onNoAD(int arg0) {
                            //广告加载失败的回调
                            Log.e(TAG, "NoAd");
                            if (eachListener != null) {
                                eachListener.adFailed();
                            }

                        }

                        @Override
                        public void onADStatusChanged(NativeADDataRef ad) {

                        }

                        // Per-ad errors are only logged and do not notify the listener.
                        @Override
                        public void onADError(NativeADDataRef ad, int error) {
                            //针对某条广告的错误回调
                            Log.e(TAG, "ADError " + error);
                        }
                    });
            // Requests five ads, so the selection loop has alternatives to skip to.
            nativead.loadAD(5);
            
            // Logged once loadAD returns, before the ad arrives.
            Answers.getInstance().logCustom(new CustomEvent("request_wall_GDT"));

            StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.GDTNativeAD, StaticFlurryEvent.adRequest);


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // Errors while building the request are also reported as a failed load.
            if (eachListener != null) {
                eachListener.adFailed();
                
            }
        }


    }



    @Override
    public void reloadView(final Activity activity, int newpostion) {
        // The position is stored first so the click handler sees the latest value even when no ad
        // child exists.
        postion = newpostion;
        GDTNativeView gdtView = null;
        try {
            // A view with this tag that is not a GDTNativeView makes the cast throw. The exception
            // is swallowed, which leaves gdtView null and isNewStyle false.
            gdtView = (GDTNativeView) this.findViewWithTag(GDT_NATIVE_WALL_TAG);
        } catch (Exception ex) {
        }

        if (gdtView != null) {
            isNewStyle = true;
            if (newpostion == 2) {
                // Position 2 uses the save-page style with the wall's moreDp. Any other position
                // uses the home-page style with edgeDp and no extra dp.
                gdtView.moreDp = moreDp;
                gdtView.resetViewInSavePage();
                isNewStyleInSavePage = true;
            } else {
                gdtView.moreDp = 0;
                gdtView.resetViewInHomePage(edgeDp);
                isNewStyleInSavePage = false;
            }


            // The child's layout parameters, set by the restyle calls above, supply the size
            // copied to the wall.
            final FrameLayout.LayoutParams oldLayoutParmas = (FrameLayout.LayoutParams) gdtView.getLayoutParams();

            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) this.getLayoutParams();

            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(oldLayoutParmas.width, oldLayoutParmas.height);
            }

            if (layoutParams != null) {
                layoutParams.width = oldLayoutParmas.width;
                layoutParams.height = oldLayoutParmas.height;
                // The wall is centered in its parent and takes the child's width and height.
                layoutParams.gravity = Gravity.CENTER;
                this.setLayoutParams(layoutParams);
                this.requestLayout();
            }

        }
        else {
            isNewStyle = false;
        }
    }


}
