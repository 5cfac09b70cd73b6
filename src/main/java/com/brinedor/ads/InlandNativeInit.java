/*
 * Sets up the inland ad SDKs and holds the static flags that InlandNativeIcon and InlandNativeWall
 * check. initSDK first makes an ef.a call whose failure is only printed, then starts the AdsMogo
 * async init through initTBAd. That init runs only when the "taobaoWall" value in the
 * "FBNativeInfo" preferences is non-zero and ii.e() returns true. Loaders that find the init
 * unfinished set needReloadIcon or needReloadWall, and the success callback then reloads those.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alimama.mobile.sdk.config.AdsMogoSDKFactory;
import com.alimama.mobile.sdk.config.InitAsyncListener;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import unnamed.ef;
import unnamed.ii;
import unnamed.AdSdk;

public class InlandNativeInit extends AdSdk {
    /**
     * Copy of the activity classes passed to the latest initTBAd call, cleared and refilled on
     * each call.
     */
    ArrayList<Class<? extends Activity>> classtblist = new ArrayList<Class<? extends Activity>>();

    /**
     * Reset to false at the start of each initTBAd and set to true only in the async success
     * callback. InlandNativeIcon defers loading while it is false.
     */
    public static boolean hasInitTBAd = false;
    public static boolean needReloadWall = false;
    public static boolean needReloadIcon = false;

    @Override
    public void initSDK(final Context context, final ArrayList<Class<? extends Activity>> classar){

        try {

            ef.a(context);

        }catch (Throwable e){
            e.printStackTrace();
        }

        initTBAd(context, classar);

    }

    @Override
    public void cleatCacheData() {
        super.cleatCacheData();
        InlandDataManager.clearData();
    }

    @Override
    public boolean HandleResult(int requestCode, int resultCode, Intent data, Activity activity){

        boolean hasHandle = false;
        // Hands the activity result to the AdsMogo account service and returns whether that
        // service handled it.
        hasHandle = AdsMogoSDKFactory.getAdsMogoSDK().accountServiceHandleResult(requestCode, resultCode, data, activity);

        return hasHandle;
    }

    public void initTBAd(final Context context, final List<Class<? extends Activity>> classar){

        classtblist.clear();
        classtblist.addAll(classar);

        try {


            // Reset before the config checks, so a disabled or failed setup leaves AdsMogo loads
            // deferred.
            hasInitTBAd = false;

            SharedPreferences sp = context.getSharedPreferences("FBNativeInfo", 0);
            int ti = sp.getInt("taobaoWall", 0);

            if (ti!=0) {

                if (ii.e()) {
                    // The context must be an Application. Any other context throws here, the
                    // exception is logged below, and init is skipped.
                    AdsMogoSDKFactory.getAdsMogoSDK().initAsync((Application) context);
                    AdsMogoSDKFactory.getAdsMogoSDK().setInitAsyncListener(new InitAsyncListener() {
                        @Override
                        public void onInitAsyncSuccess() {
                            InlandNativeInit.hasInitTBAd = true;

                            if (needReloadIcon) {
                                InlandNativeIcon inlandNativeIcon = new InlandNativeIcon(context);
                                // The retry passes a null id and a null listener, so its result
                                // reaches no listener. If the GDT path is chosen, it fails at once
                                // on the null id.
                                inlandNativeIcon.loadNativeAd(null, null);
                            }
                            if (needReloadWall) {
                                InlandNativeWall inlandNativeWall = new InlandNativeWall(context);
                                inlandNativeWall.loadNativeAd(null, null);
                            }
                        }

                        @Override
                        public void onInitASyncFailed() {

                        }
                    });

                }
            }

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }




}
