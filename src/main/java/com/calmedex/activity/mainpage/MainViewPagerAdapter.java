package com.calmedex.activity.mainpage;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import unnamed.HeadClickListener;

/** The home screen's pages: the feature tiles of ViewMainPage1. */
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
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewMainPage1 page = new ViewMainPage1(activity != null ? activity : context);
        page.setOnClickListener(headClickListener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
