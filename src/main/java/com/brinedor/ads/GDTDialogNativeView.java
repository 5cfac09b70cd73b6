/*
 * Builds an ad card for a dialog and fills it from a GDT native ad record, using views inherited
 * from NativeBaseView. resetView derives every size from the screen width and applies layout
 * parameters and text styling. Any throwable there is printed and sent to Crashlytics, so a
 * failing step can leave the layout partly applied. loadAdData sets the title, body and button
 * label, then loads the icon and main image through ImageLoader, falling back to
 * NativeBaseView.LoadAdImage when the loader throws. The progress bar stays visible until the main
 * image reports a completed load.
 */
package com.brinedor.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.brinedor.customad.NativeBaseView;
import com.qq.e.ads.nativ.NativeADDataRef;

import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.DisplayUtils;

public class GDTDialogNativeView  extends NativeBaseView {


    /**
     * The progress bar starts visible and is hidden only by a completed main-image load. The icon
     * is drawn into icon_roundbg, so the plain icon background is hidden.
     */
    public GDTDialogNativeView(Context context) {
        super(context);
        progressBar.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(VISIBLE);
        iconBG.setVisibility(INVISIBLE);
        icon_roundbg.setVisibility(VISIBLE);
    }

    @Override
    protected void resetView() {
        try {
            // Kept as float so the grid ratios below are not truncated until each final int cast.
            float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            float padding = DisplayUtils.dip2px(mContext, 60);

            // The card is as wide as the screen minus a combined 60dp horizontal inset.
            float nativeWidthPx = screenWidth - padding;
            // Every size below is on a 300 by 250 grid scaled to the card width. For example, a
            // 1080px screen with dip2px(60) = 180 gives width 900, height 750, padding1 15, and
            // iconSize 120.
            float nativeHeightPx = nativeWidthPx * 250 / 300;

            float padding1 = nativeWidthPx * 5 / 300;

            float iconSize = nativeWidthPx * 40 / 300;

            // The cast assumes nativeFrame sits in a FrameLayout. A ClassCastException ends the
            // method early and is only logged by the catch below.
            FrameLayout.LayoutParams nativeViewParams = (FrameLayout.LayoutParams) this.nativeFrame.getLayoutParams();
            nativeViewParams.width = (int) nativeWidthPx;
            nativeViewParams.height = (int) (nativeHeightPx);

            this.nativeFrame.setLayoutParams(nativeViewParams);



            FrameLayout.LayoutParams imageFramelayoutParams = (FrameLayout.LayoutParams) this.imageFrame.getLayoutParams();

            imageFramelayoutParams.width = (int)nativeWidthPx;
            // The image area is 157/300 of the card width, for example 471px on a 900px card.
            imageFramelayoutParams.height = (int)(nativeWidthPx * 157/ 300) ;
            imageFramelayoutParams.gravity = Gravity.TOP;
            imageFramelayoutParams.setMargins(0, 0, 0, 0);
            this.imageFrame.setLayoutParams(imageFramelayoutParams);

            FrameLayout.LayoutParams iconFramelayoutParams = (FrameLayout.LayoutParams) this.iconFrame.getLayoutParams();
            iconFramelayoutParams.height = (int) iconSize;
            iconFramelayoutParams.width = (int) iconSize;
            iconFramelayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // The 40/300 bottom margin (120px on a 900px card) keeps the icon above the click
            // strip. That strip takes 30/300 plus a 5/300 margin, so 105px, which leaves a 15px
            // gap.
            iconFramelayoutParams.setMargins((int) padding1, (int) padding1, (int) padding1, (int) (nativeWidthPx * 40 / 300));

            this.iconFrame.setLayoutParams(iconFramelayoutParams);

            FrameLayout.LayoutParams textFramelayoutParams = (FrameLayout.LayoutParams) this.textFrame.getLayoutParams();
            textFramelayoutParams.height = (int) iconSize;
            textFramelayoutParams.width = (int) (nativeWidthPx * 220 / 300);
            textFramelayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // A left margin of two paddings plus the icon (150px on a 900px card) places the text
            // to the right of the icon. With a width of 660px, its right edge lands at 810px.
            textFramelayoutParams.setMargins((int) (padding1 * 2 + iconSize), 0, 0, (int) (nativeWidthPx * 40 / 300));

            this.textFrame.setLayoutParams(textFramelayoutParams);

            LinearLayout.LayoutParams titleParentParams = (LinearLayout.LayoutParams) this.titleParent.getLayoutParams();
            // The title's share of its LinearLayout parent depends on this weight relative to its
            // siblings' weights.
            titleParentParams.weight = 2.5f;
            titleParent.setLayoutParams(titleParentParams);

            FrameLayout.LayoutParams adBodyFramelayoutParams = (FrameLayout.LayoutParams)nativeAdBody.getLayoutParams();
            adBodyFramelayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            nativeAdBody.setLayoutParams(adBodyFramelayoutParams);

            nativeAdBody.setGravity(Gravity.LEFT);
            nativeAdBody.setTextColor(Color.BLACK);

            // The body is forced to one line at 10sp with no shadow, and the card's white image
            // background keeps the black text readable.
            nativeAdBody.setLines(1);
            nativeAdBody.setTextSize(10);
            nativeAdBody.setShadowLayer(0,0,0,0);
            adbodyParent.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams clickframeParams = (FrameLayout.LayoutParams) this.clickFrame.getLayoutParams();
            // The click strip is 870px wide on a 900px card, and with 15px margins on each side it
            // spans the full width.
            clickframeParams.height = (int) (nativeWidthPx * 30 / 300);
            clickframeParams.width = (int) (nativeWidthPx * 290 / 300);
            clickframeParams.gravity = Gravity.BOTTOM;
            clickframeParams.setMargins((int) padding1, 0, (int) padding1, (int) padding1);
            clickframeParams.bottomMargin = (int) padding1;
            this.clickFrame.setLayoutParams(clickframeParams);

            nativeAdCallToAction.setBackgroundColor(getColor(0));
            nativeAdCallToAction.setTextSize(14);

            nativeAdTitle.setTextSize(14);

            // The current family is kept.
            nativeAdCallToAction.setTypeface(nativeAdCallToAction.getTypeface(), Typeface.BOLD);

            // The view itself takes the same pixel size as nativeFrame.
            LayoutParams mlp = new FrameLayout.LayoutParams((int) nativeWidthPx, (int) nativeHeightPx);
            this.setLayoutParams(mlp);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Crashlytics.logException(throwable);
        }
    }


