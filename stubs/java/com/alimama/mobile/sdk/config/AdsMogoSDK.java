// Stand-in for the Alimama/AdsMogo SDK (com.alimama.mobile.sdk.config): the SDK object. Its init
// fails and every feed request reports no fill, on the main thread.
package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class AdsMogoSDK {
    /** The error code reported for "no ad". */
    public static final int NO_FILL = 204;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void initAsync(Application application) {
    }

    public void setInitAsyncListener(final InitAsyncListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitASyncFailed();
                }
            }
        });
    }

    public void attach(final AdsMogoFeedProperties properties) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (properties.listener != null) {
                    properties.listener.onRequestFeedAdFail(properties.adId, NO_FILL);
                }
            }
        });
    }

    public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return false;
    }
}
