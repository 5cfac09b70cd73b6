package com.calmedex.model.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import unnamed.AssetBitmapLoader;

/**
 * A collage background: either an image (an asset path for ASSET, a file path otherwise) or a
 * solid colour.
 */
public class TFrameItemInfo extends TResInfo {
	private String imageURL;
	private int color;

	public static TFrameItemInfo ItemByInfo(String name, String icon, EResType resType,
			EResProcessType processType, String image) {
		TFrameItemInfo info = ItemByInfo(name, icon, resType, processType, 0);
		info.imageURL = image;
		return info;
	}

	public static TFrameItemInfo ItemByInfo(String name, String icon, EResType resType,
			EResProcessType processType, int color) {
		TFrameItemInfo info = new TFrameItemInfo();
		info.name = name;
		info.icon = icon;
		info.setResType(resType);
		info.setResProcessType(processType);
		info.color = color;
		return info;
	}

	/** The background image's path; null for a colour. */
	public String getImageURL() {
		return imageURL;
	}

	public int getColor() {
		return color;
	}

	/** The full background image, or null for a colour or an image that cannot be read. */
	public Bitmap getImageBitmap() {
		if (imageURL == null) {
			return null;
		}
		try {
			if (getResType() == EResType.ASSET) {
				return AssetBitmapLoader.loadBitmap(imageURL);
			}
			return BitmapFactory.decodeFile(imageURL);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A w x h preview with corners of the given radius: the image scaled to fill, or the colour.
	 */
	public Bitmap getPreBitmap(int w, int h, int radius) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF bounds = new RectF(0, 0, w, h);
		paint.setColor(imageURL == null ? color : 0xFFFFFFFF);
		canvas.drawRoundRect(bounds, radius, radius, paint);
		Bitmap src = getImageBitmap();
		if (src != null) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), bounds, paint);
		}
		return out;
	}
}
