/*
 * Footer whose split view is painted dark gray, rgb 51, 51, 51, before every child is scaled by
 * the compose scale. It loads no bitmaps and reports a fixed design size of 320 by 69.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkFooter3 extends LinkBaseView {

	public LinkFooter3(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkfooter3, this);
		FrameLayout view = (FrameLayout) findViewById(R.id.splitView);
		view.setBackgroundColor(Color.rgb(51, 51, 51));
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 69;
	}
}
