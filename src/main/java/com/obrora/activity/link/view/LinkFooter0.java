/*
 * Plain footer that only inflates its layout and scales it by the shared compose scale, with no
 * bitmaps or listeners; its fixed design size is 320 by 2.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkFooter0 extends LinkBaseView {

	public LinkFooter0(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkfooter0, this);
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 2;
	}
}
