/*
 * Builds a card in code: a 64dp icon above one centered line of text. setData binds a
 * RecommendInfo, reports its show URLs, picks the text by locale and clears the icon.
 * startImageLloader then loads the icon at most once per binding, guarded by imageLoaded, which
 * setData resets.
 */
package com.brinedor.recommendapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.recommendapp.RecommendInfo;
import com.bumptech.glide.Glide;

import unnamed.DensityUtil;
import unnamed.ShowEventReporter;

/**
 * One card of the horizontal recommendation list: icon over its text in the device's language.
 * The icon (a URL, or a path in the assets) loads only when startImageLloader is called, so a
 * list loads the pictures of the cards showing once its scrolling stops.
 */
public class RecommendAppHlistItemView extends FrameLayout {

    private final ImageView imageView;
    private final TextView textView;
    private RecommendInfo info;
    /**
     * Set once loading starts for the current info; reset by setData so a recycled card loads its
     * new icon.
     */
    private boolean imageLoaded = false;

    public RecommendAppHlistItemView(Context context) {
        this(context, null);
    }

    public RecommendAppHlistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int size = DensityUtil.dip2px(context, 64);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        column.addView(imageView, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        column.addView(textView, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(column);
    }

    public void setData(RecommendInfo info) {
        this.info = info;
        imageLoaded = false;
        // Cleared so a recycled card does not show the previous icon while nothing is loaded.
        imageView.setImageBitmap(null);
        if (info == null) {
            textView.setText("");
            return;
        }
        // Reported on every setData call with non-null info, so binding the same info again
        // reports again.
        ShowEventReporter.report(info.showPostUrls, "RecommendShowEvent");
        // English is the fallback; Simplified Chinese is checked before Traditional, and a null
        // text shows as empty.
        String text = info.sourceText_EN;
        if (DensityUtil.isSimplifiedChinese()) {
            text = info.sourceText_CN;
        } else if (DensityUtil.isTraditionalChinese()) {
            text = info.sourceText_TW;
        }
        textView.setText(text != null ? text : "");
    }

    public RecommendInfo getRecommendInfo() {
        return info;
    }

    public void startImageLloader() {
        if (info == null || imageLoaded || info.sourceiconUrl == null) {
            return;
        }
        imageLoaded = true;
        String url = info.sourceiconUrl;
        if (!url.contains("http")) {
            url = "file:///android_asset/" + url;
        }
        Glide.with(getContext()).load(url).into(imageView);
    }
}
