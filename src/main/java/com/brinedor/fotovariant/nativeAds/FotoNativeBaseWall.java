package com.brinedor.fotovariant.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.AdListener;

/**
 * Base of the native-ad "walls": a subclass loads one ad, lays it out inside itself and reports
 * through the AdListener. postion is where the wall is shown (2 = the save page); moreDp and
 * edgeDp are extra margins in dp for that place.
 */
public abstract class FotoNativeBaseWall extends FrameLayout {

    public interface NativeWallListener {
    }

    /** Key of the GDT position id in a wall's presetting JSON (as InterstitialAdBase's "FBID"). */
    public static final String KGDTIDTAG = "GDTID";

    protected int postion = 0;
    public int moreDp = 0;
    protected int edgeDp = 0;
    protected boolean isNewStyle = false;
    protected boolean isNewStyleInSavePage = false;

    public FotoNativeBaseWall(Context context) {
        super(context);
    }

    public abstract void loadAd(Context context, AdListener listener, String presetting, boolean isPreLoad);

    public void destroyAdWall() {
        removeAllViews();
    }

    public void registerImpression(Context context, View adView) {
    }

    public void reloadView(Activity activity, int newPosition) {
        postion = newPosition;
    }

    public void setFabricEvent(String eventName) {
    }
}
