/*
 * Footer that inflates its layout, puts a bitmap from the link5 assets into its single image, and
 * then scales every child by the compose scale. It reports a fixed design size of 320 by 57.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkFooter5 extends LinkBaseView {

	public LinkFooter5(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkfooter5, this);
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageBitmap(getBitmapByAssetPath("MRes/link5/d1.png"));
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 57;
	}
}
