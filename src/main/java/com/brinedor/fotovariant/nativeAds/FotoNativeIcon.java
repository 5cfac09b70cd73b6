package com.brinedor.fotovariant.nativeAds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.NativeAdData;

/**
 * Base of the small native-ad icon. isLoading is set while a request is out; nativeItem holds
 * the loaded ad; activity is the screen the icon was made for (its Context when that is one).
 */
public abstract class FotoNativeIcon extends FrameLayout {

    protected boolean isLoading = false;
    protected Context activity;
    protected NativeAdData nativeItem;

    public FotoNativeIcon(Context context) {
        super(context);
        activity = context;
    }

    public FotoNativeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
    }

    public FotoNativeIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = context;
    }

    public void registImpression() {
        if (nativeItem != null) {
            nativeItem.registerImpression(this);
        }
    }

    public void destroyNativeIcon() {
        if (nativeItem != null) {
            nativeItem.unregisterView();
            nativeItem = null;
        }
    }
}
