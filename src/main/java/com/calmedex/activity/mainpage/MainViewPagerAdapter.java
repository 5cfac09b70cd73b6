/*
 * Builds two pager pages: position 1 inflates view_main_page_2 and wires its two tiles, and every
 * other position creates a ViewMainPage1. Taps from both pages reach the single HeadClickListener.
 * Page 1 is handed the listener when it is built, while page 2's tiles read the field again on
 * each click.
 */
package com.calmedex.activity.mainpage;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrora.activity.R;

import unnamed.HeadClickListener;

/**
 * The home screen's pages: the feature tiles of ViewMainPage1, then the page "More" leads to
 * (the WeChat gift tile and the way back).
 */
public class MainViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private HeadClickListener headClickListener;
    private Activity activity;

    public MainViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setHeadClickListener(HeadClickListener listener) {
        headClickListener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 1) {
            View page = LayoutInflater.from(context).inflate(R.layout.view_main_page_2, container, false);
            sendOnClick(page.findViewById(R.id.item_wechatgift), "wechatgift");
            sendOnClick(page.findViewById(R.id.layout_prev_page), "prev_page");
            container.addView(page);
            return page;
        }
        // Uses the activity given to setActivity when there is one, and otherwise the
        // constructor's context.
        ViewMainPage1 page = new ViewMainPage1(activity != null ? activity : context);
        // Passes the listener held right now, so a later setHeadClickListener does not change what
        // this page already has.
        page.setOnClickListener(headClickListener);
        container.addView(page);
        return page;
    }

    private void sendOnClick(View tile, final String name) {
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after page 2 was built still gets its
                // taps; with none set, the tap is dropped.
                if (headClickListener != null) {
                    headClickListener.onItemClick(v, name);
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the added view itself as the page key.
        return view == object;
    }
}
