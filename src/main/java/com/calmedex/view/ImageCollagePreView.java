/*
 * Draws a small, non-interactive preview of a collage layout filled with given photos. It inflates
 * an ImageCollageView with touch handling turned off. setData loads the layout and photos into it
 * at a fixed 120dp width, and setSelected forwards the selection to a mask border view.
 */
package com.calmedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obrora.activity.R;
import com.calmedex.model.res.collage.TPhotoCollageComposeInfo;

import java.util.List;

import unnamed.DensityUtil;

public class ImageCollagePreView extends FrameLayout {
	
	private String TAG = "ImageCollagePreView";

	public ImageCollagePreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public ImageCollagePreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageCollagePreView(Context context) {
		this(context, null);
	}

	private void initView() {
		inflate(getContext(),R.layout.image_collage_pre,this);
		imageCollageView = (ImageCollageView) findViewById(R.id.collageview);
		imageCollageView.setHandleTouch(false);

		mask_border = findViewById(R.id.mask_border);
	}
	
	View mask_border;
	TPhotoCollageComposeInfo mComposeInfo; 
	ImageCollageView imageCollageView;
	
	/**
	 * Earlier resources are cleared before new photos are loaded, and then shading is turned off
	 * and both edge and spacing are set to 3dp. The style is applied last. Height is width divided
	 * by the layout's aspect ratio. For example, 120dp is 360px on a 3x screen, and a ratio of 1.5
	 * gives a height of 240px.
	 */
	public void setData(TPhotoCollageComposeInfo composeInfo , List<Bitmap> photos){
		mComposeInfo = composeInfo;
		imageCollageView.clearResource(true);
		imageCollageView.setIsUseShade(false);  
		imageCollageView.setCollageImages(photos, true);
		imageCollageView.changeEdgeDp(3);
		imageCollageView.changeSpaceDp(3);
		

		float maxWidth = DensityUtil.dip2px(getContext(),120);
		int height = (int) ( maxWidth / mComposeInfo.getAspectRatio());
		imageCollageView.setCollageStyle(mComposeInfo,(int)maxWidth,height);
	}
	
	public TPhotoCollageComposeInfo getComposeInfo() {
		return mComposeInfo;
	}
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		mask_border.setSelected(selected);
	}
	
}
