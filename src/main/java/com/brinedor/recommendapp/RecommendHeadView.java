/*
 * Header view for the recommendation screen. It inflates its layout and exposes the child views as
 * public fields for the owning screen. init sizes the top container to the screen width, positions
 * the tip view, clears the first-open flag and decides whether the no-ad badge shows. Public
 * setters toggle the bottom area and the ad container, and a HeadClickListener is stored for click
 * handling.
 */
package com.brinedor.recommendapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.RecommendFrameLayout;
import com.brinedor.addlg.PrismaRootFuncTipView;
import com.obrora.activity.CustomViewPager;
import com.obrora.activity.R;

import unnamed.AdFreeChecker;
import unnamed.DensityUtil;
import unnamed.FilterSelectionStore;
import unnamed.HeadClickListener;

public class RecommendHeadView extends RecommendFrameLayout {

    public ImageView mUserSetting;

    public PrismaRootFuncTipView tipView;


    public CustomViewPager viewPager;

    public FrameLayout topSetting, container ,adContainerLayout;

    public LinearLayout bottomLayout, layout_function, ll_moreapps;

    public RecyclerView funcRecyclerView;

    HeadClickListener onClickListener;

    public ImageView noadView;

    public RecommendHeadView(Context context) {
        super(context);
        init();
    }

    public RecommendHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.recommend_view_root_headview, this, true);
        mUserSetting = (ImageView) findViewById(R.id.img_setting);

        tipView = (PrismaRootFuncTipView) findViewById(R.id.tip_view);

        adContainerLayout = (FrameLayout) findViewById(com.brinedor.inapppay.R.id.adViewContainer);

        viewPager = (CustomViewPager) findViewById(R.id.pager);

        topSetting = (FrameLayout) findViewById(R.id.layout_top);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_more_apps);

        layout_function = (LinearLayout) findViewById(R.id.layout_function);
        container = (FrameLayout) findViewById(com.brinedor.inapppay.R.id.container);
        ll_moreapps = (LinearLayout) findViewById(R.id.ll_more_apps);


        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);

        // Keeps a 300:197 aspect ratio. A 1080px-wide screen gives (int)(1080 × 197 / 300) = 709px
        // of height.
        int fHeight = (int) (width * 197.0f / 300.0f);

        layoutParams.height = fHeight;
        layoutParams.gravity = Gravity.TOP;

        container.setLayoutParams(layoutParams);

        AdFreeChecker.isAdFree();

        // 计算TipView位置
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // x is screenWidth × 123 / 320 in integer math, so 1080 gives 415. y on a 1080×1920 screen
        // is 1920 − 820 − dip2px(13).
        tipView.setTipPos(screenWidth * 123/ 320, screenHeight  -  (int) (width * 243.0f / 320.0f) - DensityUtil.dip2px(getContext(), 13));

        // The flag is read with a default of true and then set to false, so only the very first
        // open takes this branch. The tip stays hidden in both branches.
        boolean isFirstOpen = FilterSelectionStore.getBoolean(getContext(), "isFirstOpenFlag", true);
        if (isFirstOpen) {
            tipView.setVisibility(View.GONE);
            FilterSelectionStore.putBoolean(getContext(), "isFirstOpenFlag", false);
        } else {
            tipView.setVisibility(View.GONE);
        }

        noadView = (ImageView) findViewById(R.id.imageView_noad);
        if (!AdFreeChecker.isAdFree()) {
            noadView.setVisibility(View.VISIBLE);
        } else {
            noadView.setVisibility(View.GONE);
        }
        // Applied after the ad-free check, so this flag can only hide the badge, never show it.
        if (!ApplicationState._isGoogleApk) {
            noadView.setVisibility(View.GONE);
        }
        // The badge's caption always copies the badge's final visibility.
        findViewById(R.id.noad_word).setVisibility(noadView.getVisibility());

        initGestureDetector();
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, because the parameter type is
     * HeadClickListener.
     */
    public void setOnClickListener(HeadClickListener listener) {
        onClickListener = listener;
    }

    /**
     * bottomLayout and ll_moreapps are looked up by the same id, so this method and
     * setMoreAppsVisible change the same view.
     */
    public void setBottomLayoutVisible(boolean is) {
        if (is) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }


    private boolean isAnimating = false;

    public void hideDefaultViewAnimation(boolean isAnimation){
    }

    public void setMoreAppsVisible(boolean is) {
        if (is) {
            ll_moreapps.setVisibility(View.VISIBLE);
        } else {
            ll_moreapps.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMainWallVisible(boolean isVisible) {
        super.setMainWallVisible(isVisible);
        try {
            if (isVisible) {
                adContainerLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the ad container keeps its space in the layout
                // while hidden.
                adContainerLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
