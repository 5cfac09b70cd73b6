/*
 * Shows each AppPayGroup as a row with a background image picked by position, a title in the
 * device's Chinese or default language, and a white or grey look for the selected or unselected
 * row. getView binds rows and records each bound view by position in posViewMap, and it stores the
 * selected row's view in mCurSelectedItem. setSelectPosition changes the selected index and calls
 * notifyDataSetChanged, which makes getView repaint every row from mCurSelectedIndex. getItemWidth
 * reads the width of whichever view getView or setSelectPosition last marked as selected.
 */
package com.calmedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.paymodel.AppPayGroup;
import com.obrora.activity.R;
import com.obrora.activity.link.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AssetBitmapLoader;
import unnamed.DensityUtil;

public class NewFilterTypeListAdapter extends ArrayAdapter<AppPayGroup>
{
    /**
     * Starts at 0, so the first row is drawn as selected before any call to setSelectPosition.
     */
    private int mCurSelectedIndex = 0;
    private ArrayList<AppPayGroup> mFilterItems = new ArrayList<AppPayGroup>();
    private LayoutInflater mInflater;
    
    View mCurSelectedItem;

    /**
     * Entries are only added or overwritten and never removed, so after a row view is recycled the
     * same view can sit under more than one position.
     */
    HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();
    
    public NewFilterTypeListAdapter(Context context, ArrayList<AppPayGroup> filterItems)
    {
        super(context, R.layout.filter_type_item_view, filterItems);

        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mFilterItems.addAll(filterItems);
    }

    @Override
    public View getView(int position, View _itemView, ViewGroup parent)
    {
        AppPayGroup FilterItem = null;
        View itemView = _itemView;
        
        try
        {
            FilterItem = this.getItem(position);
            ViewHolder holderView;
            // Background images cycle through numbers 1 to 8: position 0 uses 1, 7 uses 8, and 8
            // wraps back to 1.
            int bgresId = position % 8 + 1;
            String bgImageName = "filtertypebg/filter_title_back_" + bgresId + ".png";
            Bitmap bgBitmap = AssetBitmapLoader.loadBitmap(bgImageName);
            // View is valid, re-use it.
            if (itemView != null) {
                holderView = (ViewHolder) itemView.getTag();
                
            } else {
                // A new row keeps its child views in a ViewHolder set as its tag, so a reused row
                // skips findViewById in the branch above.
                itemView = mInflater.inflate(R.layout.filter_type_item_view, parent, false);
                RoundedImageView cellImgView = (RoundedImageView) itemView.findViewById(R.id.filtertypebgview);
                TextView cellTextView = (TextView) itemView.findViewById(R.id.filtertypetitleview);
                holderView = new ViewHolder();
                holderView.bgImageView = cellImgView;
                holderView.titleView = cellTextView;
                holderView.rootView = itemView;
                itemView.setTag(holderView);
            }
            
            // The default-language name is the fallback, and the simplified check wins over the
            // traditional one.
            String groupName = FilterItem.groupName;
            if (DensityUtil.isSimplifiedChinese()) {
                groupName = FilterItem.groupName_cn;
            }else if (DensityUtil.isTraditionalChinese()) {
                groupName = FilterItem.groupName_tw;
            }
            holderView.titleView.setText(groupName);
            holderView.bgImageView.setImageBitmap(bgBitmap);
            
            // The highlight is set again on every bind, so a recycled view never keeps another
            // row's colours. INVISIBLE hides the background but keeps its space in the layout.
            if (position == mCurSelectedIndex) {
                mCurSelectedItem = holderView.rootView;
                holderView.titleView.setTextColor(0xffffffff);
                holderView.bgImageView.setVisibility(View.VISIBLE);
                
            }else {
                holderView.titleView.setTextColor(0xff717171);
                holderView.bgImageView.setVisibility(View.INVISIBLE);
            }
            posViewMap.put(position, itemView);
        } catch (Exception e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }

        return itemView;
    }

    /**
     * The selected row's measured width is 0 until that row has been laid out. With no selected
     * view, 52 dip is converted to pixels, and with no context the width is 104 pixels.
     */
    public int getItemWidth(){
        
        if (mCurSelectedItem != null) {
            return mCurSelectedItem.getMeasuredWidth();
        }else if(getContext() != null){
           return DensityUtil.dip2px(getContext(), 52.0f);
        }
        return 104;
    }

    public void setSelectPosition(int position) {
        // Before any row has been bound, or when the row at position has not been bound, only
        // the index is stored. getView applies the highlight when the rows are bound.
        if (posViewMap == null || posViewMap.size() <= 0 || posViewMap.get(position) == null) {
            mCurSelectedIndex = position;
            notifyDataSetChanged();
            return;
        }
        
        // When the row is bound, only its selected flag is moved from the old view to the new one
        // here. The text colour and background change only after notifyDataSetChanged makes
        // getView rebind the rows.
        View pressedItem = posViewMap.get(position);
        ViewHolder holderView = (ViewHolder) pressedItem.getTag();
        if(pressedItem != mCurSelectedItem){
            if (mCurSelectedItem != null) {
                mCurSelectedItem.setSelected(false);
            }
            pressedItem.setSelected(true);
        }     
        
        mCurSelectedItem = pressedItem;
        mCurSelectedIndex = position;
        notifyDataSetChanged();
    }

    // -----------
    // inner types 
    // -----------

    static class ViewHolder {
        /**
         * rootView is what getView copies into mCurSelectedItem when this row is the selected one.
         */
        public View rootView;
        public TextView titleView;
        public RoundedImageView bgImageView;

        private ViewHolder() {
        }
    }
}
