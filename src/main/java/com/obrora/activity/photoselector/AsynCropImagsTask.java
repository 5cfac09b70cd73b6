package com.obrora.activity.photoselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.obrora.application.ObroRaApplication;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes the picked photos in the background, each scaled so its longest side is at most maxPix,
 * and hands them to the delegate in the order of the Uris.
 */
public class AsynCropImagsTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

	public interface CropImagsDelegate {
		void StartProcessing(int requestCode);

		void ProcessFailed(int requestCode);

		void DidProcessed(ArrayList<Bitmap> cropedBitmaps, int requestCode);
	}

	private ArrayList<Uri> mediaItems = new ArrayList<Uri>();
	private int maxPix = 612;
	private int requestCode;
	private CropImagsDelegate mDelegate;

	public void setMediaItems(ArrayList<Uri> items) {
		mediaItems = items;
	}

	public void setMaxPix(int maxPix) {
		this.maxPix = maxPix;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setmDelegate(CropImagsDelegate delegate) {
		mDelegate = delegate;
	}

	@Override
	protected void onPreExecute() {
		if (mDelegate != null) {
			mDelegate.StartProcessing(requestCode);
		}
	}

	@Override
	protected ArrayList<Bitmap> doInBackground(Void... params) {
		Context context = ObroRaApplication.appContext;
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		try {
			for (Uri uri : mediaItems) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				InputStream in = context.getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				int longest = Math.max(options.outWidth, options.outHeight);
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				while (longest / (options.inSampleSize * 2) >= maxPix) {
					options.inSampleSize *= 2;
				}
				in = context.getContentResolver().openInputStream(uri);
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				if (bitmap == null) {
					return null;
				}
				int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
				if (side > maxPix) {
					float scale = (float) maxPix / side;
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
							Math.round(bitmap.getHeight() * scale), true);
					if (scaled != bitmap) {
						bitmap.recycle();
					}
					bitmap = scaled;
				}
				bitmaps.add(bitmap);
			}
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
		return bitmaps;
	}

	@Override
	protected void onPostExecute(ArrayList<Bitmap> result) {
		if (mDelegate == null) {
			return;
		}
		if (result == null) {
			mDelegate.ProcessFailed(requestCode);
		} else {
			mDelegate.DidProcessed(result, requestCode);
		}
	}
}
