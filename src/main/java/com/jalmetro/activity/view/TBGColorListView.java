/*
 * Shows a grid of background swatches and reports which one the user taps. Items come either from
 * TileManager's colour list via setColorList or from any list passed to setListItems. A single
 * GridAdapter is made on first use and reused. Its getView draws an Integer item as a solid colour
 * and a String item as a bitmap, then stores the item as the cell's tag. onItemClick reads that
 * tag back and passes it to the callback registered through setDelete.
 */
package com.jalmetro.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalmetro.activity.model.data.TileManager;
import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.List;

public class TBGColorListView extends FrameLayout implements AdapterView.OnItemClickListener {
	private String TAG = "TBGColorListView";
    
	public interface TBGColorListViewCallBack {
		public void selectedBGColorFromList(Object itemObj);
	}
	
	public GridView gridView;
	private GridAdapter gridAdapter;

	private TBGColorListViewCallBack mCallBack;
	  
	public TBGColorListView(Context context) {
		super(context);
		inflate(getContext(), R.layout.jalmetro_colorlist_view, this);
		gridView = (GridView) findViewById(R.id.gridview);
		init();
	}
	
	
	public TBGColorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.jalmetro_colorlist_view, this);
		init();
	}
	
	public TBGColorListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.jalmetro_colorlist_view, this);
		init();
	}
	
	/**
	 * Registers the receiver of taps. While it is null, onItemClick forwards nothing.
	 */
	public void setDelete(TBGColorListViewCallBack callBack) {
		mCallBack = callBack;
	}
	
	private void init() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		
		
	}
	
	public void setColorList(){
		List<Object> colorItems = TileManager.instance().getColorList();
		
		Log.v(TAG,TAG+" color list count:"+colorItems.size());
		setListItems(colorItems);
	}
	
	public void setListItems(final List<Object> listItems) {
		// The adapter is created and attached only on the first call. Later calls just replace its
		// contents.
		if (gridAdapter == null) {
			gridAdapter = new GridAdapter(getContext());
			gridView.setAdapter(gridAdapter);
		}
		gridAdapter.setListItems(listItems);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mCallBack != null) {
			Object itemObj = null;
			// The tag is the item that getView stored on this cell. Only String or Integer tags
			// reach the callback; a null or other tag is ignored.
			if(view.getTag() != null && (view.getTag() instanceof String || view.getTag() instanceof Integer))
			{
				itemObj = view.getTag();
				
				mCallBack.selectedBGColorFromList(itemObj);
			}
		}
	}

	public class GridAdapter extends BaseAdapter {

		private Context mContext;
		private List<Object> mItems = new ArrayList<Object>();

		@SuppressWarnings("deprecation")
		public GridAdapter(Context context) {
			mContext = context;
		}

		public void setListItems(List<Object> listItems) {
			// Copies the elements into the adapter's own list, so later changes to the caller's
			// list show only after another call. A null list throws here.
			mItems.clear();
			 
			for (int i = 0; i < listItems.size(); i++) {
				Object item = listItems.get(i);
				mItems.add(item);
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.jalmetro_colorlist_item, null);
			}

			ImageView image = (ImageView) convertView.findViewById(R.id.icon);
			Object item = getItem(position);

			// Clears both the colour and the bitmap first, because convertView may be a recycled
			// cell still showing an earlier swatch.
			image.setBackgroundColor(0);

			// set image
			image.setImageBitmap(null);
			if (item instanceof Integer) {
				image.setBackgroundColor((Integer) item);
			} 	else if(item instanceof String){
				String imgPath=(String) item;
				
				// The item name gets the prefix "icon_", so "wood" loads the bitmap named
				// "icon_wood".
				String iconPath="icon_"+imgPath;
				Bitmap bgBitmap=TileManager.getBackgroundBitmapByName(iconPath);

				image.setImageBitmap(bgBitmap);
			
			}

			// Lets onItemClick recover the tapped item without needing the position.
			convertView.setTag(item);
			return convertView;
		}
	}
	
}
