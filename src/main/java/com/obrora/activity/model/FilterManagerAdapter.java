/*
 * Lists every filter of a catalog with a toggle for whether it is selected, and persists each
 * toggle. The constructor trims the given selected names and the catalog's names, then seeds
 * filterMap with each name's starting state. Rows read filterMap, changeSelectedStateByView flips
 * and saves an entry, and getSelectedItems returns the names still on, in catalog order.
 */
package com.obrora.activity.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brinedor.ad.StaticFlurryEvent;
import com.obrora.activity.library.view.FilterManageItemView;
import com.obrora.application.ObroRaApplication;
import com.calmedex.imagelib.filter.TImageFilterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppDataManager;
import unnamed.FilterSelectionStore;

public class FilterManagerAdapter extends ArrayAdapter<String> {
    
    // 所有的滤镜名字
	private ArrayList<String> mItems = new ArrayList<String>();
	// 已选中的滤镜名字
	private ArrayList<String> selectedItems = new ArrayList<String>();
	
	/**
	 * Values hold the current on state, keyed by the exact names in mItems.
	 */
	private HashMap<String, Boolean> filterMap = new HashMap<String, Boolean>();//key为filterName
	
	private Context mContext;
	
	public FilterManagerAdapter(Context context, int textViewResourceId,  List<String> objects, String catalogName) {
		super(context, textViewResourceId, objects);
		
		mContext = context;
		// 已选中的
		if(selectedItems == null)
			selectedItems = new ArrayList<String>();
		selectedItems.addAll(objects);
		// From here selectedItems is the caller's list itself, also held by the superclass, so the
		// removals below shrink that list.
		selectedItems = (ArrayList)objects;
		
		// Drops the last then the first entry: [a, b, c, d] leaves [b, c], and a single entry
		// leaves an empty list.
		if(selectedItems.size() -1  >= 0)  selectedItems.remove(selectedItems.size() -1);
		if(selectedItems.size() > 0) selectedItems.remove(0);
		
		// 所有的
		List<String> items = AppDataManager.getInstance().getFilterManager().filterNamesByCatalogeName(checkFilterCatologeName(catalogName));
		
		if(mItems == null) 
			mItems = new ArrayList<String>();
		mItems.addAll(items);
		// Needs two entries to drop the last, but a lone entry is still removed by the next line,
		// so one or two names both end empty.
		if(mItems.size() -1  > 0)  mItems.remove(mItems.size() -1);
		if(mItems.size() > 0) mItems.remove(0);
		handleFilterMap();
	}
	
	/**
	 * Compares ignoring case; comic-filter maps to comic-all-filter, and every other name,
	 * default-filter included, maps to default-all-filter.
	 */
	private String checkFilterCatologeName(String catalogName) {
	    if(catalogName.equalsIgnoreCase("comic-filter")) {
	        catalogName = "comic-all-filter";
	    }
	    else if(catalogName.equalsIgnoreCase("default-filter")) {
	        catalogName = "default-all-filter";
	    }
	    else {
	        catalogName = "default-all-filter";
	    }
	    return catalogName;
	}
	
	private void handleFilterMap() {
		if(filterMap == null){
			filterMap = new HashMap<String, Boolean>();
		}
		
		if(mItems != null && mItems.size() > 0){
			for(int i = 0; i < mItems.size(); i++){
				String filterName = mItems.get(i);
				// The starting state matches selectedItems ignoring case, while later filterMap
				// lookups use the exact name.
				filterMap.put(filterName, isOriginSelectedItem(filterName));
			}
		}
	}

	/**
	 * Counts the catalog names in mItems, not the list handed to the superclass.
	 */
	@Override
	public int getCount() {
		if(mItems == null){
			return 0;
		}else {
			return mItems.size();
		}
	}

	@Override
	public String getItem(int position) {
		
		if(mItems == null){
			return null;
		}else {
			return mItems.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterManageItemView itemView = null;
		if(convertView == null){
			itemView = new FilterManageItemView(getContext());
		}else {
			itemView = (FilterManageItemView) convertView;
		}
		
		String itemName = getItem(position);
		TImageFilterInfo imageFilterInfo = AppDataManager.getInstance().getFilterManager().getFilterByName(itemName);
		if(imageFilterInfo != null){
			itemView.setIcon(imageFilterInfo.iconUrl);
		}else{
			itemView.setIcon(0);
		}
		itemView.setItemName(itemName);
		itemView.setItemSelected(isSelectedItem(itemName));
		return itemView;
	}
	
	/**
	 * Flips the row's shown state, records it under the view's filter name and saves the opposite
	 * value as the hidden flag.
	 */
	public void changeSelectedStateByView(View convertView){
		if(convertView != null && convertView instanceof FilterManageItemView){
			FilterManageItemView itemView = (FilterManageItemView) convertView;
			boolean isSelected = !itemView.getItemSelected();
			itemView.setItemSelected(isSelected);
			
			String filterName = itemView.getFilterName();
			filterMap.put(filterName, isSelected);
			
			// 保存滤镜是否隐藏
			FilterSelectionStore.saveFilterHiddenState(ObroRaApplication.appContext, filterName, !isSelected);
		}
	}

	private boolean isOriginSelectedItem(String name) {
		if(selectedItems != null && selectedItems.size() > 0){
			for(int i = 0; i < selectedItems.size(); i++){
				String itemName = selectedItems.get(i);
				if(itemName.equalsIgnoreCase(name)){
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isSelectedItem(String name){
		if(filterMap != null && filterMap.containsKey(name)){
			return filterMap.get(name);
		}
		return false;
	}
	
	/**
	 * Walks mItems in order, so the result keeps catalog order; if mItems is null, or after
	 * logging any exception from the walk, it returns the trimmed starting selection.
	 */
	public List<String> getSelectedItems(){
	    
	    try {
	        ArrayList<String> filterNames = new ArrayList<String>();
	        if(mItems != null){
	            
	            for(int i = 0; i < mItems.size(); i++){
	                String itemName = mItems.get(i);
	                if(filterMap.containsKey(itemName) && filterMap.get(itemName)){
	                    filterNames.add(itemName);
	                }
	            }
	            return filterNames;
	        }
	    } catch (Exception e) {
	        StaticFlurryEvent.logException(e);
	    }
		
		
		return selectedItems;
	}
}
