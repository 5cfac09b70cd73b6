/*
 * Builds a body panel of the seventh link style with a masked photo slot and a flower image, then
 * scales every child by the shared compose scale. Unlike LinkBodySingle7 it has no date label, and
 * it reports no time label.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import unnamed.DensityUtil;

public class LinkBodyThird7 extends LinkBaseView {

	private String TAG = LinkBodyThird7.class.getSimpleName();
	private LinkImageView image1;
	private LinkImageView maskImageView;

	public LinkBodyThird7(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkbodythird7, this);
		image1 = (LinkImageView) findViewById(R.id.imageView1);
		maskImageView = (LinkImageView) findViewById(R.id.maskView);
		maskImageView.setImageBitmap(getBitmapByAssetPath("MRes/link7/f3_rt.png"));
		ImageView imageFlower = (ImageView) findViewById(R.id.imageFlower);
		imageFlower.setImageBitmap(getBitmapByAssetPath("MRes/link7/d4_flower.png"));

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
		// Offset of 6 dp turned into pixels, then multiplied by the compose scale; if the
		// conversion gives 12 px and the scale is 0.5, the offset is 6.
		return DensityUtil.dip2px(ObroRaApplication.appContext, 6.0F) * TPhotoComposeInfo.scale;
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
	public UILabel subTimeLabel() {
		// Always null, so callers get no time label from this panel.
		return null;
	}
}
