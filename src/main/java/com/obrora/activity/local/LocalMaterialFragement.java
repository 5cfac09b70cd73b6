/*
 * Keeps a grid of compose templates for the host activity's current ObroRa type. The grid is built
 * from a TPhotoMagListModel and then topped with online items that are not yet in the list. The
 * model loads in onCreate and answers through modeldidFinished, which fills mGridItems and pushes
 * it into the MagComposeImageAdapter. Material broadcasts do not rebuild the grid directly: they
 * set bShouldRefreshGridView and reload the model, and onResume later rebuilds for all image
 * counts and restores the saved scroll position, which is captured each time scrolling comes to
 * rest.
 */
package com.obrora.activity.local;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageResizer;
import com.obrora.activity.R;
import com.obrora.activity.model.TPhotoMagListModel;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.compose.FootItemView;
import com.calmedex.ResourceOnlineLibrary.compose.FootViewItem;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaItemView;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.MagComposeImageAdapter;
import com.obrora.activity.lib.MagImageWorker;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local templates for the activity's current ObroRa type, with matching online items
 * placed in front. It rebuilds itself after material broadcasts.
 */
public class LocalMaterialFragement extends Fragment  implements  TPhotoMagListModel.TPhotoMagListModelCallback,AdapterView.OnItemClickListener,AbsListView.OnScrollListener,FootItemView.FootViewItemClickLisener{
	private String TAG ="LocalMaterialFragement";
	
	/**
	 * Assigned in onAttach, which runs before onCreate; the receiver registration in onCreate
	 * depends on it being set.
	 */
	protected MainLibActivity mActivity;
	protected MagComposeImageAdapter mAdapter;
    protected ArrayList<TResInfo> mGridItems = new ArrayList<TResInfo>(0);
	private ImageResizer mImageWorker;  
    private static final String IMAGE_CACHE_DIR = "onlineRes";
	private ImageResizer mCollectionPhotoWorker = null;
	private GridView mGridView;
    private int mImageThumbWidth;
    private int mImageThumbHeight;
    private int mImageDownloadHeight;
    private int mImageThumbSpacing;
	private BroadcastReceiver mDefaultReceiver = null;
	private TPhotoMagListModel listModel;
	/**
	 * Set by the broadcasts and by clearGridData; consumed and reset in onResume, which then
	 * rebuilds the grid.
	 */
	private Boolean bShouldRefreshGridView =false;
	/**
	 * First visible grid position, captured when scrolling goes idle; refreshGridView and
	 * scroollToTop reset it to 0.
	 */
	private int lasetGridViewPosition = 0;
    int mImgCount = 0;
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
		Log.v(TAG,TAG+ " onCreate");

