/*
 * Builds a link body with two photo slots by inflating its layout, finding both LinkImageViews and
 * then scaling every child by TPhotoComposeInfo.scale. It reports an unscaled base size of 310 by
 * 310 and a vertical offset of 6 dip times that scale. For example, if dip2px gives 12 px and the
 * scale is 2, the offset is 24.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.obrora.activity.R;
import com.brinedor.comlib.TCommUtil;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkBodyDouble2 extends LinkBaseView {
	private String TAG = "LinkBodyDouble2";

	private LinkImageView image1;
	private LinkImageView image2;
	private UILabel timeLabel;

	public LinkBodyDouble2(Context context) {
		super(context);

		View.inflate(getContext(), R.layout.linkbodydouble2, this);

		image1 = (LinkImageView) findViewById(R.id.imageView1);
		image2 = (LinkImageView) findViewById(R.id.imageView2);

		// These log the layout sizes from XML before the resize below changes them.
		Log.v(TAG, TAG + " lp width:" + image1.getLayoutParams().width);
		Log.v(TAG, TAG + " lp height:" + image1.getLayoutParams().height);

		// Runs last, so that every inflated child already exists when it is scaled.
		resizeChildRecursive(this, TPhotoComposeInfo.scale,
				TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {

		return 310;
	}

	@Override
	public int getOriHeight() {

		return 310;
	}

	@Override
	public LinkImageView subImage1() {

		return image1;
	}

	@Override
	public LinkImageView subImage2() {

		return image2;
	}

	@Override
	public float subOffsetY() {

		return TCommUtil.dip2px(ObroRaApplication.appContext, 6)
				* TPhotoComposeInfo.scale;
	}

	@Override
	public UILabel subTimeLabel() {
		return timeLabel;
	}

}
