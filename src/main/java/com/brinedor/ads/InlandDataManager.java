/*
 * Holds the native ad data now shown in three slots, two icons and the wall, in static fields
 * shared across the process. Every setter and clearData lock the class, so writes from different
 * threads do not interleave.
 */
package com.brinedor.ads;

import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * The GDT native ads on show now: the two icons and the wall.
 */
public class InlandDataManager {

    private static NativeADDataRef icon1Data;
    private static NativeADDataRef icon2Data;
    private static NativeADDataRef wallData;

    public static synchronized void setIcon1Data(NativeADDataRef data) {
        icon1Data = data;
    }

    public static synchronized void setIcon2Data(NativeADDataRef data) {
        icon2Data = data;
    }

    public static synchronized void setWallData(NativeADDataRef data) {
        wallData = data;
    }

    public static synchronized void clearData() {
        icon1Data = null;
        icon2Data = null;
        wallData = null;
    }
}
