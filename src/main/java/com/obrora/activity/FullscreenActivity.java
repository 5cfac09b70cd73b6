package com.obrora.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.brinedor.ad.ApplicationState;

/**
 * Base of the app's screens: reports each screen's start and stop to ApplicationState, which
 * tracks the screen in front and whether the app is in the foreground, and decides on the
 * full-screen ad when the user comes back. A subclass clears isNeedFullScreenAd /
 * isNeedInterstitialAd in its onCreate when it must show no such ad.
 */
public class FullscreenActivity extends FragmentActivity {
    protected boolean isNeedFullScreenAd = true;
    protected boolean isNeedInterstitialAd = true;

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationState.setIsNeedInterstitialAd(isNeedFullScreenAd && isNeedInterstitialAd);
        ApplicationState.checkAppStateAfterOnStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationState.checkAppStateAfterOnStop(this);
    }

    /** Shows a short toast on the UI thread; safe to call from any thread. */
    public void safeToaseTip(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Toast.makeText(FullscreenActivity.this, tip, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
