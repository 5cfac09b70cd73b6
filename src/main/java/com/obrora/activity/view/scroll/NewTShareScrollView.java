/*
 * Builds a vertically scrolling list of share targets, two per row, and reports taps to a
 * registered callback. Construction adds one vertical LinearLayout as the scroll view's child,
 * then fills it with rows whose order depends on the default locale's language. Each row is
 * inflated from a layout, given labels and icons, and each of its two cells stores its flag string
 * as a view tag. The click listeners share mCurSelectedItem, so one cell across all rows stays
 * selected, and they pass the tag plus this view to the callback. setCallback can be called at any
 * time; clicks before it only change the selection.
 */
package com.obrora.activity.view.scroll;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * share target list scroll view
 */
public class NewTShareScrollView extends ScrollView {
    private static final String TAG = "TFilterListScrollView";

    /**
     * Holds every row; a ScrollView takes a single direct child, so rows are added here rather
     * than to the scroll view itself.
     */
    private LinearLayout mLayout;
    private ItemSelectedCallback mCallback;
    /**
     * Shared by the listeners of every row so that selecting one cell clears the previous one;
     * null until the first click.
     */
    private View mCurSelectedItem;
    private List<Bitmap> bmList = new ArrayList<Bitmap>();

    public NewTShareScrollView(Context context) {
        super(context);
        init();
    }

    public NewTShareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Passing null is allowed: taps still update the selection but notify no one.
     */
    public void setCallback(ItemSelectedCallback cb) {
        mCallback = cb;
    }

    /**
     * builds the vertical item layout; the order of share targets depends on the locale
     */
    private final void init() {
        mLayout = new LinearLayout(getContext());
        mLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mLayout);

        // Only the language code is compared, so any Chinese region matches "zh"; every other
        // language takes the second ordering.
        String lan = Locale.getDefault().getLanguage();
        // Both branches add six rows, twelve cells in all, and both end with the "sync_more" cell;
        // only the order and labels differ.
        if(lan.compareTo("zh") == 0){
            addItem(
                    (R.drawable.sync_wechat), "sync_wechat", "微信",
                    (R.drawable.sync_moments), "sync_moment","朋友圈");
            addItem((R.drawable.sync_sina), "sync_sina", "新浪微博",
                    (R.drawable.sync_qq), "sync_qq","QQ好友");
            addItem((R.drawable.sync_qzone), "sync_qqzone", "QQ空间",
                    (R.drawable.sync_qqweibo), "sync_qqweibo", "腾讯微博");
            addItem((R.drawable.sync_instagram), "sync_instagram", "Instagram",
                    (R.drawable.sync_rr), "sync_rr","人人网");
            addItem((R.drawable.sync_fb), "sync_facebook", "Facebook",
                    (R.drawable.sync_twitter), "sync_twitter","Twiter");
            addItem((R.drawable.sync_tumblr), "sync_tumblr", "Tumblr",
                    (R.drawable.sync_more_cn_btn), "sync_more","更多");
        }
        else {
            addItem((R.drawable.sync_fb), "sync_facebook", "Facebook",
                    (R.drawable.sync_instagram), "sync_instagram", "Instagram");
            addItem((R.drawable.sync_twitter), "sync_twitter", "Twiter",
                    (R.drawable.sync_tumblr), "sync_tumblr","Tumblr");
            addItem((R.drawable.sync_wechat), "sync_wechat", "Wechat",
                    (R.drawable.sync_moments), "sync_moment","Moment");
            addItem(
                    (R.drawable.sync_sina), "sync_sina", "Sina",
                    (R.drawable.sync_qq), "sync_qq","QQ");
            addItem(
                    (R.drawable.sync_qzone), "sync_qqzone", "QQ zone",
                    (R.drawable.sync_qqweibo), "sync_qqweibo", "QQ weibo");
            addItem((R.drawable.sync_rr), "sync_rr","ren ren",
                    (R.drawable.sync_more_cn_btn), "sync_more","more");
        }
    }

    /**
     * add a row with two share items
     * @param picId1 icon of the first item
     * @param flag1 tag of the first item
     * @param txt1 label of the first item
     * @param picId2 icon of the second item
     * @param flag2 tag of the second item
     * @param txt2 label of the second item
     */
    public void addItem(int picId1, final String flag1, String txt1,int picId2, final String flag2, String txt2) {
        // Only a missing resource is caught; because mLayout.addView is the last step, a failure
        // anywhere before it drops the whole row after logging.
        try {
            // Inflated with no parent, so the row is attached to the list only by the addView at
            // the end of this method.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.new_share_item_view,null);
            ImageView img = (ImageView)view.findViewById(R.id.shareImage1);
            TextView shareTxt = (TextView)view.findViewById(R.id.shareText1);

            View item = view.findViewById(R.id.lineHorizLayout1);
            shareTxt.setText(txt1);


            // The flag stored as the tag is what the listener reads back and casts to String, so
            // tags here must stay strings.
            item.setTag(flag1);
            item.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Example: tapping A then B deselects A and selects B; tapping B again skips
                    // the swap but still marks it selected and fires the callback again.
                    if (mCurSelectedItem != v) {
                        if (mCurSelectedItem != null) {
                            mCurSelectedItem.setSelected(false);
                        }
                        mCurSelectedItem = v;
                    }
                    v.setSelected(true);
                    if (mCallback != null) {
                        // The second argument is this scroll view, not the tapped cell.
                        mCallback.itemSelected((String) v.getTag(), NewTShareScrollView.this);
                    }
                }
            });

            img.setBackgroundDrawable(getResources().getDrawable(picId1));

            ImageView img2 = (ImageView)view.findViewById(R.id.shareImage2);
            TextView shareTxt2 = (TextView)view.findViewById(R.id.shareText2);

            View item2 = view.findViewById(R.id.lineHorizLayout2);
            shareTxt2.setText(txt2);

            item2.setTag(flag2);
            // Same selection logic as the first cell's listener; a change to one must be made to
            // both to keep the single-selection rule.
            item2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mCurSelectedItem != v) {
                        if (mCurSelectedItem != null) {
                            mCurSelectedItem.setSelected(false);
                        }
                        mCurSelectedItem = v;
                    }
                    v.setSelected(true);
                    if (mCallback != null) {
                        mCallback.itemSelected((String) v.getTag(),
                                NewTShareScrollView.this);
                    }
                }
            });
            img2.setBackgroundDrawable(getResources().getDrawable(picId2));

            // Rows appear in the order addItem is called, so the call order in init is the order
            // shown on screen.
            mLayout.addView(view);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

    }

}