        // Thumbnail sizes are read in pixels from dimension resources, so they scale with screen
        // density.
        mImageThumbWidth = getDimensionPixelSizeById(R.dimen.obrora_image_thumbnail_width);
        mImageThumbHeight = getDimensionPixelSizeById(R.dimen.obrora_image_thumbnail_height);
        mImageWorker = getImageWorker();

	  
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.online_image_thumbnail_spacing);
        mImageDownloadHeight = getResources().getDimensionPixelSize(R.dimen.online_image_download_height);
        
        mAdapter = new MagComposeImageAdapter(getActivity(), mGridItems, mImageWorker);
        mAdapter.setShowNewAlert(true);
        mAdapter.setFootViewItemLisener(this);
        
        listModel = new TPhotoMagListModel();
        listModel.setModelCallback(this);
            
        List<String> types = new ArrayList<String>(1); 
    	types.add(TOnlineResOperationInterface.getStringByResType( EOnlineResType.MAG_MASK_INFO)); 
    	
        // Loading starts here, before onCreateView; results reach the grid through
        // modeldidFinished and mAdapter.setItemList.
        listModel.loadMaterials();
        
        mDefaultReceiver = new BroadcastReceiver() { 
		@Override
		public void onReceive(Context context, Intent intent) { 
			String intentAction = intent.getAction(); 
			Log.v(TAG,TAG+"BroadcastReceiver on receiver");
			
			// The action and the TYPE_MATERIAL extra are both compared case-insensitively. An
			// added material triggers a refresh only when its type string equals that of
			// MAG_MASK_INFO, and refreshGridView also resets the saved scroll position to 0.
			if (intentAction!=null && intentAction.equalsIgnoreCase("ACTION_MATERIAL_ADDED") ) {

				if(intent.getStringExtra("TYPE_MATERIAL") != null){
					String obroRaType = intent.getStringExtra("TYPE_MATERIAL");
					
					if(obroRaType.equalsIgnoreCase(TOnlineResOperationInterface.getStringByResType(EOnlineResType.MAG_MASK_INFO))){
						refreshGridView();
					}
				}
			}else if(intentAction!=null && intentAction.equalsIgnoreCase("ACTION_MATERIAL_CHANGE") ){
               
				// Unlike an addition, a material change keeps the saved scroll position, so
				// onResume returns the grid to where it last rested.
				bShouldRefreshGridView = true;
				
				if(listModel != null){
					listModel.reloadData();
				}
			}
		}

        };
            
        onRegisterReceiver();
    }
 
    /**
     * Registers the material broadcast receiver on the hosting activity.
     */
    protected void onRegisterReceiver() {  
        IntentFilter intentFilter = new IntentFilter();    
        intentFilter.addAction("ACTION_MATERIAL_ADDED");  
        intentFilter.addAction("ACTION_MATERIAL_REMOVE");
        intentFilter.addAction("ACTION_MATERIAL_CHANGE");
        
        // Registered on the activity rather than the fragment, and paired with unregisterReceiver
        // in onDestroy.
        mActivity.registerReceiver(mDefaultReceiver, intentFilter);  
    }  
    
    
    @Override  
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainLibActivity) activity;
        Log.d(TAG, "onAttach");
    }
	
    @Override  
    public void onResume() {  	
		Log.v(TAG,TAG+" onresume");
        super.onResume();  
        if (mImageWorker != null) {
        	// Lets image loading run again after onPause set exit-early to true.
        	mImageWorker.setExitTasksEarly(false);  
        }    
       
        if(bShouldRefreshGridView){
			// Passing -1 asks for templates of every image count for the current type, plus every
			// online item not already present.
			swithInstMagTypeAndImageCount(mActivity.getCurrentObroRaType(),-1);
			
			bShouldRefreshGridView = false;
			// Runs after the rebuild, so the restored index is checked against the new item count.
			scrollToPosition(lasetGridViewPosition);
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
    	
		// Pairs with onRegisterReceiver, which onCreate calls.
		mActivity.unregisterReceiver(mDefaultReceiver);

    	super.onDestroy();  
    }  
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.v(TAG,TAG+" onCreateView");
		
		View rootView = inflater.inflate(R.layout.insta_grid_fragement, container, false);  
		mGridView = (GridView) rootView.findViewById(R.id.res_gridView);
		mGridView.setAdapter(mAdapter);  
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(this);
		if (mImageWorker != null) {
			mImageWorker.changeImageCompressFormat(Bitmap.CompressFormat.JPEG);  
		}
		return rootView;  
	}  
   
    private ImageResizer getImageWorker() {
    	if(mCollectionPhotoWorker == null){
    		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity().getApplicationContext(), ImageCache.DISKCACHEDIR);
    		cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;
    		cacheParams.setMemCacheSizePercent(0.05f); 
    		// The disk cache is enabled explicitly alongside a 0.05 memory-cache fraction; the
    		// worker is built once and then reused.
    		cacheParams.diskCacheEnabled = true;
    		
    		mCollectionPhotoWorker = new MagImageWorker(getActivity(),getItemWidth());
    		mCollectionPhotoWorker.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);  
    	}

		return mCollectionPhotoWorker;
	}
    
    private int getDimensionPixelSizeById(int rid) {
        return getActivity().getResources().getDimensionPixelSize(rid);
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		if(v != null && v instanceof ObroRaItemView){
			ObroRaItemView itemView = (ObroRaItemView)v;
			
			TResInfo info = itemView.getItemData();
			if(info instanceof TPhotoComposeInfo && mActivity != null   && info != null){
				mActivity.choosePhotosByInfo((TPhotoComposeInfo)info);

			}
		 }
	}

     
	@Override
	public void modeldidFinished(ArrayList<TPhotoComposeInfo> itemList) {
		
		// The host's dialog is hidden whenever the model reports, before the list is rebuilt.
		if(mActivity != null){
			mActivity.hideDialog();
		}
		
	    if(listModel != null){
	    	
	    	mGridItems.clear();
	    	// The itemList argument is not used; the model is re-queried by the activity's current
	    	// type.
	    	List<TPhotoComposeInfo> items = listModel.getItemsByObroRaType(mActivity.getCurrentObroRaType());
	    	
	    	for (int i = 0; i < items.size(); i++) {
	    		TResInfo info = items.get(i);
	    		
	    		mGridItems.add(info);
	    	}
	    	
	    	addOnlineItems(mActivity.getCurrentObroRaType(),-1);
	    	
	    }
	    
		Log.v(TAG,String.format("%d",mGridItems.size()));
		
		// The same mGridItems object is passed each time, just after it has been cleared and
		// refilled.
		mAdapter.setItemList(mGridItems);
	}
	
	/**
	 * Follows the same rebuild steps as modeldidFinished but also filters by image count;
	 * addOnlineItems treats -1 as every count.
	 */
	public void swithInstMagTypeAndImageCount(ObroRaType obroRaType,int imgCount){
		
	    if(listModel != null){
	    	
	    	mGridItems.clear();
	    	List<TPhotoComposeInfo> items = listModel.getItemsByObroRaTypeAndCount(obroRaType,imgCount);
	    	
	    	for (int i = 0; i < items.size(); i++) {
	    		TResInfo info = items.get(i);
	    		
	    		mGridItems.add(info);
	    	}
	    	
	    	addOnlineItems(obroRaType,imgCount);
	    }
	    
		Log.v(TAG,String.format("%d",mGridItems.size()));
		mAdapter.setItemList(mGridItems);
	}

	
	public void onlineItemsReceived(){
		if(mActivity != null){
			swithInstMagTypeAndImageCount(mActivity.getCurrentObroRaType(),-1);
		}
	}
	
	
	public void addOnlineItems(ObroRaType obroRaType,int imgCount ){
		
		if(mActivity != null){
			// Only online items for the requested type are considered; a null or empty list leaves
			// mGridItems unchanged.
			ArrayList<TPhotoComposeInfo> onlineItems = mActivity.getOnlineItemsArrayList(obroRaType);
			
			if(onlineItems != null && onlineItems.size() > 0){
				for (int i = 0; i < onlineItems.size(); i++) {
					TResInfo info = onlineItems.get(i);
					
					// Each new online item is prepended, so new items end up at the front in
					// reverse of their online order. Example: local [resId 5], online [A resId 5
					// imageCount 2, B resId 7 imageCount 3], imgCount 3. A is skipped as already
					// present, B matches, and the list becomes [B, 5]. An imgCount of 0, or one
					// below -1, adds nothing.
					if(!isExistInfo(info)){
						if(imgCount>0){
							if(imgCount==((TPhotoComposeInfo)info).imageCount){
								
								mGridItems.add(0,info);
							}
						}else if(imgCount==-1){
							mGridItems.add(0,info);
						}
					 
					}
					
				}
			}
		}
	}
	
	/**
	 * Matches on resId alone with a linear scan. Items prepended earlier in the same pass are
	 * included in the scan, so repeated resIds in the online list are added only once.
	 */
	public boolean isExistInfo(TResInfo info){
		boolean isExist = false;
		for (int i = 0; i < mGridItems.size(); i++) {
			TResInfo item = mGridItems.get(i);
			if(item.resId == info.resId){
				isExist = true;
				break;
			}
		}

		return isExist;
	}
	
	private void addFooterItemByType(ObroRaType type) {

		// An odd item count gets a placeholder with resId -1, so the count before the footer
		// (resId -2) is even. For example, 5 items become 6 and then 7 with the footer, while 4
		// items become 5.
		if (mGridItems.size() % 2 == 1) {
			// pad an odd item count with one placeholder item

			TPhotoComposeInfo pendItem1 = new TPhotoComposeInfo();
			pendItem1.resId = -1;
			pendItem1.icon = "";
			pendItem1.name = "";


			mGridItems.add(pendItem1);

			// The placeholder is already in the list, and this sets its size on that same object:
			// 320×480, 320×320 or 320×214 by type. Other types leave width and height unchanged.
			if (type == ObroRaType.RECT_LIB_SIZE_TYPE) {
				pendItem1.width = 320.0f;
				pendItem1.height = 480.0f;

			} else if (type == ObroRaType.SQ_LIB_SIZE_TYPE) {
				pendItem1.width = 320.0f;
				pendItem1.height = 320.0f;

			} else if (type == ObroRaType.LANDSCAPE_LIB_SIZE_TYPE) {
				pendItem1.width = 320.0f;
				pendItem1.height = 214.0f;

			}
		}

		FootViewItem footerItem = new FootViewItem();
		footerItem.resId = -2;
		footerItem.icon = "";

		mGridItems.add(footerItem);
	}

	@Override
	public void footViewClick(View v) {
	}
	
	 public int getItemWidth() {
	        // Fixed width used when building the MagImageWorker, whatever the screen size.
	        return 320;
	    }
	    

	private void refreshGridView() {
		bShouldRefreshGridView = true;

		if (listModel != null) {
			// The position resets to 0 only when a model exists; otherwise only the flag is set.
			listModel.reloadData();

			lasetGridViewPosition = 0;
		}
	}
	
	public void scrollToPosition(int pos){
		// Position 0 scrolls smoothly to the top. Any other position below the item count jumps at
		// once via setSelection to the saved lasetGridViewPosition, which is the value onResume
		// passes.
		if(pos ==0 && mGridView != null){
			mGridView.smoothScrollToPosition(0);
		}else if(pos < mGridItems.size() && mGridView != null){
			mGridView.setSelection(lasetGridViewPosition);
		}
	}
	
	public void scroollToTop(){
		lasetGridViewPosition = 0;

		if(mGridView != null){
			// Any exception from the smooth scroll is swallowed, so this call does not throw.
			try {

			mGridView.smoothScrollToPosition(0);
			} catch (Exception e) {
			}
		}
	}

	public void clearGridData(){
	
		
		if(mGridItems!= null && mAdapter != null){
			mGridItems.clear();
			mAdapter.notifyDataSetChanged();
			// Raising the flag makes the next onResume rebuild the emptied grid.
			bShouldRefreshGridView = true;

		}
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState){
			// Saving only at SCROLL_STATE_IDLE records where the grid came to rest, not every
			// intermediate position.
			lasetGridViewPosition = view.getFirstVisiblePosition();
		}
	}
}
