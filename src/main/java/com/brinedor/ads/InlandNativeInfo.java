/*
 * Turns a loaded ad object into plain display fields and keeps the original object so clicks and
 * exposures can be forwarded to it. infoFromNative is the entry point. It returns null for null
 * input and for any type other than GDT's NativeADDataRef. The click and exposure methods act only
 * when both nativeData and the view are non-null, and they swallow any Throwable.
 */
package com.brinedor.ads;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.qq.e.ads.nativ.NativeADDataRef;

public class InlandNativeInfo {
    public String action;
    public String title;
    public String detail;
    public String iconUrl;
    public String imageUrl;
    /**
     * Holds the source ad object. Only a NativeADDataRef here is acted on by the click and
     * exposure methods.
     */
    public Object nativeData;

    public InlandNativeInfo() {
    }


    public void handleClickAction(View view){

        try {

            if (nativeData!=null && view!=null){

                if (nativeData  instanceof NativeADDataRef){

                    NativeADDataRef  nativeADRef = (NativeADDataRef)nativeData;

                    nativeADRef.onClicked(view);

                }


            }


        }catch (Throwable e){
            // error, just ignore
            e.printStackTrace();
        }
    }

    public void unregisterView(){

    }

    public void registerViewForInteraction(View view){

        try {
            if (nativeData!=null && view!=null){

                if (nativeData instanceof  NativeADDataRef){

                    NativeADDataRef nativeADRef = (NativeADDataRef)nativeData;

                    nativeADRef.onExposured(view);

                }

            }
        }catch (Throwable e){
            // error, just ignore
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Returns null instead of a partly filled object if any getter throws. The action text comes
     * from GDTNativeView.getADButtonText.
     */
    private static InlandNativeInfo infoFromGDTNative(NativeADDataRef adNative){

        InlandNativeInfo gso = null;

        try {
            gso = new InlandNativeInfo();

            gso.action = GDTNativeView.getADButtonText(adNative);
            gso.title = adNative.getTitle();
            gso.detail = adNative.getDesc();
            gso.iconUrl = adNative.getIconUrl();
            gso.imageUrl =adNative.getImgUrl();
            gso.nativeData = adNative;

        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            gso = null;
        }

        return gso;

    }

    public static InlandNativeInfo infoFromNative(Object object){
        InlandNativeInfo gso = null;

        try {
            if (object!=null ){
                if (object instanceof NativeADDataRef) {
                    NativeADDataRef nativeADRef = (NativeADDataRef) object;
                    gso = infoFromGDTNative(nativeADRef);
                }

            }
        }catch (Throwable e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return gso;
    }
}
