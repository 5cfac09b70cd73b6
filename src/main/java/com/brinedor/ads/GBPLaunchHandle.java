package com.brinedor.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The Toutiao launch-ad request. Its network is not reachable from this build, so every request
 * ends in onLaunchRequestFailed (on the main thread).
 */
public class GBPLaunchHandle extends LaunchHandle {

    public void request(Context context, final LaunchHandle.LaunchHandleListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLaunchRequestFailed();
                }
            }
        });
    }
}
