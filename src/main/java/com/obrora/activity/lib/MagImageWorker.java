/*
 * Picks how to load a bitmap, and which cache key to use, based on the type of the data item, on
 * top of the inherited fetcher's processBitmap. A TResInfo tries its own bitmap first and falls
 * back to its icon; a TMagListInfo loads a non-empty listIcon. Any other item is loaded from its
 * string form.
 */
package com.obrora.activity.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.brinedor.comlib.util.ImageFetcher;
import com.calmedex.model.res.TResInfo;

public class MagImageWorker extends ImageFetcher{

	public MagImageWorker(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		Bitmap rtnBitmap = null;
		if (data instanceof TResInfo) {
			TResInfo info = (TResInfo)data;
			try {
				rtnBitmap = info.getIconBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (rtnBitmap == null) {
				String url = info.icon;
				rtnBitmap = super.processBitmap(String.valueOf(url));
			}
			return rtnBitmap;
			
		} else if (data instanceof TMagListInfo) {
			TMagListInfo info = (TMagListInfo)data;
			String url = info.listIcon;
			// A null or empty listIcon skips this branch and falls through to the generic string
			// load at the end.
			if (url!= null && url.length() > 0) {
			
				Log.v("MagImageWorker","MagImageWorker url:" + url );
		        rtnBitmap = super.processBitmap(String.valueOf(url));
		        return rtnBitmap;
			}
		}
		rtnBitmap = super.processBitmap(String.valueOf(data));
        return rtnBitmap;
    }
	
	@Override
	protected String getImageIDofDate(Object data) {
		// Unknown types, and items whose icon field is null, keep this empty key.
		String imageId = "";
		if (data instanceof TResInfo) {
			TResInfo info = (TResInfo)data;
			if (info.icon != null)
				imageId = info.getIcon();
		}
		else if (data instanceof TMagListInfo) {
			
			TMagListInfo info = (TMagListInfo)data;
			if (info.listIcon != null)
				imageId = info.listIcon;
		}
		return imageId;
	}
}
