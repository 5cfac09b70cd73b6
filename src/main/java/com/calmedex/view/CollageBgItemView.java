/*
 * Renders one selectable background-frame tile: a square preview image, a check icon and a sizing
 * container from the inflated layout. setFrameItemInfo stores the item, sizes the container, draws
 * the preview bitmap and then applies the given selection. The overridden setSelected decides the
 * check icon's visibility, selected and enabled states from the selection flag and from whether
 * the item's name equals "FFFFFF" ignoring case. An item with that name keeps its check icon
 * visible even when unselected.
 */
package com.calmedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.calmedex.model.res.TFrameItemInfo;

import unnamed.DensityUtil;

public class CollageBgItemView extends FrameLayout {

	private String TAG = "CollageBgItemView";

	public CollageBgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public CollageBgItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollageBgItemView(Context context) {
		this(context, null);
	}

	private void initView() {
		inflate(getContext(), R.layout.view_collage_bg_item,this);
		imageBgView = (ImageView) findViewById(R.id.bg_img_view);
		imageCheckView = (ImageView) findViewById(R.id.check_img_view);
		container = (FrameLayout) findViewById(com.brinedor.inapppay.R.id.container);
		// frameItemInfo is still null here, so this takes the non-"FFFFFF" branch and the check
		// icon starts INVISIBLE.
		this.setSelected(false);
	}
	
	TFrameItemInfo frameItemInfo;
	
	ImageView imageBgView;
	ImageView imageCheckView;
	FrameLayout container;
	
	/**
	 * frameItemInfo must be non-null because its fields are read directly. A non-empty image URL
	 * enlarges the tile from a 40dp preview in a 56dp square to a 55dp preview in a 71dp square.
	 * For example, on a 3x screen the square grows from 168px to 213px.
	 */
	public void setFrameItemInfo(TFrameItemInfo frameItemInfo , boolean selected){
		this.frameItemInfo = frameItemInfo;

		int bmpW = DensityUtil.dip2px(getContext(),40);
		int itemWidth = DensityUtil.dip2px(getContext(),56);

		if (!TextUtils.isEmpty(frameItemInfo.getImageURL())) {
			bmpW = DensityUtil.dip2px(getContext(), 55);
			itemWidth = DensityUtil.dip2px(getContext(), 71);
		}


		// The preview is requested as a square, bmpW by bmpW, with an extra 8dp argument.
		imageBgView.setImageBitmap(frameItemInfo.getPreBitmap(bmpW, bmpW, DensityUtil.dip2px(getContext(), 8)));
		this.container.getLayoutParams().width = itemWidth;
		this.container.getLayoutParams().height = itemWidth;
		setSelected(selected);
	}
	
	public TFrameItemInfo getFrameItemInfo() {
		return frameItemInfo;
	}

	/**
	 * When selected, the icon shows; for "FFFFFF" it is unselected and disabled, otherwise
	 * selected and enabled. When unselected, "FFFFFF" still shows the icon, selected but disabled,
	 * and every other item hides it with INVISIBLE, which keeps its layout space.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(selected){
			imageCheckView.setVisibility(VISIBLE);
			if (frameItemInfo != null && frameItemInfo.getName().equalsIgnoreCase("FFFFFF")) {
				imageCheckView.setSelected(false);
				imageCheckView.setEnabled(false);
			}else{
				imageCheckView.setSelected(true);
				imageCheckView.setEnabled(true);
			}
		}else{
			if (frameItemInfo != null && frameItemInfo.getName().equalsIgnoreCase("FFFFFF")) {
				imageCheckView.setVisibility(VISIBLE);
				imageCheckView.setSelected(true);
				imageCheckView.setEnabled(false);
			}else{
				imageCheckView.setVisibility(INVISIBLE);
			}
		}
	}
	
}
