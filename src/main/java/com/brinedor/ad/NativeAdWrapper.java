package com.brinedor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import unnamed.AdSdk;
import unnamed.AdVariantFacade;

/**
 * Starts the flavour's native-ad SDK and says which native networks are switched on. No
 * network is switched on in this build.
 */
public class NativeAdWrapper {

    private static AdSdk adSdk;

    public static void initNativeSDK(Context context, ArrayList deepLinkActivities) {
        adSdk = AdVariantFacade.getAdSdk(context);
        if (adSdk != null) {
            adSdk.initSDK(context, deepLinkActivities);
        }
    }

    /**
     * Hands an activity result to the SDK; true when the SDK used it.
     */
    public static boolean nativeAdHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return adSdk != null && adSdk.HandleResult(requestCode, resultCode, data, activity);
    }

    public static boolean needGDTNative(Context context) {
        return false;
    }

    public static boolean needGDTIconNative(Context context) {
        return false;
    }

    public static boolean needAliMMIconNative(Context context) {
        return false;
    }
}
