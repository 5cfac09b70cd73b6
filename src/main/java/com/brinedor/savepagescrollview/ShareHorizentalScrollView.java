/*
 * Builds one row of square 64dp text buttons in code: one per key of KEYS_CN when DensityUtil
 * reports a Chinese locale, and of KEYS_INTL otherwise. The list is chosen once, at construction.
 * Each button carries its key as its tag and its label from label(); a tap forwards the key and
 * the button to mCallback when one is set. The Instagram cell also holds the badge kept in
 * instagramNewView, which setInstagramNewViewVisibility shows or hides.
 */
package com.brinedor.savepagescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrora.activity.R;

import unnamed.DensityUtil;
import unnamed.ShareActionListener;

/**
 * The row of share targets on the save page. A tap calls the callback with the target's key
 * ("sync_facebook", ...) and its button; Chinese devices get the Chinese networks first. The
 * Instagram button carries a "new" badge until setInstagramNewViewVisibility(false).
 */
public class ShareHorizentalScrollView extends HorizontalScrollView {

    /**
     * Eight keys, in the left-to-right order of the buttons.
     */
    static final String[] KEYS_INTL = {"sync_instagram", "sync_facebook", "sync_messenger", "sync_twitter",
            "sync_line", "sync_tumblr", "sync_wechat", "sync_more"};
    /**
     * Also eight keys; here Instagram comes seventh, after the Chinese networks.
     */
    static final String[] KEYS_CN = {"sync_wechat", "sync_moment", "sync_qq", "sync_qqzone", "sync_sina",
            "sync_qqweibo", "sync_instagram", "sync_more"};

    private ShareActionListener mCallback;
    /**
     * Created only for the "sync_instagram" key, which both lists contain.
     */
    private TextView instagramNewView;

    public ShareHorizentalScrollView(Context context) {
        this(context, null);
    }

    public ShareHorizentalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = DensityUtil.dip2px(context, 64);
        // The locale is read once, so a language change shows only in a newly built view.
        for (final String key : DensityUtil.isChineseLocale() ? KEYS_CN : KEYS_INTL) {
            FrameLayout cell = new FrameLayout(context);
            final TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(label(key));
            // The key stored as the tag lets the callback identify the target from the button
            // alone.
            button.setTag(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onShareSelected(key, button);
                    }
                }
            });
            cell.addView(button, new FrameLayout.LayoutParams(size, size));
            // The badge is placed over the top end corner of the Instagram cell.
            if (key.equals("sync_instagram")) {
                instagramNewView = new TextView(context);
                instagramNewView.setText(R.string.ads_new_tip);
                cell.addView(instagramNewView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            row.addView(cell);
        }
        addView(row);
    }

    /**
     * Maps a key to its string resource; any key not listed, "sync_more" among them, gets
     * ads_share_more.
     */
    private static int label(String key) {
        switch (key) {
            case "sync_instagram": return R.string.ads_share_instagram;
            case "sync_facebook": return R.string.ads_share_facebook;
            case "sync_messenger": return R.string.ads_share_messenger;
            case "sync_twitter": return R.string.ads_share_twitter;
            case "sync_line": return R.string.ads_share_line;
            case "sync_tumblr": return R.string.ads_share_tumblr;
            case "sync_wechat": return R.string.ads_share_wechat;
            case "sync_moment": return R.string.ads_share_moment;
            case "sync_qq": return R.string.ads_share_qq;
            case "sync_qqzone": return R.string.ads_share_qqzone;
            case "sync_sina": return R.string.ads_share_sina;
            case "sync_qqweibo": return R.string.ads_share_qqweibo;
            default: return R.string.ads_share_more;
        }
    }

    /**
     * A null callback makes taps do nothing.
     */
    public void setmCallback(ShareActionListener callback) {
        mCallback = callback;
    }

    public void setInstagramNewViewVisibility(boolean visible) {
        if (instagramNewView != null) {
            instagramNewView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
