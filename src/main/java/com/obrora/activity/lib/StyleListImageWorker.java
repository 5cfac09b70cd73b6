/*
 * Loads bitmaps for resource list items. For a TResInfo it first tries the object's own icon
 * bitmap and otherwise fetches its icon string through the parent ImageFetcher; any other data
 * goes to the parent as its string form. The image id is the icon for a TResInfo with an icon, and
 * an empty string otherwise.
 */
package com.obrora.activity.lib;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinedor.comlib.util.ImageFetcher;
import com.calmedex.model.res.TResInfo;

public class StyleListImageWorker extends ImageFetcher {

	public StyleListImageWorker(Context context,int width) {
		super(context,width);
	}

	@Override
	protected Bitmap processBitmap(Object data) {

		Bitmap rtnBitmap = null;

		if (data instanceof TResInfo) {
			TResInfo oper = (TResInfo)data;

			try {

				rtnBitmap = oper.getIconBitmap();

			} catch (Exception e) {
				e.printStackTrace();						 
			}

			// Reached when getIconBitmap returned null or threw.
			if (rtnBitmap == null) {
				// //////从缓存中加载
				String url = oper.icon;
				rtnBitmap = super.processBitmap(String.valueOf(url));
			}

		} else {
			rtnBitmap = super.processBitmap(String.valueOf(data));
		}

		return rtnBitmap;
	}

	@Override
	protected String getImageIDofDate(Object data) {
		 String imageId = "";
		 
	        if (data instanceof TResInfo) {
	            TResInfo oper = (TResInfo) data;

	            if (oper.icon != null) {
	                imageId = oper.getIcon();
	            } else {
	                imageId = "";
	            }
	        } else {
	            imageId = "";
	        }

	        return imageId;
	    }

}
