/*
 * Builds a single-photo link body whose slot has a mask LinkImageView and a heart ImageView over
 * it. Both are filled with asset bitmaps, and then every child is scaled by
 * TPhotoComposeInfo.scale. The base size is 320 by 300, the vertical offset is 6 dip times the
 * scale, and subImage1MaskView exposes the mask. There is no time label.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.brinedor.comlib.TCommUtil;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkBodySecond7 extends LinkBaseView {
	private String TAG = "LinkBodySecond7";

	private LinkImageView image1;
	private LinkImageView maskImageView;

	public LinkBodySecond7(Context context) {
		super(context);

		View.inflate(getContext(), R.layout.linkbodysecond7, this);

		image1 = (LinkImageView) findViewById(R.id.imageView1);
		maskImageView = (LinkImageView) findViewById(R.id.maskView);

		// The asset images are set before the resize, so it scales views that already hold their
		// content.
		maskImageView.setImageBitmap(getBitmapByAssetPath("MRes/link7/f2_land.png"));

		ImageView imageHeart = (ImageView) findViewById(R.id.imageHeart);
		imageHeart.setImageBitmap(getBitmapByAssetPath("MRes/link7/d3_heart.png"));

		resizeChildRecursive(this, TPhotoComposeInfo.scale,
				TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {

		return 320;
	}

	@Override
	public int getOriHeight() {

		return 300;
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

		return TCommUtil.dip2px(ObroRaApplication.appContext, 6)
				* TPhotoComposeInfo.scale;
	}

	@Override
	public UILabel subTimeLabel() {
		return null;
	}

}
