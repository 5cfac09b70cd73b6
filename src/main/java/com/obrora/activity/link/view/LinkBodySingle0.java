/*
 * Builds the simplest link body, with one photo slot from its inflated layout and every child
 * scaled by TPhotoComposeInfo.scale. It reports an unscaled size of 308 by 300 and a vertical
 * offset of 6 dip times the scale, and it has no time label.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.obrora.activity.R;
import com.brinedor.comlib.TCommUtil;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkBodySingle0 extends LinkBaseView {
	private String TAG = "LinkBodySingle0";

	private LinkImageView image1;

	public LinkBodySingle0(Context context) {
		super(context);

		View.inflate(getContext(), R.layout.linkbodysingle0, this);

		image1 = (LinkImageView) findViewById(R.id.imageView);

		Log.v(TAG, TAG + " lp width:" + image1.getLayoutParams().width);
		Log.v(TAG, TAG + " lp height:" + image1.getLayoutParams().height);

		// Done after the lookups and logging, so the logged sizes are the unscaled XML values.
		resizeChildRecursive(this, TPhotoComposeInfo.scale,
				TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {

		return 308;
	}

	@Override
	public int getOriHeight() {

		return 300;
	}

	@Override
	public LinkImageView subImage1() {

		return image1;
	}

	@Override
	public float subOffsetY() {

		return TCommUtil.dip2px(ObroRaApplication.appContext, 6)
				* TPhotoComposeInfo.scale;
	}

	@Override
	public UILabel subTimeLabel() {
		return null;
	}

}
