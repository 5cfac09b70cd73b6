/*
 * Feeds a list view with background frame items, building or reusing a CollageBgItemView for each
 * row. setData swaps the list and refreshes, and the row whose name matches selectName, ignoring
 * case, is shown selected.
 */
package com.obrora.activity.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmedex.model.res.TFrameItemInfo;
import com.calmedex.view.CollageBgItemView;

import java.util.List;

/**
 * 自定义模板拼图背景 Adapter
 */
public class CollageBgAdaper extends BaseAdapter {

	private List<TFrameItemInfo> frameItemInfos;
	
	private String selectName;
	private Context mContext;
	
	public CollageBgAdaper(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	public void setData(List<TFrameItemInfo> frameItemInfos){
		this.frameItemInfos = frameItemInfos;
		notifyDataSetChanged();
	}
	
	/**
	 * Only stores the name; rows reflect it after the next refresh, such as a later setData call.
	 */
	public void setSelectName(String selectName){
		this.selectName = selectName;
	}
	
	@Override
	public int getCount() {
		if(frameItemInfos != null){
			
			return frameItemInfos.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollageBgItemView itemView = null;
		// A recycled view of another type is not reused; a new item view is built instead.
		if(convertView == null || !(convertView instanceof CollageBgItemView)){
			itemView = new CollageBgItemView(mContext);
		}else {
			itemView = (CollageBgItemView) convertView;
		}
		
		// A null or empty selectName leaves every row unselected.
		itemView.setFrameItemInfo(frameItemInfos.get(position),(!TextUtils.isEmpty(selectName)
				&& selectName.equalsIgnoreCase(frameItemInfos.get(position).getName())));
		
		return itemView;
	}

}
