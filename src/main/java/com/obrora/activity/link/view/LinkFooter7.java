/*
 * Footer for the seventh link style: it fills a bottom image and a logo image from the link7
 * assets, then scales every child by the compose scale. It reports a fixed design size of 320 by
 * 88.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkFooter7 extends LinkBaseView {

	public LinkFooter7(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkfooter7, this);

		ImageView bottom = (ImageView) findViewById(R.id.imageViewBottom);
		// The same asset that LinkHeader7 shows in its logo image.
		bottom.setImageBitmap(getBitmapByAssetPath("MRes/link7/d1_up_bottom.png"));

		ImageView imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
		imageViewLogo.setImageBitmap(getBitmapByAssetPath("MRes/link7/d6_logo.png"));

		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 88;
	}
}
