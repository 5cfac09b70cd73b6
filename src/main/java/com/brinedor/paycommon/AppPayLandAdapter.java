/*
 * Supplies AppPayLandView rows to a list widget from a private copy of AppPayGroup entries. Each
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

public class AppPayLandAdapter extends BaseAdapter {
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
    public AppPayLandAdapter(Context context, ArrayList<AppPayGroup> list){
        this.context = context;
        if (list != null) {
            filterGroups.clear();
            filterGroups.addAll(list);
        }
    }

    /**
     * A null or empty list is ignored, so this cannot clear the rows. The widget redraws only
     * after its owner calls notifyDataSetChanged.
     */
    public void setFilterInfos(ArrayList<AppPayGroup> groups) {
        if (groups != null && groups.size() > 0) {
            filterGroups.clear();
            filterGroups.addAll(groups);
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
        AppPayLandView view = null;
        // Reused views are cast to AppPayLandView, so the widget must only hand back views this
        // adapter created. Setting the listener and data on every call resets reused rows.
        if(convertView == null){
            view = new AppPayLandView(context);
        }else{
            view = (AppPayLandView) convertView;
        }
        view.setLisenter(lisenter);
        view.handleFilterData(filterGroups.get(position));
        return view;
    }
}
