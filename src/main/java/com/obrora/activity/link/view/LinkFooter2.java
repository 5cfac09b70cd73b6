/*
 * Footer that inflates its layout, loads a bottom strip bitmap from the link2 assets into its
 * image, and then scales every child by the compose scale. It reports a fixed design size of 320
 * by 75.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkFooter2 extends LinkBaseView {

	public LinkFooter2(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkfooter2, this);
		ImageView bottom = (ImageView) findViewById(R.id.imageView1);
		bottom.setImageBitmap(getBitmapByAssetPath("MRes/link2/im_strip_bottom1.png"));
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 75;
	}
}
