/*
 * Feeds a list of ad items into an adapter-backed view. It builds one FotoBigPicAdViewItem per row
 * and refills recycled rows instead of creating new ones.
 */
package com.brinedor.savepagescrollview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinedor.ad.StaticFlurryEvent;

import java.util.ArrayList;

import unnamed.AdItem;

public class FotoSavePageBigPicAdadapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<AdItem> mList;
	
	public FotoSavePageBigPicAdadapter(Context mContext, ArrayList<AdItem> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * Only swaps the reference; no change notification is sent here.
	 */
	public void setItemList(ArrayList<AdItem> mList){
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		if (null == mList) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		try {
			AdItem mAdItem = mList.get(position);

			if (null != convertView) {
				
				// Recycled views are assumed to be rows this adapter created.
				FotoBigPicAdViewItem mFotoBigPicAdViewItem = (FotoBigPicAdViewItem) convertView;
				
				mFotoBigPicAdViewItem.setData(mAdItem);
				return convertView;
			}

			FotoBigPicAdViewItem mFotoBigPicAdViewItem = new FotoBigPicAdViewItem(this.mContext);

			// the new item is returned even if filling it fails
			convertView = mFotoBigPicAdViewItem;
			mFotoBigPicAdViewItem.setData(mAdItem);

		} catch (Exception e) {
			// Errors are only logged, and the method returns whatever convertView holds at that
			// point.
			StaticFlurryEvent.logThrowable(e);
		}
		return convertView;
	}
}
