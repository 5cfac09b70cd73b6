/*
 * Shows a list of online mask resources that the host MagOnlineLibActivity supplies up front, and
 * declares listViewItemClickLisener, through which both this fragment and OnlineCountLibFragement
 * send item clicks to their activity. onCreate copies the activity's getTypeInfos into mGridItems,
 * builds the image worker and the adapter, and registers a receiver for "ACTION_MATERIAL_ADDED".
 * onCreateView attaches the adapter. Nothing loads asynchronously or is pruned here; after a
 * matching broadcast, onResume only hands the same list to the adapter again.
 */
package com.obrora.activity.online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageResizer;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.lib.MagItemViewClickListener;
import com.obrora.activity.lib.MagOnlineListViewdapter;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.obrora.activity.lib.MagImageWorker;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;
import java.util.List;

public class OnlineLibFragement extends Fragment implements  MagItemViewClickListener {


	private String TAG = "OnlineLibFragement";
	private ListView mListView;
	private ImageResizer mImageWorker;
	
	protected MagOnlineListViewdapter mAdapter;
	
	protected ArrayList<TResInfo> mGridItems = new ArrayList<TResInfo>(0);
	
	private ImageResizer mCollectionPhotoWorker = null;
	
	private listViewItemClickLisener mlisener;
	private BroadcastReceiver mDefaultReceiver = null;
	private Boolean bShouldRefreshGridView = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		Log.v( TAG, TAG + " onCreate");
		
		// The host must be a MagOnlineLibActivity or this cast throws; a null result leaves the
		// list empty.
		List<TPhotoComposeInfo> infos = ((MagOnlineLibActivity)getActivity()).getTypeInfos();
		
		if(infos != null) {
			mGridItems.clear();
			for(int i = 0 ;i < infos.size();++i){
				TResInfo info = infos.get(i);
				mGridItems.add(info);
			}
		}
		
		// The worker must exist before the adapter is built, because the adapter takes it as a
		// constructor argument.
		mImageWorker = this.getImageWorker();
		mAdapter = new MagOnlineListViewdapter(getActivity(), mGridItems, mImageWorker ,this);
		
		mDefaultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				Log.v(TAG,TAG + "BroadcastReceiver on receiver");
				
				if (action != null) {
					if (action.equalsIgnoreCase("ACTION_MATERIAL_ADDED")) {
						if(intent.getStringExtra("TYPE_MATERIAL") != null){
							String type  = intent.getStringExtra("TYPE_MATERIAL");
							
							// Only the MAG_MASK_INFO type string, compared ignoring case, sets the
							// flag; the receiver does no other work.
							if (type.equalsIgnoreCase(TOnlineResOperationInterface.getStringByResType(EOnlineResType.MAG_MASK_INFO))) {
								bShouldRefreshGridView = true;
							}
						}
					}
				}
			}
		};
		
		// Paired with the unregisterReceiver call in onDestroy.
		onRegisterReceiver();
	}

	protected void onRegisterReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("ACTION_MATERIAL_ADDED");
		getActivity().registerReceiver(mDefaultReceiver, iFilter);
	}
	
	/**
	 * Implemented by host activities; the clicked row view and its resource are passed through
	 * unchanged.
	 */
	public interface listViewItemClickLisener {
		public void listViewItemClicked(View v,TResInfo info);	
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d( TAG, "onAttach");
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// Fails fast at attach time, so MagItemViewClicked never needs to check the host's
			// type.
			mlisener = (listViewItemClickLisener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement listViewItemClickLisener");
		}
	}	
	
	@Override
	public void onResume() {
		Log.v(TAG, TAG + " onresume");
		super.onResume();
		
		// Re-sends the unchanged mGridItems to the adapter; items are never added or removed here.
		if(bShouldRefreshGridView)
		{
			bShouldRefreshGridView = false;
			mAdapter.setItemList(mGridItems);
		}
		
		// Cleared on resume and set in onPause, so the image worker's tasks stop early only while
		// the fragment is paused.
		if (mImageWorker != null) {
			mImageWorker.setExitTasksEarly(false);
		}	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		if (mImageWorker != null) {
			mImageWorker.setExitTasksEarly(true);
		}
	}
	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mDefaultReceiver );
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.v(TAG, TAG + " onCreateView");
        
		final View view = inflater.inflate(R.layout.insta_onlinelistview_fragement, container, false);

		mListView = (ListView) view.findViewById(R.id.listview);

		mListView.setAdapter(mAdapter);
						
		if (mImageWorker != null) {
			// Makes the worker use JPEG as its compress format, the same format as the disk cache
			// configured in getImageWorker.
			mImageWorker.changeImageCompressFormat(Bitmap.CompressFormat.JPEG);
		}   
				
		return view;
   }
		
	private TPhotoMagComposeManager getComposeManager() {
		return TGlobalVar.instance().magComposeManager();
	}	 
	
	/**
	 * Creates the worker once and caches it, with a JPEG disk cache and a memory cache of 0.05 of
	 * the app's share.
	 */
	private ImageResizer getImageWorker() {
		if (mCollectionPhotoWorker == null) {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity().getApplicationContext(),ImageCache.DISKCACHEDIR);
			cacheParams.diskCacheEnabled = true;
			cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;
			
			cacheParams.setMemCacheSizePercent(0.05f);
			
			mCollectionPhotoWorker = new MagImageWorker(getActivity(), getItemWidth());
			mCollectionPhotoWorker.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
		}
		return mCollectionPhotoWorker;
	}
		

	/**
	 * Compares resId with == and returns true at the first match; an empty list yields false.
	 */
	public boolean isExistInfo(TResInfo info) {		
		boolean isExisted = false;	
		
		for (int i = 0; i < mGridItems.size(); i++) {
			TResInfo mInfo = mGridItems.get(i);
			
			if (mInfo.resId == info.resId) {
				isExisted = true;
				break;
			}
		}
		
		return isExisted;
	}	
	
	/**
	 * Passed to MagImageWorker as the decode width.
	 */
	public int getItemWidth() {
		return 320;
	}
		
	
	@Override
	public void MagItemViewClicked(View v, TResInfo info) {
		// Null only if onAttach has not run; clicks are then dropped.
		if (mlisener != null) {
			mlisener.listViewItemClicked(v,info);	
		}
	}
	
	
}
