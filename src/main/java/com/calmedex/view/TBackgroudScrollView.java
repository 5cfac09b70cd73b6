/*
 * Shows a horizontally scrolling row of image buttons, one per added frame item, and reports taps
 * through a callback. One horizontal LinearLayout inside the scroll view holds every item.
 * mCurSelectedItem records which view is marked selected, so a later tap can clear it.
 */
package com.calmedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obrora.activity.R;
import com.calmedex.model.res.TFrameItemInfo;
import com.calmedex.model.res.TResInfo;
import com.calmedex.utility.image.TBitmapUtility;

public class TBackgroudScrollView extends HorizontalScrollView {
	private static final String        TAG              = "TGridStyleScrollView";

	private LinearLayout               mLayout;
	private View                       mCurSelectedItem;
	private TBackgroudScrollView.BackgroudItemSelectedCallback mCallback;

	public TBackgroudScrollView(Context context) {
		super(context);
		init();
	}

	public TBackgroudScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setCallback(TBackgroudScrollView.BackgroudItemSelectedCallback cb) {
		mCallback = cb;
	}

	/**
	 * Marks the child at pos and records it as current without clearing the previously selected
	 * view; positions past the last child are ignored.
	 */
	public void setItemSelected(int pos, Boolean selected) {
		if (pos < mLayout.getChildCount()) {
			View item = mLayout.getChildAt(pos);
			item.setSelected(selected);
			mCurSelectedItem = item;
		}
	}

	/**
	 * Both constructors call this, so the inner row exists before any item is added or selected.
	 */
	private final void init() {
		mLayout = new LinearLayout(getContext());
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mLayout);
	}

	public void addItem(TFrameItemInfo info) {
		// Any exception while inflating or decorating is logged and the item is not added to the
		// row.
		try {
			View fromXML = LayoutInflater.from(getContext()).inflate(
					R.layout.bg_item_view, null);
			ImageButton icon = (ImageButton) fromXML
					.findViewById(R.id.bg_icon);
			icon.setTag(info);

			icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(
						View v) {
					// Tapping the icon that is already selected does nothing, so the callback
					// fires only when the selection changes.
					if (mCurSelectedItem != v) {
						if (mCurSelectedItem != null) {
							mCurSelectedItem
									.setSelected(false);
						}
						mCurSelectedItem = v;
						v.setSelected(true);
						if (mCallback != null) {
							// Reads back the info stored as the tag when this item was added.
							TFrameItemInfo info = ((TFrameItemInfo) v
									.getTag());
							mCallback
									.ItemSelected(info);
						}
					}
				}
			});
			icon.setImageBitmap(TBitmapUtility.
					getRoundedCornerBitmap(info.getIconBitmap(), 15));
			mLayout.addView(fromXML);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void removeAllItems(){
		mLayout.removeAllViews();
	}

	/**
	 * Receives the newly selected item's TFrameItemInfo, which is passed here as a TResInfo.
	 */
	public static interface BackgroudItemSelectedCallback {
		void ItemSelected(TResInfo info);
	}
}
