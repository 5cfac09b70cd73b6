// Stand-in for the AdMob SDK 6.x (com.google.ads): a banner size in dp.
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize IAB_MRECT = new AdSize(300, 250);

    public AdSize(int width, int height) {
    }
}
