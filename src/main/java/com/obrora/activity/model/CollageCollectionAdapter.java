/*
 * Supplies collage template previews to a list, where each row is an ImageCollagePreView given one
 * compose info plus the shared bitmap list. setData replaces both lists and clears the selection,
 * and setSelectIndex marks one row and refreshes. indexOfItem maps a compose info back to its
 * position so a caller can select it.
 */
package com.obrora.activity.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmedex.model.res.collage.TPhotoCollageComposeInfo;
import com.calmedex.view.ImageCollagePreView;

import java.util.List;

/**
 * 拼图模版自定义模版数据Adapter
 */
public class CollageCollectionAdapter extends BaseAdapter {

	private List<Bitmap> bitmaps;
	private List<TPhotoCollageComposeInfo> collageComposeInfos;
	/**
	 * -1 marks no row selected, since positions start at 0.
	 */
	private int selectIndex = -1;
	private Context mContext;
	
	public CollageCollectionAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	public void setSelectIndex(int selectIndex){
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}
	
	public void setData(List<Bitmap> bitmaps,List<TPhotoCollageComposeInfo> collageComposeInfos){
		this.bitmaps = bitmaps;
		this.collageComposeInfos = collageComposeInfos;
		// Positions from the old list no longer apply to the new one, so the selection resets.
		selectIndex = -1;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(collageComposeInfos != null){
			
			return collageComposeInfos.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(collageComposeInfos != null){
			
			return collageComposeInfos.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageCollagePreView itemView = null;
		if(convertView == null || !(convertView instanceof ImageCollagePreView)){
			itemView = new ImageCollagePreView(mContext);
		}else {
			itemView = (ImageCollagePreView) convertView;
		}
		
		// Every row receives the whole bitmap list, not a single bitmap.
		itemView.setData(collageComposeInfos.get(position), bitmaps);
		itemView.setSelected(position == selectIndex);
		
		return itemView;
		
	}
	
	public int indexOfItem(TPhotoCollageComposeInfo composeInfo){
		
		// Returns -1 when the list is unset or lacks the info; matching uses equals.
		if(collageComposeInfos != null && collageComposeInfos.contains(composeInfo)){
			
			return collageComposeInfos.indexOf(composeInfo);
		}
		
		return -1;
	}

}
