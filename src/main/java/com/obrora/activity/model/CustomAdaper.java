/*
 * Backs a tab strip whose entries may be of any type: each TTieZhiListInfo entry gets a
 * CollageStickerTitleItemView showing it, and the row at selectIndex is drawn selected. setData
 * and setSelectIndex each trigger a refresh.
 */
package com.obrora.activity.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmedex.model.res.collage.TTieZhiListInfo;
import com.calmedex.view.CollageStickerTitleItemView;

import java.util.List;

/**
 * 拼图TabItemAdapter自定义
 */
public class CustomAdaper extends BaseAdapter {

	private List<?> itemInfos;
	
	/**
	 * -1 leaves every row unselected.
	 */
	private int selectIndex = -1;
	private Context mContext;
	
	public CustomAdaper(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	public void setData(List<?> itemInfos){
		this.itemInfos = itemInfos;
		notifyDataSetChanged();
	}
	
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(itemInfos != null){
			
			return itemInfos.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null for every position; entries are reached only through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object tObject = itemInfos.get(position);
		// Only sticker list infos are rendered; any other entry gets an empty plain View, and such
		// a view passed back as convertView is replaced by a new title view.
		if(tObject instanceof TTieZhiListInfo){
			CollageStickerTitleItemView itemView = null;
			if(convertView == null || !(convertView instanceof CollageStickerTitleItemView)){
				itemView = new CollageStickerTitleItemView(mContext);
			}else {
				itemView = (CollageStickerTitleItemView) convertView;
			}
			itemView.setTieZhiListInfo((TTieZhiListInfo)tObject);
			itemView.setSelected(position == selectIndex);
			return itemView;
		}
		
		return new View(mContext);
	}

}
