package com.brinedor.fullscreenad;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of a full-screen ad, handed to AdResourceConfig.FullScreenAdListener when it shows.
 */
public class FullScreenAdView extends FrameLayout {

    public FullScreenAdView(Context context) {
        super(context);
    }
}
