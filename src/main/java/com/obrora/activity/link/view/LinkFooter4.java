/*
 * Footer that inflates its layout, puts a JPEG from the link4 assets into its single image, and
 * then scales every child by the compose scale. It reports a fixed design size of 320 by 97, the
 * same as LinkFooter6.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkFooter4 extends LinkBaseView {

	public LinkFooter4(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkfooter4, this);
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageBitmap(getBitmapByAssetPath("MRes/link4/d1.jpg"));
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
