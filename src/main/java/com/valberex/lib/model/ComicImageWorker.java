/*
 * Resolves images for the fetcher from bubble and mask-grain models. Each model first tries its
 * own asset icon, and only a null result falls back to the parent loader with the icon string. Any
 * other data goes to the parent as its string form.
 */
package com.valberex.lib.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.util.ImageFetcher;

public class ComicImageWorker extends  ImageFetcher{

	public ComicImageWorker(Context context, int imageSize) {
		
		super(context, imageSize);
		
	}

	@Override
	protected Bitmap processBitmap(Object data)
	{
		Bitmap rtnBitmap = null;
		
		if (data instanceof BubbleModel) {
			
			BubbleModel info = (BubbleModel )data;
			
			try {
				rtnBitmap = info.getIconBitmap();
			} catch(Exception e)
			{
				e.printStackTrace();
                Crashlytics.logException(e);
			}
			
			if (rtnBitmap == null) {
				String url = info.icon;
				// Concatenating with an empty string turns a null icon into the text null instead
				// of passing null.
				rtnBitmap = super.processBitmap(url+"");
			}
			
		}else if (data instanceof MaskGrainModel) {
			
			MaskGrainModel info = (MaskGrainModel )data;
			
			try {
				rtnBitmap = info.getIconBitmap();
			} catch(Exception e)
			{
				e.printStackTrace();
                Crashlytics.logException(e);
			}
			
			if (rtnBitmap == null) {
				String url = info.icon;
				rtnBitmap = super.processBitmap(url+"");
			}
			
		} else {
			rtnBitmap = super.processBitmap(data+"");
		}

		
		return rtnBitmap;
	}
	
	@Override
	protected String getImageIDofDate(Object data) {
		
		// The id is the model's icon, or an empty string when icon is null or the data is neither
		// model type.
		String value = "";
		
		if (data instanceof BubbleModel) {
			
			BubbleModel oper = (BubbleModel) data;
			value=(oper.icon != null) ? oper.icon : "";
			
		}else if (data instanceof MaskGrainModel) {
			
			MaskGrainModel oper = (MaskGrainModel) data;
			value=(oper.icon != null) ? oper.icon : "";
		}
		
		return value;
	}
}
