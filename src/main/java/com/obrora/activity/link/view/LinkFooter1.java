/*
 * Footer that inflates its layout, shows a bitmap from the link1 asset folder in its log image,
 * and then scales every child by the compose scale. It reports a fixed design size of 320 by 60.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkFooter1 extends LinkBaseView {

	public LinkFooter1(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkfooter1, this);
		ImageView logView = (ImageView) findViewById(R.id.logView);
		logView.setImageBitmap(getBitmapByAssetPath("MRes/link1/d02.png"));
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 60;
	}
}
