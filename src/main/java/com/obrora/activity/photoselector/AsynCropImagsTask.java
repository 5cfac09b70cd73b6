package com.obrora.activity.photoselector;

import android.net.Uri;

import java.util.ArrayList;

import unnamed.ImageCropTask;

/**
 * The strips screen's name for ImageCropTask: decodes the picked photos in the background, each
 * scaled so its longest side is at most maxPix, and hands them to the delegate in order.
 */
public class AsynCropImagsTask extends ImageCropTask {

	public interface CropImagsDelegate extends CropCallback {
		void ProcessFailed(int requestCode);
	}

	public void setMediaItems(ArrayList<Uri> items) {
		setImageUris(items);
	}

	public void setMaxPix(int maxPix) {
		setMaxPixels(maxPix);
	}

	public void setmDelegate(CropImagsDelegate delegate) {
		setCallback(delegate);
	}
}
