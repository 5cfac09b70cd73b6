/*
 * Binds a list of TResInfo items to ObroRaItemView cells for a PLA_AbsListView waterfall grid.
 * getView classifies each TPhotoComposeInfo item by its pixel size through getObroRaType, reuses a
 * recycled cell only when it was built for that same type, then binds the item and sizes the cell
 * to the type's height. The adapter keeps the caller's list itself rather than a copy, so
 * setItemList and removeItem change what getCount and getView read, and both call
 * notifyDataSetChanged so the grid redraws.
 */
package com.obrora.activity.model;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinedor.comlib.util.ImageResizer;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaItemView;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;

public class FavWaterFallAdapter extends BaseAdapter {

	
	/**
	 * Loader handed to every ObroRaItemView this adapter creates.
	 */
	final ImageResizer	mImageWorker;
	/**
	 * Only stored by setNumColumns and returned by getNumColumns; nothing in this adapter reads it
	 * for layout.
	 */
	private int	mNumColumns = 0;
	ArrayList<TResInfo> mItemList;
	private final Activity mContext;
	/**
	 * Read in getView and applied to the cell on every bind.
	 */
	private boolean bShowNew;
	 private static final  String TAG = "FavWaterFallAdapter";
	 
	public FavWaterFallAdapter(Activity context, ArrayList<TResInfo> datalist, ImageResizer imageWorker)
	{
		mContext = context;
		mItemList = datalist;
		mImageWorker = imageWorker;
	}

	/**
	 * Visible cells keep the old value until getView binds them again.
	 */
	public void setShowNewAlert(boolean bshowNew)
	{
		bShowNew = bshowNew;
	}
	@Override
	public int getCount() {
		return mItemList==null? 0 : mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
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
		return 0;
	}

	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		 Log.v(TAG, "FavWaterFallAdapter geview position:"+position);
		View ret = null;
		Object dataobj = mItemList.get(position);
		if(dataobj instanceof TPhotoComposeInfo)
		{
		
			// Worked out before the reuse check because the cell's type decides whether a recycled
			// view fits this item.
			ObroRaType type = getObroRaType((TPhotoComposeInfo) dataobj); 
			
			
			ViewHolder viewHolder; 
	 
			// check if this view can be reused, since some of the them may have disappeared from screen
			if (convertView == null || (!(convertView instanceof ObroRaItemView)))
			{
			// this a new view, we create it and the holder for quicker find of UI components
			convertView = new ObroRaItemView(mContext, mImageWorker, type);
			 
			 

			viewHolder = new ViewHolder();
			viewHolder.obroRaItemView = (ObroRaItemView) convertView;
			 

			convertView.setTag(viewHolder);
			} else
			{
				// An ObroRaItemView is built for a single ObroRaType. A recycled view is
				// reused only when its type matches; otherwise a new view replaces it.
				if(((ObroRaItemView) convertView).getCurrentObroRa() == type)
				{
					viewHolder = (ViewHolder)convertView.getTag();
				}
				else
				{
					convertView = new ObroRaItemView(mContext, mImageWorker, type);

					viewHolder = new ViewHolder();
					viewHolder.obroRaItemView = (ObroRaItemView) convertView;
			 

					convertView.setTag(viewHolder);
				}
			}
			
			
			// Both calls also run for reused cells, so a recycled cell takes on the new item's
			// flag and data instead of the previous item's.
			viewHolder.obroRaItemView.setShowNew(bShowNew);
			viewHolder.obroRaItemView.SetDataItem(mItemList.get(position));
			
			
			
			 
			// Height comes from the type alone, so every item of one type gets the same height,
			// while the width always fills the parent.
			int itemHeight = viewHolder.obroRaItemView.getItemViewHeightByType(type);
			
			PLA_AbsListView.LayoutParams mItemLayoutParams = new PLA_AbsListView.LayoutParams(android.widget.GridView.LayoutParams.FILL_PARENT, itemHeight);
			
			viewHolder.obroRaItemView.setLayoutParams(mItemLayoutParams);
			
			viewHolder.obroRaItemView.resetLayout();
			 
			
			ret = convertView;
		}
		else
		{
			Log.e(TAG, String.format("getView no view for the specified positon %d ", position));
		
		}
		return ret;
	}
	
	/**
	 * Stored as each cell's tag so a recycled view gives back its holder; the holder's
	 * obroRaItemView is the cell itself.
	 */
	class ViewHolder
	{
		private ObroRaItemView obroRaItemView;
	}

	public void setNumColumns(int numColumns) { this.mNumColumns =   numColumns;}

	public int getNumColumns() { return mNumColumns;}
	
	public void setItemList(ArrayList<TResInfo> mGridItems)
	{
		this.mItemList = mGridItems;
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the first item whose resId equals that of info from the list shared with the caller;
	 * when nothing matches, remove receives null and the grid is still told to refresh.
	 */
	public void removeItem(TResInfo info)
	{
		TResInfo removeItem = null;
		
		
		for (int i = 0; i < mItemList.size(); i++) {
			TResInfo tmpInfo = mItemList.get(i);
			
			if (tmpInfo.resId == info.resId) {
				removeItem = mItemList.get(i);
				break;
			}
			
			
		}
		mItemList.remove(removeItem);
		notifyDataSetChanged();
	}
	
	/**
	 * Unknown sizes fall back to RECT. Unlike TPhotoMagListModel.getObroRaType, this version
	 * maps 320x960 to LINK.
	 */
	public ObroRaType getObroRaType(TPhotoComposeInfo info)
	{
		// Width must be exactly 320: 320x214 becomes LANDSCAPE, while 640x480 matches no branch
		// below and keeps this value.
		ObroRaType type = ObroRaType.RECT_LIB_SIZE_TYPE;
		
		if (info.width == 320 && info.height == 480) {
			type = ObroRaType.RECT_LIB_SIZE_TYPE;
		}else if (info.width == 320 && info.height == 320) {
			type = ObroRaType.SQ_LIB_SIZE_TYPE;
		}else if (info.width == 320 && info.height == 214) {
			type = ObroRaType.LANDSCAPE_LIB_SIZE_TYPE;
		}else if (info.width == 320 && info.height == 960) {
			type = ObroRaType.LINK_LIB_SIZE_TYPE;
		}
		
		return type;
		
	}
}
