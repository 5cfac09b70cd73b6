/*
 * Horizontal strip of RecommendInfo items. HListAdapter supplies the item views, and item clicks
 * go to a ClickHelper that owns the external listener and is released when the view detaches. When
 * scrolling comes to rest, every attached RecommendAppHlistItemView is told to start loading its
 * image. dispatchTouchEvent decides once per gesture whether the parent may intercept the touch,
 * and horizontal fling speed is scaled down.
 */
package com.brinedor.recommendapp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinedor.recommendapp.view.RecommendAppHlistItemView;

import java.util.ArrayList;

import unnamed.ClickHelper;
import unnamed.DensityUtil;
import unnamed.HListAdapter;
import unnamed.HorizontalItemListener;

public class RecommendHorizontalRecyerView extends RecyclerView {

    private HListAdapter sampleRecyclerAdapter;

    private ClickHelper clickedHelpr;

    private static final String TAG = "RecommendHorizontalRecyerView";

    private boolean isEnableParentScroll = true;

    /**
     * Set once the first move past the threshold has fixed who owns the gesture. It is reset on
     * every ACTION_DOWN.
     */
    private boolean hasSetEnable = false;

    private float lastX,lastY;

    private double scale;

    public RecommendHorizontalRecyerView(Context context) {
        super(context);
        init();
    }

    public RecommendHorizontalRecyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * clickedHelpr is created in init, which both constructors call, so this is usable straight
     * after construction.
     */
    public void setListener(HorizontalItemListener listener) {
        clickedHelpr.setListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clickedHelpr.release();
    }

    private void init() {
        clickedHelpr = new ClickHelper(getContext());
        sampleRecyclerAdapter = new HListAdapter(getContext());
        sampleRecyclerAdapter.setItemClickListener(new HListAdapter.HListItemClickListener() {
            @Override
            public void onItemClick(RecommendInfo hListItemData) {
                clickedHelpr.onItemClick(hListItemData);
            }
        });
        setAdapter(sampleRecyclerAdapter);

        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getContext());
        linearlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearlayoutmanager);
        setHorizontalScrollBarEnabled(false);
        // Horizontal flings run at 70% speed, so a velocity of 2000 becomes 1400.
        setflingScale(0.7f);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Images load only once scrolling is idle, which avoids loading during drags
                    // and flings. Only views that are currently attached are visited.
                    startImageLoaders();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                super.onScrolled(recyclerView, x, y);
            }
        });

    }

    public void startImageLoaders() {
        for (int i = 0; i < getChildCount(); i ++) {
            View view = getChildAt(i);
            if (view instanceof RecommendAppHlistItemView) {
                ((RecommendAppHlistItemView)view).startImageLloader();
            }
        }
    }

    public void setIsShareActivity(boolean bShareActivity){
        clickedHelpr.setIsShareActivity(bShareActivity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        int action = e.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                isEnableParentScroll = true;
                hasSetEnable = false;
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = e.getX();
                float curY = e.getY();
                // Decides only after the finger has moved more than 2dp on either axis. The
                // decision is then kept for the rest of the gesture.
                if (!hasSetEnable && (Math.abs(curX - lastX) > DensityUtil.dip2px(getContext(), 2.0f) ||
                        Math.abs(curY - lastY) > DensityUtil.dip2px(getContext(), 2.0f))) {

                    // Counts as horizontal only when the x movement is more than twice the y
                    // movement. With dx = 10 and dy = 4, 10 > 8, so the strip claims the gesture
                    // and the parent is told not to intercept.
                    if (Math.abs(curX - lastX) > Math.abs(curY - lastY) * 2) {
                        isEnableParentScroll = false;
                    } else {
                        isEnableParentScroll = true;
                    }
                    hasSetEnable = true;
                }
                break;
            default:
                // Any action other than down or move, such as up or cancel, lets the parent
                // intercept again.
                isEnableParentScroll = true;
                break;
        }

        // Runs on every event, so the parent's permission follows the decision made above.
        if (isEnableParentScroll) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(e);
    }

    public void setHListData(ArrayList<RecommendInfo> list) {
        if (sampleRecyclerAdapter != null) {
            sampleRecyclerAdapter.setData(list);
        }
    }

    public void setflingScale(double scale) {
        this.scale = scale;
    }

    /**
     * Only the x velocity is scaled, and y passes through unchanged.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int)(velocityX * scale), velocityY);
    }
}
