/*
 * Sizes an ad frame to seven eighths of the screen width and fills it with one of two kinds of ad.
 * A feed ad comes from the content map of an AdsMogoFeedAdInfo, shows its image and routes clicks
 * to its click URL. A loop ad comes from an AliNativeWallImageLoader: its bitmap becomes the
 * background, and its impression and clicks are reported to MMLargeImage. Both paths hide the
 * title, body and call-to-action views.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.alimama.mobile.sdk.config.LoopImageController.MMLargeImage;
import com.alimama.mobile.sdk.config.MMPromoter;
import com.brinedor.customad.NativeBaseView;

import java.util.HashMap;

public class AliNativeView extends NativeBaseView {

    public AliNativeView(Context context) {
        super(context);
        // Every instance shows the icon background view from the start.
        iconBG.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetView() {
        // All sizes scale from one width w, seven eighths of the screen width, on a 300-unit
        // design: frame height is 207/300 of w, image height 157/300 and label top margin 25/300.
        // For a 1080 px screen, w = 945, height = 652, image = 494 and margin = 78, each truncated
        // by the int casts.
        float wight = mContext.getResources().getDisplayMetrics().widthPixels;
        wight = wight - wight / 8.0f;
        float hight = (207 * wight) / 300;
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) nativeFrame.getLayoutParams();
        leftParams.width = (int) wight;
        leftParams.height = (int) hight;
        nativeFrame.setLayoutParams(leftParams);
        leftParams = (FrameLayout.LayoutParams) imageFrame.getLayoutParams();
        leftParams.width = (int) wight;
        leftParams.height = (int) (157 * wight / 300);
        leftParams.gravity = Gravity.CENTER;
        imageFrame.setLayoutParams(leftParams);
        leftParams = (FrameLayout.LayoutParams) nativeAdSocialContext.getLayoutParams();
        leftParams.topMargin = (int) (25 * wight / 300);
        leftParams.gravity = Gravity.TOP | Gravity.LEFT;
        nativeAdSocialContext.setLayoutParams(leftParams);
        // Icon, text and click frames are hidden but keep their space, since INVISIBLE, unlike
        // GONE, still takes part in layout.
        iconFrame.setVisibility(View.INVISIBLE);
        textFrame.setVisibility(View.INVISIBLE);
        clickFrame.setVisibility(View.INVISIBLE);
        // The view itself gets the same w by height size, centred through FrameLayout gravity.
        setLayoutParams(new FrameLayout.LayoutParams((int) wight, (int) hight, Gravity.CENTER));
    }

    public void loadViewWithFeedAd(AdsMogoFeedAdInfo info) {
        HashMap content = info.getContent();
        // A null or empty content map leaves the view untouched, with no click listener and no
        // image request.
        if (content != null && content.size() > 0) {
            nativeAdSocialContext.setText("赞助商");
            nativeAdCallToAction.setText("点击访问");
            nativeAdCallToAction.setClickable(false);
            nativeAdTitle.setTypeface(Typeface.DEFAULT);
            nativeAdTitle.setTextSize(14);
            nativeAdCallToAction.setVisibility(View.GONE);
            nativeAdTitle.setVisibility(View.GONE);
            nativeAdBody.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.INVISIBLE);
            setBackgroundColor(Color.TRANSPARENT);
            imageFrame.setBackgroundColor(Color.WHITE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click URL is read from the captured map at click time, not at bind time,
                    // and is passed to UrlRouter together with mActivity.
                    String url = (String) content.get(AdsMogoFeedAdInfo.FEED_AD_CONTENT_CLICK_URL);
                    UrlRouter.Route(mActivity, url);
                }
            });
            nativeAdImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LoadAdImage loadAdImage = new LoadAdImage();
            // LoadAdImage fetches the map's image_url entry straight into nativeAdImage, which
            // scales it to fit inside the frame.
            loadAdImage.getPicture(content.get("image_url").toString(), nativeAdImage);
        }
    }

    public void loadViewWithLoopAd(AliNativeWallImageLoader aliNativeWallImageLoader) {
        final MMLargeImage mmLargeImage = aliNativeWallImageLoader.getMmLargeImage();
        final MMPromoter mmPromoter = aliNativeWallImageLoader.getMMPromoter();
        // Without both the promoter and the large image there is nothing to report against, so the
        // view is left unchanged.
        if (mmPromoter == null || mmLargeImage == null)
            return;
        // The MMLargeImage is kept as the view tag, so it can be reached from the view alone.
        setTag(mmLargeImage);
        nativeAdSocialContext.setText("赞助商");
        nativeAdSocialContext.setVisibility(View.GONE);
        nativeAdCallToAction.setVisibility(View.GONE);
        nativeAdTitle.setVisibility(View.GONE);
        nativeAdBody.setVisibility(View.GONE);
        nativeAdContainer.setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        // The impression is reported as soon as the ad is bound, before the bitmap arrives.
        // getContext() must be an Activity, or this cast throws ClassCastException.
        mmLargeImage.reportImpression((Activity) getContext(), mmPromoter);
        Log.e("AliNativeView", "淘宝广告 曝光展示");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reports to MMLargeImage first and only then tells
                // aliNativeClickListener, if one is set.
                mmLargeImage.reportClick((Activity) getContext(), mmPromoter);
                if (aliNativeClickListener != null) {
                    aliNativeClickListener.onClickAd();
                }
            }
        });

        aliNativeWallImageLoader.setOnImageLoadLisener(new AliNativeWallImageLoader.OnImageLoadLisener() {
            @Override
            public void onImageLoad(Bitmap bitmap) {
                // The loaded bitmap becomes the view background, and its pixel width and height go
                // to onSizeChangeListener, if one is set.
                setBackgroundDrawable(new BitmapDrawable(bitmap));
                if (onSizeChangeListener != null)
                    onSizeChangeListener.onSizeChangeListener(bitmap.getWidth(), bitmap.getHeight());

            }
        });
    }

}
