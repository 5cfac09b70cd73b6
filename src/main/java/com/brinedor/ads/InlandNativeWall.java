package com.brinedor.ads;

import android.content.Context;

import unnamed.AdListener;

/**
 * Preloads the inland native wall (an InlandNaitveWall) once the SDK is up.
 */
public class InlandNativeWall {

    private final Context context;
    private final InlandNaitveWall wall;

    public InlandNativeWall(Context context) {
        this.context = context;
        wall = new InlandNaitveWall(context);
    }

    public void loadNativeAd(String technName, AdListener listener) {
        wall.loadAd(context, listener, technName, true);
    }
}
