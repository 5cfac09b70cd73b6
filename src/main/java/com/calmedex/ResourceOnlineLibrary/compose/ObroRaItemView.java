package com.calmedex.ResourceOnlineLibrary.compose;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.comlib.ui.RecyclingImageView;
import com.brinedor.comlib.util.ImageResizer;
import com.calmedex.model.res.TResInfo;

import unnamed.CellSizeHelper;

/**
 * A template's cell in the local and favourite grids: its icon, loaded by the image worker, and
 * a "NEW" mark for a downloaded template not used yet. Its height follows the template's shape
 * at a third of the screen's width.
 */
public class ObroRaItemView extends FrameLayout {
	private final ImageResizer imageWorker;
	private final ObroRaType obroRaType;
	private final RecyclingImageView imageView;
	private final TextView newView;
	private TResInfo itemData;
	private boolean showNew;

	public ObroRaItemView(Activity context, ImageResizer imageWorker, ObroRaType type) {
		super(context);
		this.imageWorker = imageWorker;
		this.obroRaType = type;
		imageView = new RecyclingImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		newView = new TextView(context);
		newView.setText("NEW");
		newView.setTextColor(Color.WHITE);
		newView.setBackgroundColor(0xFFE5404A);
		newView.setVisibility(View.GONE);
		addView(newView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public ObroRaType getCurrentObroRa() {
		return obroRaType;
	}

	public void setShowNew(boolean showNew) {
		this.showNew = showNew;
	}

	public void SetDataItem(TResInfo info) {
		itemData = info;
		boolean isNew = showNew && info instanceof TPhotoComposeInfo && ((TPhotoComposeInfo) info).isOnline
				&& info.useCount == 0;
		newView.setVisibility(isNew ? View.VISIBLE : View.GONE);
		if (imageWorker != null) {
			imageWorker.loadImage(info, imageView);
		}
	}

	public TResInfo getItemData() {
		return itemData;
	}

	/** A third of the screen's width, times the shape's height over width. */
	public int getItemViewHeightByType(ObroRaType type) {
		return CellSizeHelper.getHeight(type, getResources().getDisplayMetrics().widthPixels / 3);
	}

	/** Lays the children out again after the cell's size changed. */
	public void resetLayout() {
		imageView.requestLayout();
		requestLayout();
	}
}
