/*
 * Hosts the resource management screen: a fullscreen activity with a title bar, a back button and
 * a fragment container that starts with ManageMaterialFragement. When the WebView check passes, it
 * sets up a banner and an interstitial through FotoAdFactory, and fragments can later call
 * displayInterstitial. The back button and the hardware back key both go through goBack, which
 * pops the fragment back stack before it closes the activity. Analytics sessions are tied to
 * onStart and onStop.
 */
package com.calmedex.ResourceOnlineLibrary.compose.manage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.ad.FotoAdFactory;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.obrora.activity.R;
import com.calmedex.utility.sys.WebViewDetected;

@SuppressLint("InlinedApi")
public class ManageOnlineLibActivity extends FragmentActivity implements AdListener {
    private String TAG = "ManageOnlineLibActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.insta_manage_resource);

        // 设置标题
        TextView titleView = (TextView) findViewById(R.id.manageTitleBar);
        titleView.setText(R.string.manage);
        // 设置返回按钮
        Button btnBack = (Button) findViewById(R.id.back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backBtnClicked(v);
            }
        });

        // Ads are only created when the WebView does not look corrupt; otherwise interstitial
        // stays null, which displayInterstitial handles.
        if (!WebViewDetected.isWebViewProbablyCorrupt(this)) {
            FotoAdFactory.createAdBanner(this, findViewById(android.R.id.content));
            interstitial = FotoAdFactory.createObroraInterstitial(this, this);
        } else if (!WebViewDetected.isWebViewProbablyCorrupt(this))
        {
            FotoAdFactory.createAdBanner(this, findViewById(android.R.id.content));
            interstitial = FotoAdFactory.createObroraInterstitial(this, this);
        }

        // The first fragment replaces the container without adding a back stack entry, so with no
        // further navigation goBack finishes the activity.
        Fragment newFragment = new ManageMaterialFragement();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, newFragment).commit();

    }

    private InterstitialAd interstitial;

    // 显示插页广告
    public void displayInterstitial() {
        // Shows the interstitial only once it is loaded, and does nothing when ads were never
        // created.
        if (interstitial != null && interstitial.isReady()) {
            FotoAdFactory.displaySpecialObroraInterstitial(this, interstitial);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts an analytics session that onStop ends, so sessions follow the activity's visible
        // lifetime.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, TAG + " : onResume");
    }

    @Override
    protected void onDestroy() {

        // Stops any banner loading and drops the reference before the activity is destroyed.
        if (adView != null) {
            adView.stopLoading();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void backBtnClicked(View view) {
        goBack();
    }

    /**
     * Pops the topmost fragment entry by its id; the inclusive flag removes that entry too, so
     * with two entries the one at index 1 goes and one remains. With no entries it finishes the
     * activity instead.
     */
    public void goBack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            fm.popBackStack(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.commitAllowingStateLoss();
        } else {
            this.finish();
            // Called right after finish so the slide animation applies to this exit.
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            System.gc();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event, so holding the key does not pop several levels, and
        // returns true so the default back handling does not also finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private AdView adView;

    @Override
    public void onDismissScreen(Ad arg0) {

    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

    }

    @Override
    public void onLeaveApplication(Ad arg0) {

    }

    @Override
    public void onPresentScreen(Ad arg0) {

    }

    @Override
    public void onReceiveAd(Ad arg0) {

    }

}
