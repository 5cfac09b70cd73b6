// Stand-in for the AdMob SDK 6.x (com.google.ads): an ad that never fills.
package com.google.ads;

public interface Ad {
    boolean isReady();

    void loadAd(AdRequest request);

    void stopLoading();
}
