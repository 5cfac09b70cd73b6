package com.obrora.activity.link.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Metadata of a picked photo: its EXIF capture time ("yyyy:MM:dd HH:mm:ss") and its pixel size.
 */
public class TMetaInfo {
	private String dateTime;
	private int width;
	private int height;

	public TMetaInfo(Context context, Uri uri) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			width = options.outWidth;
			height = options.outHeight;
		} finally {
			in.close();
		}
		in = context.getContentResolver().openInputStream(uri);
		try {
			dateTime = new ExifInterface(in).getAttribute(ExifInterface.TAG_DATETIME);
		} finally {
			in.close();
		}
	}

	/** Null when the photo carries no capture time. */
	public String getDateTime() {
		return dateTime;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
