/*
 * Builds one body panel of the seventh link style: it inflates its layout, puts fixed asset
 * bitmaps into the title, mask and star images, routes date label taps to a LabelClickListener
 * bound to this view, and then scales every child by the shared compose scale. Callers reach the
 * photo slot, its mask and the date label through the overridden accessors.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import unnamed.DensityUtil;

public class LinkBodySingle7 extends LinkBaseView {

	private String TAG = LinkBodySingle7.class.getSimpleName();
	/**
	 * Photo slot handed out by subImage1; no bitmap is set on it here.
	 */
	private LinkImageView image1;
	private UILabel dateLabel;
	private LinkImageView maskImageView;

	public LinkBodySingle7(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkbodysingle7, this);
		image1 = (LinkImageView) findViewById(R.id.imageView1);

		ImageView titleImageView = (ImageView) findViewById(R.id.titleImageView);
		titleImageView.setImageBitmap(getBitmapByAssetPath("MRes/link7/d5_date.png"));

		dateLabel = (UILabel) findViewById(R.id.datelabel);
		dateLabel.setTextColor(getResources().getColor(R.color.solid_white));
		dateLabel.setOnClickListener(new LabelClickListener(this));

		maskImageView = (LinkImageView) findViewById(R.id.maskView);
		maskImageView.setImageBitmap(getBitmapByAssetPath("MRes/link7/f1_land.png"));
		
		ImageView imageStar = (ImageView) findViewById(R.id.imageStar);
		imageStar.setImageBitmap(getBitmapByAssetPath("MRes/link7/d2_star.png"));

		// Runs last, once every child has been found and given its bitmap, and applies the same
		// factor to both axes.
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public LinkImageView subImage1() {
		return image1;
	}

	@Override
	public LinkImageView subImage1MaskView() {
		return maskImageView;
	}

	@Override
	public float subOffsetY() {
		return DensityUtil.dip2px(ObroRaApplication.appContext, 6.0F) * TPhotoComposeInfo.scale;
	}

	@Override
	public UILabel subDateLabel() {
		return dateLabel;
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 300;
	}
}
