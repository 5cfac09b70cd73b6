/*
 * An ImageView that holds the item and group TAdButtonGroup gives it. display() sets the icon and
 * tells the listener with the button's own type. A tap hands the current item to the group.
 */
package com.brinedor.adbuttonlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A cross-promotion button: shows the icon of the TAdItem that TAdButtonGroup gives it, tells
 * its listener, and hands taps to the group.
 */
public class TAdButton extends ImageView {

    public interface TAdButtonLisener {
        void onAdButtonDisplay(int adButtonType, TAdItem item);
    }

    private int type;
    private TAdButtonLisener lisener;
    /**
     * Package-private so TAdButtonGroup can set them when it registers, removes or shows; taps are
     * ignored while either one is null.
     */
    TAdItem item;
    TAdButtonGroup group;

    public TAdButton(Context context) {
        super(context);
        init();
    }

    public TAdButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group != null && item != null) {
                    group.onButtonClicked(item);
                }
            }
        });
    }

    /**
     * This type is only echoed back in onAdButtonDisplay; the group uses the type given at
     * registration.
     */
    public void setAdButtonLisener(int type, TAdButtonLisener lisener) {
        this.type = type;
        this.lisener = lisener;
    }

    void display(TAdItem item, Bitmap icon) {
        this.item = item;
        // A null icon keeps the old image, but the item still changes, so a tap opens the new
        // item's URL.
        if (icon != null) {
            setImageBitmap(icon);
        }
        if (lisener != null) {
            lisener.onAdButtonDisplay(type, item);
        }
    }
}
