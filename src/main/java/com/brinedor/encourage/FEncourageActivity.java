/*
 * Builds a screen in code with a coins line, a watch button and a close button, and starts loading
 * a rewarded video as soon as the screen is created. Of the ad callbacks, only the completed-video
 * one acts: it credits coins and one reward and then refreshes the coins line. Every other ad
 * callback is ignored. When no video is ready, a tap shows a toast and starts another load, so a
 * later tap can succeed.
 */
package com.brinedor.encourage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.adJs.YTRewardVideoAd;
import com.brinedor.inapppay.R;

import unnamed.EncourageCoinsManager;
import unnamed.UnlockManager;

/**
 * Earn coins: each rewarded video watched to the end adds coinsPerReward coins and one reward
 * towards a free unlock. The screen shows the coins and the cost of an unlock.
 */
public class FEncourageActivity extends Activity {
    static final String REWARD_PLACEMENT_ID = "YOUR_FB_REWARDED_VIDEO_PLACEMENT_ID";

    private TextView coinsText;
    private YTRewardVideoAd rewardVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        coinsText = new TextView(this);
        coinsText.setGravity(Gravity.CENTER);
        root.addView(coinsText);

        Button watch = new Button(this);
        watch.setText(R.string.fe_watch_video);
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result is taken to mean that no video was ready, and it triggers a new
                // load.
                if (!rewardVideoAd.showFBRewardVideoAd()) {
                    Toast.makeText(FEncourageActivity.this, R.string.fe_no_video, Toast.LENGTH_SHORT).show();
                    rewardVideoAd.loadFBRewardVideoAd(FEncourageActivity.this, REWARD_PLACEMENT_ID);
                }
            }
        });
        root.addView(watch);

        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);

        // The ad is created after the buttons are wired but before onCreate returns. Clicks are
        // only dispatched after onCreate returns, so the watch button never sees the field unset.
        rewardVideoAd = new YTRewardVideoAd();
        rewardVideoAd.setListener(new YTRewardVideoAd.RVListener() {
            public void onRewardedVideoCompleted() {
                // Coins and the unlock reward are credited with one separate call each, and only
                // then is the text redrawn with the new total.
                EncourageCoinsManager.getInstance().addCoins(FEncourageActivity.this, EncourageCoinsManager.coinsPerReward);
                UnlockManager.getInstance().addReward(FEncourageActivity.this);
                showCoins();
            }
            public void onLoggingImpression() { }
            public void onRewardedVideoClosed() { }
            public void onError(int errorCode) { }
            public void onAdLoaded() { }
            public void onAdClicked() { }
        });
        rewardVideoAd.loadFBRewardVideoAd(this, REWARD_PLACEMENT_ID);
        showCoins();
    }

    /**
     * Formats the current coin total and the fixed unlock cost into one string. It reads the
     * manager on each call, so the line is only as fresh as the last call.
     */
    private void showCoins() {
        coinsText.setText(getString(R.string.fe_coins_count,
                EncourageCoinsManager.getInstance().getCoins(this), EncourageCoinsManager.unlockCost));
    }
}
