/*
 * Holds the magazine compose layouts fetched from the online resource store and answers filtered,
 * sorted lists of them for picker screens. loadMaterials or reloadData must run first: each clears
 * groupInfos and refills it from the MAG_MASK_INFO operation, and loadMaterials alone then reports
 * the list to the callback. Every getter builds a new list from groupInfos, selecting by size
 * type, image count or use count, so sorting a result never reorders the stored list.
 * getImageCountArray turns the image counts present into menu entries whose imgCount codes feed
 * getItemsByObroRaTypeAndCount.
 */
package com.obrora.activity.model;

import com.obrora.activity.R;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationBuilder;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.SlideMenuItem;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TPhotoMagListModel {
	public interface TPhotoMagListModelCallback{
		void modeldidFinished(ArrayList<TPhotoComposeInfo> groups);
	}
	/**
	 * Filled only by loadMaterials and reloadData; the getters copy from it and never change it.
	 */
	private ArrayList<TPhotoComposeInfo> groupInfos =  new ArrayList<TPhotoComposeInfo>(0);	// mag data
	private TPhotoMagListModelCallback mCallback = null;
	
	/**
	 * Cached store operation; deleteResinfo reuses it while its type matches and replaces it
	 * otherwise.
	 */
	private	TOnlineResOperationInterface	_onlineInterface ;
	
	
	public void setModelCallback(TPhotoMagListModelCallback callback){
		this.mCallback = callback;
	}
	public TPhotoMagListModelCallback getModelCallback(){
		return this.mCallback;
	}
	public void loadMaterials()
	{
		EOnlineResType type= EOnlineResType.MAG_MASK_INFO;
				
		groupInfos.clear();
		
		_onlineInterface = TOnlineResOperationBuilder.operationByType(type) ;
		
		List<? extends Object> infos =  _onlineInterface.AllInfos();
		if (infos!=null) {
			int	nInfoCount	= infos.size();
			
			for (int k = 0; k < nInfoCount; k++) {
				// Each entry is cast to TPhotoComposeInfo, so the store for this type must return
				// only compose infos or the loop throws ClassCastException.
				TPhotoComposeInfo infObject = (TPhotoComposeInfo)(infos.get(k));
				// Entries with a null or empty icon are left out, so they never reach any getter.
				if (infObject.icon!=null && infObject.icon.length()>0) {
					groupInfos.add(infObject);
				}
			}
		}
		 
		if (mCallback!=null) {
			// The callback gets groupInfos itself, not a copy, so a later load or reload clears
			// and refills the list the receiver holds.
			mCallback.modeldidFinished(groupInfos);
		}
		
		
	}
	
	/**
	 * Same refill as loadMaterials except that the callback is not called.
	 */
	public void reloadData()
	{
		EOnlineResType type= EOnlineResType.MAG_MASK_INFO;
		_onlineInterface = TOnlineResOperationBuilder.operationByType(type) ;
		
		groupInfos.clear();
		
		
		List<? extends Object> infos =  _onlineInterface.AllInfos();
		if (infos!=null) {
			int	nInfoCount	= infos.size();
			
			for (int k = 0; k < nInfoCount; k++) {
				TPhotoComposeInfo infObject = (TPhotoComposeInfo)(infos.get(k));
				if (infObject.icon!=null && infObject.icon.length()>0) {
					groupInfos.add(infObject);
				}
			}
		}
	}
	
	public void	deleteResinfo(TResInfo info, EOnlineResType resType)
	{
		// When no operation is cached or it serves another type, a new one for resType is built,
		// used for the delete and kept cached. groupInfos is not touched, so the deleted item
		// stays in the getters' results until the next load or reload.
		if (_onlineInterface != null && _onlineInterface.getType() == resType) {
			_onlineInterface.deleteInfo(info);
		}
		else
		{
			this._onlineInterface = TOnlineResOperationBuilder.operationByType(resType) ;
			this._onlineInterface.deleteInfo(info);
		}
	}
	
	/**
	 * Returns a new list holding every stored item, so callers can reorder it freely.
	 */
	public List<TPhotoComposeInfo> getAllItems(){
		List<TPhotoComposeInfo> infos =  new ArrayList<TPhotoComposeInfo>(0);
		
		int	nInfoCount	= groupInfos.size();
		for (int k = 0; k < nInfoCount; k++) {
			TPhotoComposeInfo infObject = groupInfos.get(k);
			infos.add(infObject);
		}
		
		// Tallest first; Collections.sort is stable, so equal heights keep their store order, e.g.
		// heights 480, 960, 320 come back as 960, 480, 320.
		Collections.sort(infos, new Comparator<Object>() {   
		    @Override  
		    public int compare(Object a, Object b) {  
		        int ret=0;  
		        if(a instanceof TPhotoComposeInfo && b instanceof TPhotoComposeInfo){
		        	TPhotoComposeInfo info1 = (TPhotoComposeInfo)a;
					TPhotoComposeInfo info2 = (TPhotoComposeInfo)b;
					if (info1.height>info2.height) {
						ret =-1;
					}else if (info1.height<info2.height) {
						ret = 1;
					}
		        	
				}
		        return ret;  
		    }  
		});  
		
		return infos ;
	}
	
public List<TPhotoComposeInfo> getItemsByObroRaType(ObroRaType type){
		
		List<TPhotoComposeInfo> infos =  new ArrayList<TPhotoComposeInfo>(0);
		
		// Each size type keeps only exact matches: RECT 320x480, SQ 320x320, LANDSCAPE 320x214,
		// LINK 320x960, so an item of any other size appears only under the catch-all branch
		// below.
		if (type==ObroRaType.RECT_LIB_SIZE_TYPE) {
			int	nInfoCount	= groupInfos.size();
			for (int k = 0; k < nInfoCount; k++) {
				TPhotoComposeInfo infObject = groupInfos.get(k);
				if (infObject.width==320 && infObject.height==480) {
					infos.add(infObject);
				}
			}
			
			return infos;
		}else if (type==ObroRaType.SQ_LIB_SIZE_TYPE) {
			int	nInfoCount	= groupInfos.size();
			for (int k = 0; k < nInfoCount; k++) {
				TPhotoComposeInfo infObject = groupInfos.get(k);
				if (infObject.width==320 && infObject.height==320) {
					infos.add(infObject);
				}
			}
			
			
		}else if (type==ObroRaType.LANDSCAPE_LIB_SIZE_TYPE) {
			int	nInfoCount	= groupInfos.size();
			for (int k = 0; k < nInfoCount; k++) {
				TPhotoComposeInfo infObject = groupInfos.get(k);
				if (infObject.width==320 && infObject.height==214) {
					infos.add(infObject);
				}
			}
		}else if (type == ObroRaType.LINK_LIB_SIZE_TYPE) {
			int nInfoCount = groupInfos.size();
			for (int k = 0; k < nInfoCount; k++) {
				TPhotoComposeInfo infObject = groupInfos.get(k);
				if (infObject.width==320 && infObject.height==960) {
					infos.add(infObject);
				}
			}
		}else{
			// Any other value, including null, returns every item sorted tallest first, as
			// getAllItems does.
			int	nInfoCount	= groupInfos.size();
			for (int k = 0; k < nInfoCount; k++) {
				TPhotoComposeInfo infObject = groupInfos.get(k);
				infos.add(infObject);
			}
			
			Collections.sort(infos, new Comparator<Object>() {   
			    @Override  
			    public int compare(Object a, Object b) {  
			        int ret=0;  
			        if(a instanceof TPhotoComposeInfo && b instanceof TPhotoComposeInfo){
			        	TPhotoComposeInfo info1 = (TPhotoComposeInfo)a;
						TPhotoComposeInfo info2 = (TPhotoComposeInfo)b;
						if (info1.height>info2.height) {
							ret =-1;
						}else if (info1.height<info2.height) {
							ret = 1;
						}
			        	
					}
			        return ret;  
			    }  
			});  
			
			
			
		}
		
		return infos;
	}
	
	public List<TPhotoComposeInfo> getItemsByObroRaTypeAndCount(ObroRaType type, int imgCount){
		
		List<TPhotoComposeInfo> infos;
		
		// imgCount follows the menu codes from getImageCountArray: -1 means all items of the type,
		// 0 means the type's favorites, and any other value keeps only items whose imageCount
		// equals it, e.g. 3 keeps the three-photo layouts.
		if(imgCount==-1){
			infos = getItemsByObroRaType(type);
		} else if(imgCount != 0){
		
			infos = getItemsByObroRaType(type);
		
			Iterator<TPhotoComposeInfo> sListIterator = infos.iterator();
		    while(sListIterator.hasNext()){
		    	TPhotoComposeInfo info = sListIterator.next();
		    	if(info.imageCount != imgCount){
		    		sListIterator.remove();
		    	}
		    }
		    
		    
		  
		    
		    // Stable sort, so shouldFirst items move to the front while each group keeps the order
		    // from getItemsByObroRaType.
		    Collections.sort(infos, new Comparator<Object>() {   
			    @Override  
			    public int compare(Object a, Object b) {  
			        int ret=0;  
			        if(a instanceof TPhotoComposeInfo && b instanceof TPhotoComposeInfo){
			        	TPhotoComposeInfo info1 = (TPhotoComposeInfo)a;
						TPhotoComposeInfo info2 = (TPhotoComposeInfo)b;
						if (info1.isShouldFirst() && !info2.isShouldFirst()) {
							ret =-1;
						}else if (!info1.isShouldFirst() && info2.isShouldFirst()) {
							ret = 1;
						}
			        	
					}
			        return ret;  
			    }  
			});     
		} else  {
			infos = getFavoriteItemsByType(type);
		}
		
		return infos;
	}
	
	/**
	 * Favorites are the items used at least once, i.e. with useCount above zero.
	 */
	public List<TPhotoComposeInfo> getFavoriteItems(){
		List<TPhotoComposeInfo> sortInfos =  new ArrayList<TPhotoComposeInfo>(0);
		
		int	nInfoCount	= groupInfos.size();
		for (int k = 0; k < nInfoCount; k++) {
			TPhotoComposeInfo infObject = groupInfos.get(k);
			if(infObject.useCount>0){
				sortInfos.add(infObject);
			}
		}
		
		// First pass orders by useCount, highest first.
		Collections.sort(sortInfos, new Comparator<Object>() {   
		    @Override  
		    public int compare(Object a, Object b) {  
		        int ret=0;  
		        if(a instanceof TPhotoComposeInfo && b instanceof TPhotoComposeInfo){
		        	TPhotoComposeInfo info1 = (TPhotoComposeInfo)a;
					TPhotoComposeInfo info2 = (TPhotoComposeInfo)b;
					if (info1.useCount>info2.useCount) {
						ret =-1;
					}else if (info1.useCount!=info2.useCount) {
						ret = 1;
					} 
		        	
				}
		        return ret;  
		    }  
		});  
		
		// The second stable pass moves shouldFirst items to the front without undoing the useCount
		// order inside each group: uses A=5, B=9 flagged and C=7 end as B, C, A.
		Collections.sort(sortInfos, new Comparator<Object>() {   
		    @Override  
		    public int compare(Object a, Object b) {  
		        int ret=0;  
		        if(a instanceof TPhotoComposeInfo && b instanceof TPhotoComposeInfo){
		        	TPhotoComposeInfo info1 = (TPhotoComposeInfo)a;
					TPhotoComposeInfo info2 = (TPhotoComposeInfo)b;
					if (info1.isShouldFirst() && !info2.isShouldFirst()) {
						ret =-1;
					}else if (!info1.isShouldFirst() && info2.isShouldFirst()) {
						ret = 1;
					} 
		        	
				}
		        return ret;  
		    }  
		});  
		
		return sortInfos;
	}
	
	/**
	 * Starts from getFavoriteItems, so what survives the filter keeps its
	 * shouldFirst-then-useCount order.
	 */
	public List<TPhotoComposeInfo> getFavoriteItemsByType(ObroRaType type){
		List<TPhotoComposeInfo> favItems = getFavoriteItems();
		
		if(favItems!=null){
			 Iterator<TPhotoComposeInfo> sListIterator = favItems.iterator();
			    while(sListIterator.hasNext()){
			    	TPhotoComposeInfo info = sListIterator.next();
			    	// Uses this class's getObroRaType, which maps 320x960 to LINK.
			    	if(getObroRaType(info)!=type){
			    		sListIterator.remove();
			    	}
			    }
		} 
		
		return favItems;
	}
	
	/**
	 * Collects each distinct positive imageCount outside link compositions, sorts them ascending
	 * and appends one menu item per count after the two fixed entries; counts 4, 2, 4, 1 give
	 * items for 1, 2 and 4.
	 */
	public List<SlideMenuItem> getImageCountArray()
	{
		List<SlideMenuItem> menuItems =  new ArrayList<SlideMenuItem>(0);
		
		List<Integer> imgCountItems =  new ArrayList<Integer>(0);

		int	nInfoCount	= groupInfos.size();
		for (int k = 0; k < nInfoCount; k++) {
			TPhotoComposeInfo infObject = groupInfos.get(k);
			// link compositions are not counted by image number
			if(infObject instanceof TPhotoLinkComposeInfo){
				
			}else if(infObject.imageCount>0 && !imgCountItems.contains(infObject.imageCount)){
				imgCountItems.add(infObject.imageCount);
			}
		}
		
		// Ascending order, smallest count first.
		Collections.sort(imgCountItems, new Comparator<Object>() {   
		    @Override  
		    public int compare(Object a, Object b) {  
		        int ret=0;  
		        if(a instanceof Integer && b instanceof Integer){
		        	Integer info1 = (Integer)a;
					Integer info2 = (Integer)b;
					if (info1.intValue()>info2.intValue()) {
						ret =1;
					}else  {
						ret = -1;
					} 
		        	
				}
		        return ret;  
		    }  
		});  
		
		// The first two entries use imgCount -1 (all) and 0 (favorite), the same codes
		// getItemsByObroRaTypeAndCount branches on.
		SlideMenuItem allItem = new SlideMenuItem();
		// Titles are read through ObroRaApplication.appContext, so that context must be set before
		// this runs.
		allItem.title = ObroRaApplication.appContext.getResources().getString(R.string.all);
		allItem.imgCount = -1;
		menuItems.add(allItem);
		
		SlideMenuItem favItem = new SlideMenuItem();
		favItem.title = ObroRaApplication.appContext.getResources().getString(R.string.favorite);
		favItem.imgCount = 0;
		menuItems.add(favItem);
		
		for(int i = 0 ; i<imgCountItems.size() ; i++){
			SlideMenuItem slideItem = new SlideMenuItem();
			String title = ObroRaApplication.appContext.getResources().getString(R.string.menu_item_count);
			slideItem.imgCount = imgCountItems.get(i);
			// The menu_item_count resource is a format pattern filled with the count.
			slideItem.title = String.format(title, slideItem.imgCount);
			
			// singular form for a single photo
			if(slideItem.title.equalsIgnoreCase("1 Photos")){
				slideItem.title = "1 Photo";
			}
			
			menuItems.add(slideItem);
		}
		
 		
		return menuItems;
	}
	/**
	 * 320x960 comes back as LINK; every unlisted size comes back as RECT.
	 */
	public ObroRaType getObroRaType(TPhotoComposeInfo info)
	{
		// Example: 320x320 gives SQ, while 480x320 matches no branch, since the width must be 320,
		// and keeps this value.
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