    /**
     * A null ad leaves every view unchanged.
     */
    public void loadAdData(NativeADDataRef ad) {

        if (ad != null) {
            this.nativeAdSocialContext.setVisibility(View.VISIBLE);
            this.nativeAdCallToAction.setText(getADButtonText(ad));
            // The button does not consume taps itself, so touches fall through to whichever view
            // handles clicks.
            this.nativeAdCallToAction.setClickable(false);
            this.nativeAdTitle.setText(ad.getTitle());
            nativeAdTitle.setTypeface(Typeface.DEFAULT);
            nativeAdTitle.setTextSize(14);

            this.nativeAdBody.setText(ad.getDesc());
            imageFrame.setBackgroundColor(Color.WHITE);
            nativeAdImage.setScaleType(ImageView.ScaleType.FIT_XY);

            String adIconUrl = ad.getIconUrl();
            if(adIconUrl != null) {

                try {

                    // On success the icon is drawn asynchronously into icon_roundbg.
                    ImageLoader.getInstance().load(getContext(), adIconUrl, icon_roundbg, 5);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // The fallback fetches the same URL when ImageLoader throws.
                    new NativeBaseView.LoadAdImage().getPicture(ad.getIconUrl(), icon_roundbg);
                }

            }else {
                // Clears any icon left from an earlier ad.
                this.icon_roundbg.setImageBitmap(null);
            }

            String adImgUrl = ad.getImgUrl();
            if(adImgUrl != null) {

                try {

                    // Only this listener hides the progress bar. On failure, or on the fallback
                    // path, the bar stays visible.
                    ImageLoader.getInstance().load(getContext(), adImgUrl, nativeAdImage, 0, new ImageLoadListener() {
                        @Override
                        public void imageLoadComplete() {
                            progressBar.setVisibility(INVISIBLE);
                        }

                        @Override
                        public void imageLoadFailed() {

                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    new NativeBaseView.LoadAdImage().getPicture(ad.getImgUrl(), nativeAdImage);
                }


            }else {
                this.nativeAdImage.setImageBitmap(null);
            }

        }
    }


    /**
     * A null record gives an ellipsis label and a non-app ad a details label. App ads are mapped
     * from their status code, and an unknown status gets the details label. For example, status 4
     * with progress 37 yields the downloading label followed by "37%".
     */
    static String getADButtonText(NativeADDataRef data) {
        String btnText;
        if (data == null) {
            btnText = "……";
        } else if (!data.isAPP()) {  // 非APP类广告
            btnText = "详情";
        } else { // APP类广告
            switch (data.getAPPStatus()) {
                case 0:
                    btnText = "下载";
                    break;
                case 1: // 广告已安装
                    btnText = "启动";
                    break;
                case 2: // 广告需要更新
                    btnText = "更新";
                    break;
                case 4: // 广告下载中
                    btnText = "下载中" + data.getProgress() + "%";
                    break;
                case 8: // 广告下载完成
                    btnText = "安装";
                    break;
                case 16: // 下载失败，重新下载
                    btnText = "下载失败";
                    break;
                default:
                    btnText = "详情";
            }
        }
        return btnText;
    }





}
