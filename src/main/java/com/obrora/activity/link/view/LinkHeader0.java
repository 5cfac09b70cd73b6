/*
 * Thin header that only inflates its layout and scales it by the compose scale, with no bitmaps,
 * labels or listeners. Its fixed design size is 320 by 6.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkHeader0 extends LinkBaseView {
	private String TAG = LinkHeader0.class.getSimpleName();

	public LinkHeader0(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkheader0, this);
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 6;
	}
}
