/*
 * Footer that inflates its layout, puts a bitmap from the link6 assets into its single image, and
 * then scales every child by the compose scale. It reports a fixed design size of 320 by 97, the
 * same as LinkFooter4.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkFooter6 extends LinkBaseView {

	public LinkFooter6(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkfooter6, this);
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageBitmap(getBitmapByAssetPath("MRes/link6/d1.png"));
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 97;
	}
}
