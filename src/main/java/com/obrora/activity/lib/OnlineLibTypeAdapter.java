/*
 * Adapts a list of TMagListInfo groups to two row kinds picked by each group's isExpand flag.
 * getViewTypeCount and getItemViewType tell the list about the two kinds so it recycles rows by
 * kind, and getView still checks the class before reusing a view. Both kinds share the one
 * MagImageWorker, and the strip listener is handed to each expanded row as it is bound.
 */
package com.obrora.activity.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrora.activity.commonview.TMaterialTypeView;

import java.util.ArrayList;

/**
 * Rows of the online material types: an expanded group shows its templates as a horizontal strip
 * (MagHorizonalItemView), any other group a single TMaterialTypeView row that the list's item
 * click opens.
 */
public class OnlineLibTypeAdapter extends BaseAdapter {

    /**
     * Type values must stay within 0 to getViewTypeCount() - 1, since the list uses them as
     * indexes.
     */
    private static final int TYPE_ROW = 0;
    private static final int TYPE_STRIP = 1;

    private final Context mContext;
    private ArrayList<TMagListInfo> mItems;
    private final MagImageWorker mImageWorker;
    private MagHorizonalItemView.MagHorizonalItemViewClickLisener mStripListener;

    public OnlineLibTypeAdapter(Context context, ArrayList<TMagListInfo> items, MagImageWorker imageWorker) {
        mContext = context;
        mItems = items != null ? items : new ArrayList<TMagListInfo>();
        mImageWorker = imageWorker;
    }

    /**
     * Expanded rows pick up this listener only when next bound, so set it before the list draws or
     * call setItemList afterwards.
     */
    public void setItemHorizonListViewClickLisener(MagHorizonalItemView.MagHorizonalItemViewClickLisener listener) {
        mStripListener = listener;
    }

    public void setItemList(ArrayList<TMagListInfo> items) {
        mItems = items != null ? items : new ArrayList<TMagListInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the branch in getView, or the list would hand back a recycled row of the
        // wrong kind.
        return mItems.get(position).isExpand ? TYPE_STRIP : TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TMagListInfo info = mItems.get(position);
        if (info.isExpand) {
            // The instanceof test also covers a null convertView, which builds a new strip.
            MagHorizonalItemView strip = convertView instanceof MagHorizonalItemView
                    ? (MagHorizonalItemView) convertView : new MagHorizonalItemView(mContext);
            // Set on every bind, so a reused strip gets the current listener.
            strip.setItemClickLisener(mStripListener);
            strip.setListInfo(info, mImageWorker);
            return strip;
        }
        TMaterialTypeView row = convertView instanceof TMaterialTypeView
                ? (TMaterialTypeView) convertView : new TMaterialTypeView(mContext);
        row.setListInfo(info, mImageWorker);
        return row;
    }
}
