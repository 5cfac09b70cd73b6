/*
 * Turns TResInfo rows into two kinds of cells. A FootViewItem row becomes a FootItemView with the
 * footer listener. Every other row becomes an ObroRaItemView sized to its template shape. A
 * recycled view is reused only when its kind, and for templates its shape, match.
 */
package com.calmedex.ResourceOnlineLibrary.compose;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.brinedor.comlib.util.ImageResizer;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;

/**
 * The local template grid: a cell per template and a footer ("more") cell for a FootViewItem.
 */
public class MagComposeImageAdapter extends BaseAdapter {
	private final Activity mContext;
	private final ImageResizer mImageWorker;
	private ArrayList<TResInfo> mItemList;
	private boolean bShowNew;
	private FootItemView.FootViewItemClickLisener footListener;

	public MagComposeImageAdapter(Activity context, ArrayList<TResInfo> datalist, ImageResizer imageWorker) {
		mContext = context;
		mItemList = datalist;
		mImageWorker = imageWorker;
	}

	public void setShowNewAlert(boolean bshowNew) {
		bShowNew = bshowNew;
	}

	public void setFootViewItemLisener(FootItemView.FootViewItemClickLisener listener) {
		footListener = listener;
	}

	public void setItemList(ArrayList<TResInfo> items) {
		mItemList = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid, so getView is never asked for a row.
		return mItemList == null ? 0 : mItemList.size();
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
		// Matches getViewTypeCount's 2: footer rows are type 1 and the rest type 0. The list
		// therefore offers a FootItemView back only for a footer row.
		return mItemList.get(position) instanceof FootViewItem ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TResInfo info = mItemList.get(position);
		// Rows that are not templates, the footer included, take the portrait shape.
		ObroRaType type = info instanceof TPhotoComposeInfo
				? TPhotoComposeInfo.getObroRaType((TPhotoComposeInfo) info) : ObroRaType.RECT_LIB_SIZE_TYPE;
		if (info instanceof FootViewItem) {
			FootItemView footView = convertView instanceof FootItemView ? (FootItemView) convertView
					: new FootItemView(mContext);
			footView.setFootViewItemLisener(footListener);
			// A throwaway cell with no image worker is built only to measure, so the footer gets a
			// portrait cell's height.
			int height = new ObroRaItemView(mContext, null, type).getItemViewHeightByType(type);
			footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			return footView;
		}
		ObroRaItemView itemView;
		// A cell's shape is fixed when it is built. A square cell reaching a portrait row is
		// therefore replaced.
		if (convertView instanceof ObroRaItemView && ((ObroRaItemView) convertView).getCurrentObroRa() == type) {
			itemView = (ObroRaItemView) convertView;
		} else {
			itemView = new ObroRaItemView(mContext, mImageWorker, type);
		}
		// Must come before SetDataItem, which reads this flag to show the NEW mark.
		itemView.setShowNew(bShowNew);
		itemView.SetDataItem(info);
		itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				itemView.getItemViewHeightByType(type)));
		itemView.resetLayout();
		return itemView;
	}
}
