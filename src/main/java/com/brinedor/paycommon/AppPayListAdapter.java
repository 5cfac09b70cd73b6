/*
 * Feeds AppPayItemView rows to a list widget from its own copy of AppPayGroup entries. Each
 * getView gives the row the shared PayCallback and then binds its group.
 */
package com.brinedor.paycommon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinedor.paymodel.AppPayGroup;

import java.util.ArrayList;

import unnamed.PayCallback;

/**
 *  列表的 适配器
 */
public class AppPayListAdapter extends BaseAdapter {
    private static final String                    TAG        = "AppPayLandAdapter";

    private Context                                context;
    private ArrayList<AppPayGroup> filterGroups = new ArrayList<>();

    private PayCallback lisenter = null;
    public void setLisenter(PayCallback lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * The entries are copied into the adapter's own list, so later adds or removes on the caller's
     * list do not reach it; a null list leaves the adapter empty.
     */
    public AppPayListAdapter(Context context, ArrayList<AppPayGroup> list){
        this.context = context;
        if (list != null) {
            filterGroups.clear();
            filterGroups.addAll(list);
        }
    }

    /**
     * Null or empty input is ignored, so the rows cannot be cleared this way. A non-empty list
     * replaces the contents, and notifyDataSetChanged makes the widget redraw.
     */
    public void setFilterInfos(ArrayList<AppPayGroup> groups) {
        if (groups != null && groups.size() > 0) {
            filterGroups.clear();
            filterGroups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if(filterGroups == null) return 0;
        return filterGroups.size();
    }

    @Override
    public AppPayGroup getItem(int position) {
        return filterGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppPayItemView view = null;
        // Reused views are cast to AppPayItemView, so the widget must only hand back views this
        // adapter created. Setting the listener and data on every call resets reused rows.
        if(convertView == null){
            view = new AppPayItemView(context);
        }else{
            view = (AppPayItemView) convertView;
        }
        view.setLisenter(lisenter);
        view.handleFilterData(filterGroups.get(position));
        return view;
    }
}
