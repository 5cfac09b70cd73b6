// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
