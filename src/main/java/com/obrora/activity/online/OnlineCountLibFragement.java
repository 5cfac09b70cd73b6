/*
 * Shows a list of online mask resources loaded by the host activity's list model, and drops
 * entries whose resource ids the global compose manager already holds. onCreate builds one image
 * worker and the adapter over mGridItems, registers this fragment as the model's callback, and
 * registers a receiver for "ACTION_MATERIAL_ADDED". onCreateView attaches the adapter and asks the
 * model to load. modeldidFinished refills mGridItems from the model and hands it to the adapter.
 * The receiver only sets a flag, so pruning of already-held items waits until onResume, and item
 * clicks go to the activity through OnlineLibFragement.listViewItemClickLisener.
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
import android.widget.Toast;

import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageResizer;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.lib.MagItemViewClickListener;
import com.obrora.activity.lib.MagOnlineListViewdapter;
import com.obrora.activity.model.TPhotoOnlineMagListModel;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.obrora.activity.lib.MagImageWorker;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;
import java.util.List;

public class OnlineCountLibFragement extends Fragment implements  MagItemViewClickListener,TPhotoOnlineMagListModel.TPhotoOnlineMagListModelCallback {

	
	private String TAG = "OnlineCountLibFragement";
	private ListView mListView;
	private ImageResizer mImageWorker;
	
	protected MagOnlineListViewdapter mAdapter;
	
	/**
	 * The adapter receives this same list instance; modeldidFinished and refreshDataList change it
	 * in place rather than replacing it, so the fragment and the adapter keep sharing one list.
	 */
	protected ArrayList<TResInfo> mGridItems = new ArrayList<TResInfo>(0);
	
	private ImageResizer mCollectionPhotoWorker = null;
	
	/**
	 * Assigned in onAttach from the host activity, which must implement the interface.
	 */
	private OnlineLibFragement.listViewItemClickLisener mlisener;
	private BroadcastReceiver mDefaultReceiver = null;
	/**
	 * Written by the broadcast receiver and read and cleared in onResume.
	 */
	private Boolean bShouldRefreshGridView = false;
	
	/**
	 * Set once modeldidFinished runs, so later onCreateView calls (for example after the view is
	 * rebuilt) reuse mGridItems instead of asking the model to load again.
	 */
	private boolean isRequested = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		Log.v( TAG, TAG + " onCreate");
		
		mImageWorker = this.getImageWorker();
		// The host must be a MagOnlineCountLibActivity: the cast that follows and the casts in
		// onCreateView and modeldidFinished throw ClassCastException otherwise.
		mAdapter = new MagOnlineListViewdapter(getActivity(), mGridItems, mImageWorker ,this);
		
		((MagOnlineCountLibActivity)getActivity()).getListModel().setModelCallback(this);
		
		mDefaultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				Log.v(TAG,TAG + "BroadcastReceiver on receiver");
				
				if (action != null) {
					if (action.equalsIgnoreCase("ACTION_MATERIAL_ADDED")) {
						if(intent.getStringExtra("TYPE_MATERIAL") != null){
							String type  = intent.getStringExtra("TYPE_MATERIAL");
							
							// Only the MAG_MASK_INFO type string, compared ignoring case, marks
							// the list stale; other types and a missing extra are ignored.
							if (type.equalsIgnoreCase(TOnlineResOperationInterface.getStringByResType(EOnlineResType.MAG_MASK_INFO))) {
								bShouldRefreshGridView = true;
							}
						}
					}
				}
			}
		};
		
		// Registered on the activity here and unregistered in onDestroy, so each onCreate is
		// paired with one onDestroy.
		onRegisterReceiver();
	}

	protected void onRegisterReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("ACTION_MATERIAL_ADDED");
		getActivity().registerReceiver(mDefaultReceiver, iFilter);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mlisener = (OnlineLibFragement.listViewItemClickLisener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement listViewItemClickLisener");
		}
	}	
	
	@Override
	public void onResume() {
		Log.v(TAG, TAG + " onresume");
		super.onResume();
		
		// The refresh is deferred to onResume, so the list changes only while the fragment is
		// coming back to the foreground.
		if(bShouldRefreshGridView)
		{
			bShouldRefreshGridView = false;
			this.refreshDataList();
		}
		
		if (mImageWorker != null) {
			// Cleared on resume and set in onPause, so the image worker's tasks stop early only
			// while the fragment is paused.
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
			mImageWorker.changeImageCompressFormat(Bitmap.CompressFormat.JPEG);
		}   
				
		// Until the first load has finished, each new view triggers loadMaterialsByTypes again.
		if(isRequested == false){
			((MagOnlineCountLibActivity)getActivity()).getListModel().loadMaterialsByTypes();
		}
		 
       return view;
   }
		
	private TPhotoMagComposeManager getComposeManager() {
		return TGlobalVar.instance().magComposeManager();
	}	 
	
	/**
	 * Builds the worker once and caches it, with a JPEG disk cache, a memory cache of 0.05 of the
	 * app's share, and a decode width taken from getItemWidth (320).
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
	 * Scans linearly and stops at the first item whose resId equals info.resId; an empty list
	 * yields false.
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
	
	public int getItemWidth() {
		return 320;
	}
		
	/**
	 * Matches are gathered first and removed in one removeAll, so the index loop never runs over a
	 * list that shrinks. Example: items with resIds 1, 2 and 3, where the manager holds 2, leave 1
	 * and 3. The adapter is updated only when something was removed.
	 */
	private void refreshDataList(){
		
		// 移除已经下载过的素材
		ArrayList<TResInfo> removeItemsArrayList = new ArrayList<TResInfo>();
		
		for(int i = 0; i < mGridItems.size(); ++i)
		{
			TResInfo info  = mGridItems.get(i);
			
			if(this.getComposeManager().isExistedByResId(info.resId))
			{
				removeItemsArrayList.add(info);
			}
		}
		
		if(removeItemsArrayList.size() > 0)
		{
			mGridItems.removeAll(removeItemsArrayList);
			mAdapter.setItemList(mGridItems);
		}
	}

	@Override
	public void MagItemViewClicked(View v, TResInfo info) {
		// Stays null if onAttach never ran, in which case clicks are dropped.
		if (mlisener != null) {
			mlisener.listViewItemClicked(v,info);	
		}
	}
	
	@Override
	public void modeldidStart() {
	}

	@Override
	public void modeldidFinished(
			ArrayList<TPhotoComposeInfo> downloadedModels) {
		// 列表页列表加载完成回调
		isRequested = true;
		// The callback can arrive after the fragment is detached, when getActivity() returns null.
		if(getActivity() != null){
			((MagOnlineCountLibActivity)getActivity()).hideDownloadDialog();			
		}
		
		// If the activity or its model is gone, mGridItems is not cleared and the adapter is given
		// the old items again.
		if(getActivity() != null && ((MagOnlineCountLibActivity)getActivity()).getListModel() != null) {
			mGridItems.clear();
			List<TPhotoComposeInfo> list = ((MagOnlineCountLibActivity)getActivity()).getListModel().getAllTypeItems();
			for (int i = 0; i < list.size(); i++) {
				TResInfo info = list.get(i);
				mGridItems.add(info);
			}
		}
		
		Log.v( TAG, String.format("%d", mGridItems.size()) );
		mAdapter.setItemList(mGridItems);
		
		// An empty result after loading shows the all_mags_downloaded message instead of an empty
		// list.
		if(mGridItems.size() == 0) {
			if(getActivity() != null) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.all_mags_downloaded), Toast.LENGTH_SHORT).show();
			}
		}
	} 

	@Override
	public void modeldidFailed() {
	}

	@Override
	public void downloadStarting() {
		
	}

	@Override
	public void downloadFinished(Object downloadedModel) {
	}

	@Override
	public void downloadFailed() {
		
	}
}
