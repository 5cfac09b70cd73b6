/*
 * Header for the seventh link style: a caption label colored rgb 204, 102, 0, whose taps go to a
 * LabelClickListener bound to this view, plus an image filled from the link7 assets. It reports
 * 320 by 88, the same size as LinkFooter7.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class LinkHeader7 extends LinkBaseView {

	private String TAG = LinkHeader7.class.getSimpleName();
	private CaptionLabel captionLabel;

	public LinkHeader7(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.linkheader7, this);
		captionLabel = (CaptionLabel) findViewById(R.id.title);
		captionLabel.setTextColor(Color.rgb(204, 102, 0));
		captionLabel.setOnClickListener(new LabelClickListener(this));

		ImageView imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
		imageViewLogo.setImageBitmap(getBitmapByAssetPath("MRes/link7/d1_up_bottom.png"));
		// Scaling comes after the caption and image are set up, and it uses one factor for both
		// axes.
		resizeChildRecursive(this, TPhotoComposeInfo.scale, TPhotoComposeInfo.scale);
	}

	@Override
	public int getOriWith() {
		return 320;
	}

	@Override
	public int getOriHeight() {
		return 88;
	}
}
