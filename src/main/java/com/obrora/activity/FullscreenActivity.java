package com.obrora.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.brinedor.ad.ApplicationState;

/**
 * Base of the app's screens: no title, full screen, and the ad hooks. A subclass clears
 * isNeedFullScreenAd / isNeedInterstitialAd in its onCreate when it must show no ad on returning
 * to it from the background.
 */
public class FullscreenActivity extends FragmentActivity {
    protected boolean isNeedFullScreenAd = true;
    protected boolean isNeedInterstitialAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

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
