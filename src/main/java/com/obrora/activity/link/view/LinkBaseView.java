package com.obrora.activity.link.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obrora.activity.link.model.TLinkImage;
import com.obrora.activity.link.model.TMetaInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AssetBitmapLoader;

/**
 * Base of the header, body and footer blocks of a link (strip) template. A block is laid out at
 * its design size (getOriWith x getOriHeight) and shows up to two photos, with the time or date
 * they were taken; its labels report taps to the compose fragment.
 */
public abstract class LinkBaseView extends FrameLayout {

	public interface LinkTextClickListener {
		void onLinkTextClicked(View textview, LinkBaseView baseView);
	}

	/** Reports a tap on a label of the owner block to the owner's text click listener. */
	public static class LabelClickListener implements View.OnClickListener {
		private final LinkBaseView owner;

		public LabelClickListener(LinkBaseView owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View view) {
			if (owner.textClickListener != null) {
				owner.textClickListener.onLinkTextClicked(view, owner);
			}
		}
	}

	protected LinkTextClickListener textClickListener;

	public LinkBaseView(Context context) {
		super(context);
	}

	public void setTextClickListener(LinkTextClickListener listener) {
		textClickListener = listener;
	}

	public abstract int getOriWith();

	public abstract int getOriHeight();

	public LinkImageView subImage1() {
		return null;
	}

	public LinkImageView subImage2() {
		return null;
	}

	public LinkImageView subImage1MaskView() {
		return null;
	}

	public float subOffsetY() {
		return 0;
	}

	public UILabel subTimeLabel() {
		return null;
	}

	public UILabel subDateLabel() {
		return null;
	}

	/**
	 * Puts the photos into the block's image views; on the first layout the time and date labels
	 * take the first photo's capture time (later layouts keep the text the user may have edited).
	 */
	public void handleImage(TLinkImage image1, TLinkImage image2, boolean isInit) {
		if (subImage1() != null && image1 != null) {
			subImage1().setImageBitmap(image1.image);
		}
		if (subImage2() != null && image2 != null) {
			subImage2().setImageBitmap(image2.image);
		}
		if (isInit && image1 != null) {
			handleData(image1.metaInfo, null);
		}
	}

	/** Tags the image views with the index tags the fragment swaps photos by. */
	public void handleImageTag(int tag1, int tag2) {
		if (subImage1() != null) {
			subImage1().setTag(tag1);
		}
		if (subImage2() != null) {
			subImage2().setTag(tag2);
		}
	}

	/** Fills the time and date labels from the photo metadata; no capture time leaves them as they are. */
	public void handleData(TMetaInfo metaInfo, Object extra) {
		if (metaInfo == null || metaInfo.getDateTime() == null) {
			return;
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(metaInfo.getDateTime());
		} catch (ParseException e) {
			return;
		}
		if (subTimeLabel() != null) {
			subTimeLabel().setText(new SimpleDateFormat("h:mm a", Locale.US).format(date));
		}
		if (subDateLabel() != null) {
			subDateLabel().setText(new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date));
		}
	}

	/** A decoration image shipped in the assets; null when it is missing. */
	protected Bitmap getBitmapByAssetPath(String path) {
		return AssetBitmapLoader.loadBitmap(path);
	}

	/**
	 * Scales the size and margins of every descendant in place, depth first, from the design size
	 * to the size the block is shown at.
	 */
	protected void resizeChildRecursive(ViewGroup parent, float xScale, float yScale) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			ViewGroup.LayoutParams layout = v.getLayoutParams();
			if (layout.width >= 0) {
				layout.width = (int) (layout.width * xScale + 0.5);
			}
			if (layout.height >= 0) {
				layout.height = (int) (layout.height * yScale + 0.5);
			}
			if (layout instanceof ViewGroup.MarginLayoutParams
					&& (layout instanceof FrameLayout.LayoutParams || layout instanceof RelativeLayout.LayoutParams)) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) layout;
				m.setMargins((int) (m.leftMargin * xScale + 0.5), (int) (m.topMargin * yScale + 0.5),
						(int) (m.rightMargin * xScale + 0.5), (int) (m.bottomMargin * yScale + 0.5));
			}
			v.setLayoutParams(layout);
			if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
				resizeChildRecursive((ViewGroup) v, xScale, yScale);
			}
		}
	}
}
