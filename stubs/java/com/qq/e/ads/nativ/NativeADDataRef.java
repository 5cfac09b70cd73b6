// Stand-in for the GDT ads SDK (com.qq.e.ads.nativ): one native ad's data.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    int getAPPStatus();

    int getProgress();

    boolean isAPP();

    void onExposured(View view);

    void onClicked(View view);
}
