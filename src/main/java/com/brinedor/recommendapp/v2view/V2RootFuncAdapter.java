/*
 * Supplies the rows of a ListView, one V2RecommendRootListItemView per RecommendListInfo. Recycled
 * row views are rebound on each getView call. The listener, share flag and background color set on
 * the adapter are applied to every row as it binds.
 */
package com.brinedor.recommendapp.v2view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinedor.recommendapp.RecommendListInfo;

import java.util.ArrayList;

import unnamed.HorizontalItemListener;

public class V2RootFuncAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter keeps its own list; setDatalist copies entries into it instead of keeping the
     * caller's list.
     */
    private ArrayList<RecommendListInfo> datalist = new ArrayList<>();
    private boolean isShareActivity = false;
    private int itemcolor = Color.WHITE;


    public HorizontalItemListener mListener;

    public V2RootFuncAdapter(Context context) {
        mContext = context;
    }

    public void setListener(HorizontalItemListener listener) {
        mListener = listener;
    }


    public void setIsShareActivity(boolean isShareActivity) {
        this.isShareActivity = isShareActivity;
    }

    public void setItemBackgorundColor(int itemcolor) {
        this.itemcolor = itemcolor;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty; otherwise the position must be in range.
        if (datalist.size() > 0) {
            return datalist.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 重用模式 getview 只需要创建至少同时显示的视图数量 的View
        try {


            // A recycled row is reused, so everything below is set again because the row may have
            // shown another position.
            if (convertView == null) {
                convertView = new V2RecommendRootListItemView(parent.getContext());
            }

            ((V2RecommendRootListItemView) convertView).setHorizontalRecyerViewListener(mListener);
            ((V2RecommendRootListItemView) convertView).setIsShareActivity(isShareActivity);

            RecommendListInfo appListInfo = datalist.get(position);
            ((V2RecommendRootListItemView) convertView).setListData(appListInfo);

            // A color of 0 leaves the row's existing background unchanged.
            if (itemcolor != 0) {
                convertView.setBackgroundColor(itemcolor);
            }
        } catch (Throwable e) {
            // Any Throwable is only printed, and the row is still returned, possibly only partly
            // bound.
            e.printStackTrace();
        }


        return convertView;

    }

    public void setDatalist(ArrayList<RecommendListInfo> datalist) {
        this.datalist.clear();
        this.datalist.addAll(datalist);
        // Tells the ListView to call getCount and getView again with the new data.
        notifyDataSetChanged();
    }

}
