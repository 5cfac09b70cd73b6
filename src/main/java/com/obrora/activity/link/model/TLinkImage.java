package com.obrora.activity.link.model;

import android.graphics.Bitmap;

/**
 * One photo slot of a link layout: the cropped bitmap and the metadata of the photo it came from.
 */
public class TLinkImage {
	public Bitmap image;
	public TMetaInfo metaInfo;
}
