// Stand-in for the Alimama/AdsMogo SDK (com.alimama.mobile.sdk.config): hands out the SDK object.
package com.alimama.mobile.sdk.config;

public class AdsMogoSDKFactory {
    private static final AdsMogoSDK SDK = new AdsMogoSDK();

    public static AdsMogoSDK getAdsMogoSDK() {
        return SDK;
    }
}
