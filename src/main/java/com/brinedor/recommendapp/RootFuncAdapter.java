/*
 * List adapter that shows one RecommendRootListItemView for each RecommendListInfo group. The
 * horizontal-item listener and row background colour set on it are applied to the rows it builds.
 * setDatalist replaces the contents and refreshes the list.
 */
package com.brinedor.recommendapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinedor.recommendapp.view.RecommendRootListItemView;

import java.util.ArrayList;

import unnamed.HorizontalItemListener;

public class RootFuncAdapter extends BaseAdapter {

    public ArrayList<RecommendListInfo> datalist = new ArrayList<RecommendListInfo>();

    /**
     * Opaque white by default. A value of 0 leaves the row's own background untouched.
     */
    private int itemcolor = 0xffffffff;

    public void setListener(HorizontalItemListener listner) {
        mListener = listner;
    }

    /**
     * Passed only to newly created rows, so it must be set before the first rows are built to
     * reach every row.
     */
    public HorizontalItemListener mListener;

    public void setItemBackgorundColor(int itemcolor){
        this.itemcolor = itemcolor;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list returns null. Otherwise an index out of range throws as ArrayList.get
        // does.
        if (datalist.size()>0){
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

        View view = convertView;
        if(view == null){
            try{
                view = new RecommendRootListItemView(parent.getContext());
            }catch (Throwable e){
                e.printStackTrace();
                // If creating the row fails, this returns the convertView passed in, which is null
                // on this path.
                return convertView;
            }
            try{
                ((RecommendRootListItemView)view).setHorizontalRecyerViewListener(mListener);
            }catch (Throwable e){
                e.printStackTrace();
                return view;
            }
        }
        try {
            boolean showLine = true;

            RecommendListInfo invoiceinfor = datalist.get(position);
            // The last row is drawn without its separator line.
            if (position == datalist.size()-1){
                showLine = false;
            }

            ((RecommendRootListItemView)view).setListData(invoiceinfor,showLine);
            if (itemcolor != 0)view.setBackgroundColor(itemcolor);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until this is called again.
     */
    public void setDatalist(ArrayList<RecommendListInfo> datalist) {
        this.datalist.clear();
        this.datalist.addAll(datalist);
        notifyDataSetChanged();
    }
}
