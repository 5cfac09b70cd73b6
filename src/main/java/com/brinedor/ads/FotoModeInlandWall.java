/*
 * Fills an ad wall with one GDT native ad. loadAd reads the GDT position ID from the JSON
 * presetting, and requestGDTId asks the SDK for up to five ads. onADLoaded picks one, records it
 * in GdtAdDataFilter, wraps it in a GDTDialogNativeView added to this wall and reports adLoaded;
 * otherwise it reports adFailed. The listener is kept in a field that every callback reads, so a
 * later loadAd redirects callbacks from an earlier request to the newer listener. Fabric events
 * use eventName, which setFabricEvent can change.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.brinedor.ad.FotoAdMediationDB;
import com.brinedor.ad.GdtAdDataFilter;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.fotovariant.nativeAds.FotoNativeBaseWall;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import org.json.JSONObject;

import java.util.List;

import unnamed.AdListener;

public class FotoModeInlandWall extends FotoNativeBaseWall {


    public FotoModeInlandWall(Context context) {
        super(context);
    }

    @Override
    public void destroyAdWall() {

    }

    AdListener lisenter = null;
    static String GDT_NATIVE_WALL_TAG = "gdtnativewalltag";

    String eventName = "FotoModeInlandWall";

    @Override
    public void setFabricEvent(String fn)
    {
        eventName = fn;
    }

    @Override
    public void loadAd(final Context mContext, AdListener adwalisenter, String adWallPresetting, boolean inn) {
        try {

            lisenter = adwalisenter;

            // A presetting that is not valid JSON, or that lacks the KGDTIDTAG key, throws here;
            // the catch logs it to Crashlytics and the listener is not told.
            JSONObject jsonObject = new JSONObject(adWallPresetting);
            String gId = jsonObject.getString(KGDTIDTAG);

            // An empty ID reports adFailed at once instead of making a request.
            if (gId != null && gId.length() > 0) {
                requestGDTId(mContext,gId);
            } else if (adwalisenter != null) {
                adwalisenter.adFailed();
            }


        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public void reloadView(Activity mActivity, int startIx) {

    }

    @Override
    public void registerImpression(Context mContext, View rootView) {

    }


    private void requestGDTId(final Context mContext, String mGdtID) {

        try {
        // The request event is logged before the SDK call, so it also counts attempts that then
        // throw.
        StaticFlurryEvent.logFabricEvent( eventName, "gdt", "request");
        String appId = FotoAdMediationDB.getGDTAPPID(mContext);

        NativeAD nativeAD = new NativeAD(mContext, appId, mGdtID, new NativeAD.NativeAdListener() {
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
                        // Selection prefers a usable ad the filter has not recorded. Null items
                        // and status 1 or 2 are skipped, the first usable unrecorded item stops
                        // the loop, and usable recorded items are remembered in lastref. Example:
                        // [A recorded, B status 2] ends on B, so A is used; [A recorded, B new]
                        // stops at B; [A recorded, C recorded] ends on C, which is usable and
                        // reused.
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



                        // This fallback applies when the last element is null or has status 1 or 2.
                        // Without a remembered usable ad, such an element leads to adFailed below.
                        if((iteminfo == null || iteminfo.getAPPStatus() == 1 || iteminfo.getAPPStatus() == 2) && lastref != null)
                        {
                            iteminfo = lastref;
                        }

                        // Only a usable item passes. When every item was null or had status 1 or
                        // 2, lastref is null and adFailed follows.
                        if (iteminfo != null && iteminfo.getAPPStatus() != 1 && iteminfo.getAPPStatus() != 2) {
                            StaticFlurryEvent.logFabricEvent( eventName, "gdt", "loadData");

                            // Recording the chosen ad makes the next load's loop pass over it
                            // while an unrecorded one is available.
                            GdtAdDataFilter.addWallGdtData(iteminfo.toString());

                            final NativeADDataRef finalIteminfo = iteminfo;

                            GDTDialogNativeView view = new GDTDialogNativeView(mContext);
                            view.loadAdData(iteminfo);
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    StaticFlurryEvent.logFabricEvent( eventName, "gdt", "clicked");
                                    // Each click is logged, then passed to the ad data together
                                    // with the clicked view.
                                    finalIteminfo.onClicked(v);
                                }
                            });
                            // The exposure is reported as soon as the view is built, before it is
                            // added to the wall.
                            iteminfo.onExposured(view);

                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            // The tag marks the view as this wall's GDT view, and the view is
                            // added at wrap-content size.
                            view.setTag(GDT_NATIVE_WALL_TAG);
                            addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);



                            if (lisenter != null) {
                                lisenter.adLoaded(FotoModeInlandWall.this);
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
                } catch (Exception e) {
                    // Any exception while choosing or building the view is logged and still ends
                    // in adFailed for a listener that is set.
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
        }catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
