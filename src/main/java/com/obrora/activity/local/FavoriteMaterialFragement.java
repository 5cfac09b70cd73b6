/*
 * Shows up to twelve favorite templates in a multi-column waterfall list and hands a tapped
 * template to the hosting MainLibActivity so it can start picking photos. onAttach stores the
 * host. onCreate builds the image worker, the adapter over mGridItems and a TPhotoMagListModel
 * that reports back through modeldidFinished. Each onCreateView starts a material load and
 * attaches the adapter, and the callback then refills mGridItems from the model's favorites.
 */
package com.obrora.activity.local;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageResizer;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.obrora.activity.R;
import com.obrora.activity.model.FavWaterFallAdapter;
import com.obrora.activity.model.TPhotoMagListModel;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaItemView;
import com.obrora.activity.lib.MagImageWorker;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMaterialFragement extends Fragment  implements  TPhotoMagListModel.TPhotoMagListModelCallback,PLA_AdapterView.OnItemClickListener{
	private String TAG ="FavoriteMaterialFragement";
	
	/**
	 * Set in onAttach by a cast, so a host that is not a MainLibActivity throws
	 * ClassCastException.
	 */
	protected MainLibActivity mActivity;
	protected FavWaterFallAdapter mAdapter;
    /**
     * This list is handed to the adapter in onCreate; modeldidFinished clears and refills this
     * same object rather than replacing it.
     */
    protected ArrayList<TResInfo> mGridItems = new ArrayList<TResInfo>(0);
	private ImageResizer mImageWorker;  
    private static final String IMAGE_CACHE_DIR = "onlineRes";
	private ImageResizer mCollectionPhotoWorker = null;
	private MultiColumnListView favWaterFlowView;
	private TPhotoMagListModel listModel;
	/**
	 * Upper bound on the favorites copied into mGridItems; any later favorites are dropped.
	 */
	private int KDefaultFavoriteCount = 12;
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Log.v(TAG,TAG+ " onCreate");

		// getImageWorker needs getActivity(), which is available here because onAttach runs before
		// onCreate.
		mImageWorker = getImageWorker();
        mAdapter = new FavWaterFallAdapter(getActivity(), mGridItems, mImageWorker);
     
        listModel = new TPhotoMagListModel();
        listModel.setModelCallback(this);
            
        List<String> types = new ArrayList<String>(1); 
    	types.add(TOnlineResOperationInterface.getStringByResType( EOnlineResType.MAG_MASK_INFO)); 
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
          
    }  
    
    @Override  
    public void onDestroy() {
    	
    	super.onDestroy();
    }  
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.v(TAG,TAG+" onCreateView");
		
		View rootView = inflater.inflate(R.layout.insta_favorite_fragement, container, false);
		favWaterFlowView = (MultiColumnListView)rootView.findViewById(R.id.list);	
		// A selector of color 0 is fully transparent, which hides the list's press highlight.
		favWaterFlowView.setSelector(new ColorDrawable(0));
		favWaterFlowView.setOnItemClickListener(this);

		if (mImageWorker != null) {
			mImageWorker.changeImageCompressFormat(Bitmap.CompressFormat.JPEG);  
		}
		
		// The load is requested before the adapter is attached; its results arrive through
		// modeldidFinished.
		listModel.loadMaterials();
        favWaterFlowView.setAdapter(mAdapter);
        
		return rootView;  
	}  
   
    private ImageResizer getImageWorker() {
    	// Built on the first call only; later calls return the same worker.
    	if(mCollectionPhotoWorker == null){
    		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity().getApplicationContext(), ImageCache.DISKCACHEDIR);
    		cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;
    		// The memory cache gets 0.05 as its size fraction, and the disk cache uses the
    		// library's ImageCache.DISKCACHEDIR.
    		cacheParams.setMemCacheSizePercent(0.05f);
    		
    		mCollectionPhotoWorker = new MagImageWorker(getActivity(),getItemWidth());
    		mCollectionPhotoWorker.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);  
    	}

		return mCollectionPhotoWorker;
	}


	@Override
	public void modeldidFinished(ArrayList<TPhotoComposeInfo> itemList) {
	    if(listModel != null){
	    	mGridItems.clear();
	    	// The itemList argument is not used; items come from listModel.getFavoriteItems()
	    	// instead. With 20 favorites, indexes 0 to 11 are copied and the loop breaks at i =
	    	// 12.
	    	List<TPhotoComposeInfo> items = listModel.getFavoriteItems();
	    	
	    	for (int i = 0; i < items.size(); i++) {
	    		TResInfo info = items.get(i);
	    		
	    		if(i>=KDefaultFavoriteCount){
	    			break;
	    		}
	    		
	    		mGridItems.add(info);
	    	}
	    }
	    
		Log.v(TAG,String.format("%d",mGridItems.size()));
	}
	
    public int getItemWidth() {
        final DisplayMetrics metric = getResources().getDisplayMetrics();
        // Subtracts 150 dp (density × 50 × 3) from the screen width, truncates to int, then halves
        // with integer division. Example: 1080 px at density 3 gives (1080 - 450) / 2 = 315.
        int wd = (int) (metric.widthPixels - (float)(metric.density * 50*3))/2;
        
        return wd;
    }


	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,long id) {
		// Only ObroRaItemView rows whose data is a TPhotoComposeInfo start photo selection. The
		// instanceof test already rejects null, so other rows do nothing.
		if(view != null && view instanceof ObroRaItemView){
			ObroRaItemView itemView = (ObroRaItemView)view;
			
			TResInfo info = itemView.getItemData();
			if(info instanceof TPhotoComposeInfo && mActivity != null   && info != null){
				// 开始选择照片界面
				mActivity.choosePhotosByInfo((TPhotoComposeInfo)info);

			}
		 }
	}
}
