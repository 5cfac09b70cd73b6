package com.calmedex.ResourceOnlineLibrary.compose.manage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.ImageWorker;

/**
 * Adapter that displays a ListView item that contains 3 items for each row.
 * Using a ArrayList for storage.
 */
public class ManageAdapter extends BaseAdapter{
    private final static String TAG = "ManageAdapter";
    
	private final Context mContext;
	final ImageWorker mImageWorker;
	private ArrayList<ManageCellItem> mItems;
	private ManageCellItemView.ItemClickCallback mCallback;
	private final int CELL_COLUMNS = 3;

	public ManageAdapter(Context context,
                         ArrayList<TResInfo> itemSet, ImageWorker imageWorker, ManageCellItemView.ItemClickCallback callback) {
		mContext = context;
		mCallback = callback;

		mItems = new ArrayList<ManageCellItem>();
		
		// Build up the manageViewCellItems array with the provided itemSet.
		buildManageViewCellItemsByInfos(itemSet);
        
		this.mImageWorker = imageWorker;
	}

	@Override
	public int getCount() {
		if (mItems == null) {
			return 0;
		}

		return mItems.size();
	}

	@Override
    public Object getItem(int position) {
        return mItems.get(position);
    }
	
	@Override
    public long getItemId(int position) {
        return position;
    }
	
	@Override
    public int getItemViewType(int position) {
        return 2; 
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ManageCellItemView(mContext);
			
            ManageCellItemView cellView = (ManageCellItemView) convertView;
            cellView.setManageItemViewCallback(mCallback);
            cellView.SetDataItem(mItems.get(position), mImageWorker);
		} else {			
			    // A recycled view of another type is returned unchanged, without being rebound.
			    if (convertView instanceof ManageCellItemView){
	                ManageCellItemView cellView = (ManageCellItemView) convertView;
	                // Rebinding both the callback and the row data stops a reused view from
	                // keeping its previous row.
	                cellView.setManageItemViewCallback(mCallback);
	                cellView.SetDataItem(mItems.get(position), mImageWorker);
			        
			    }
		}

		return convertView;
	}

	/**
	 * Build the elements in manageViewCellItems array with the elements in itemSet array.
	 */
	private void buildManageViewCellItemsByInfos(ArrayList<TResInfo> itemSet) {
		// Clear the manageViewCellItems first.
		mItems.clear();
		if (itemSet == null) {
			return;
		}
		
		// Sort compose infos by height, tallest first
		Collections.sort(itemSet, new Comparator<Object>() {
            @Override
            public int compare(Object left, Object right) {
				    TPhotoComposeInfo leftInfo = null;
				    TPhotoComposeInfo rightInfo = null;
					if(left instanceof TPhotoComposeInfo && right instanceof TPhotoComposeInfo) {
						leftInfo = (TPhotoComposeInfo) left;
						rightInfo = (TPhotoComposeInfo) right;
						if(leftInfo.height > rightInfo.height) {
							return -1;
						} else if(leftInfo.height < rightInfo.height) {
							return 1;
						} else {
							return 0;
						}
					} else {
						return 0;
					}
            }
        });
		
		// One row per CELL_COLUMNS resources, rounded up. For example, 7 resources give ceil(7 /
		// 3) = 3 rows and the last row holds one item. An empty list gives 0 rows.
		final int ROW_COUNT = (int) Math.ceil((float) itemSet.size() / CELL_COLUMNS);
		
		for (int row = 0; row < ROW_COUNT; ++row) {
			ManageCellItem info = new ManageCellItem();
			info.infos = new ArrayList<TResInfo>();
			for (int col = 0; col < CELL_COLUMNS; ++col) {
				// Row-major position in the sorted list. For example, row 2, column 1 maps to
				// index 7.
				int index = row * CELL_COLUMNS + col;
				// Only the final row can come out short. Its missing cells are left out instead of
				// being padded.
				if (index < itemSet.size()) {
					info.infos.add(itemSet.get(index));
				}
			}
			mItems.add(info);
		}
	}
	
	 /**
     * Replace the items with the given list, regroup them into rows and refresh the view.
     */
    public void setItemList(ArrayList<TResInfo> itemSet) {

    	// Log the incoming item count.
    	if(itemSet != null) {
    		Log.v(TAG, "ManageAdapter mGridItems count :" + itemSet.size());
    	}

    	// Build up our manageViewCellItems array  of three-item rows.
    	buildManageViewCellItemsByInfos(itemSet);
    	Log.v(TAG, "ManageAdapter mItemSizeCount :" + mItems.size());
    	// Notify our base adapter of the data set change.
    	notifyDataSetChanged();
    }

}
