// Stand-in for the AdMob SDK 6.x (com.google.ads.doubleclick): a DFP banner with several sizes
// that, like AdView, never fills.
package com.google.ads.doubleclick;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.AdView;

public class DfpAdView extends AdView {
    public DfpAdView(Activity activity, AdSize[] sizes, String adUnitId) {
        super(activity, sizes.length > 0 ? sizes[0] : AdSize.BANNER, adUnitId);
    }
}
