/*
 * A list row with two recommendation cards side by side. setListData fills the cards from a
 * RecommendListInfo and sizes each one as a square so that two cards and three gaps span the
 * screen width. The row then resizes itself to match. Clicks on either card pass that card's
 * RecommendInfo to a ClickHelper, which is released when the row leaves the window.
 */
package com.brinedor.recommendapp.v2view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinedor.apprecommendlib.R;
import com.brinedor.recommendapp.RecommendInfo;
import com.brinedor.recommendapp.RecommendListInfo;

import java.util.ArrayList;

import unnamed.ClickHelper;
import unnamed.DensityUtil;
import unnamed.HorizontalItemListener;

public class V2RecommendRootListItemView extends FrameLayout implements View.OnClickListener {
    V2RecommendAppHlistItemView itemview1;
    V2RecommendAppHlistItemView itemview2;
    ClickHelper clickedHelpr;

    public V2RecommendRootListItemView(final Context context) {
        super(context);
        init();
    }

    public V2RecommendRootListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.recommend_view_rootlistitem_v2,
                this, true);
        itemview1 = (V2RecommendAppHlistItemView) findViewById(R.id.recommenditemview1);
        itemview2 = (V2RecommendAppHlistItemView) findViewById(R.id.recommenditemview2);

        itemview1.setOnClickListener(this);
        itemview2.setOnClickListener(this);

        // One ClickHelper serves both cards and is configured through setIsShareActivity and
        // setHorizontalRecyerViewListener.
        clickedHelpr = new ClickHelper(getContext());
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Passes the touch event through unchanged.
        return super.dispatchTouchEvent(ev);
    }

    public void setListData(RecommendListInfo listInfo) {
        if (listInfo != null) {

            if (listInfo.recommendInfos != null && listInfo.recommendInfos.size() > 0) {
                ArrayList<RecommendInfo> apps = listInfo.recommendInfos;

                // Both cards are hidden first so that a reused row with one app does not show the
                // previous second card. Apps after the second are not shown. A null or empty list
                // skips this block and leaves the previous visibility and data.
                itemview1.setVisibility(View.INVISIBLE);
                itemview2.setVisibility(View.INVISIBLE);
                if (apps.size() == 1) {
                    itemview1.setData(apps.get(0));
                    itemview1.setVisibility(View.VISIBLE);
                } else if (apps.size() >= 2) {
                    itemview1.setData(apps.get(0));
                    itemview2.setData(apps.get(1));
                    itemview1.setVisibility(View.VISIBLE);
                    itemview2.setVisibility(View.VISIBLE);
                }
            }
        }



        // For example, a 1080 px wide screen with 10 dp at density 3 gives 30 px padding, so iconW
        // = (1080 - 90) / 2 = 495 and the row height is 525.
        float width = getContext().getResources().getDisplayMetrics().widthPixels;


        float paddingInPx = DensityUtil.dip2px(getContext(),10f);

        // 两个卡片，三个间距
        float iconW = (width - (paddingInPx * 3.0f)) / 2.0f;
        // The cast needs each card's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams llayoutParams = (LinearLayout.LayoutParams) itemview1.getLayoutParams();
        llayoutParams.width = (int) iconW;
        llayoutParams.height = (int) iconW;
        itemview1.setLayoutParams(llayoutParams);

        LinearLayout.LayoutParams rlayoutParams = (LinearLayout.LayoutParams) itemview2.getLayoutParams();
        rlayoutParams.width = (int) iconW;
        rlayoutParams.height = (int) iconW;
        itemview2.setLayoutParams(rlayoutParams);

        int fillparamvalue = LayoutParams.MATCH_PARENT;
        // AbsListView.LayoutParams is used because the row is placed in a ListView; its height is
        // one card plus one gap.
        AbsListView.LayoutParams  listlistItemLayoutParams = new AbsListView.LayoutParams(fillparamvalue, fillparamvalue);

        listlistItemLayoutParams.height = (int) (iconW + paddingInPx);

        this.setLayoutParams(listlistItemLayoutParams);

        itemview1.resetCardview();
        itemview2.resetCardview();
    }


    //点击处理
    @Override
    public void onClick(View view) {
        // Only card views are handled, and a card without data is ignored.
        if (view instanceof V2RecommendAppHlistItemView) {
            V2RecommendAppHlistItemView v2RecommendAppHlistItemView = (V2RecommendAppHlistItemView) view;
            RecommendInfo recommendinfo = v2RecommendAppHlistItemView.gettRecommendInfo();
            if (recommendinfo != null) {
                clickedHelpr.onItemClick(recommendinfo);
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the helper on detach; ClickHelper is still used by later clicks or setters on
        // this row.
        clickedHelpr.release();

    }

    public void setIsShareActivity(boolean isShareActivity) {
        clickedHelpr.setIsShareActivity(isShareActivity);
    }


    public void setHorizontalRecyerViewListener(HorizontalItemListener horizontalItemListener) {
        clickedHelpr.setListener(horizontalItemListener);
    }
}
