/*
 * Loads bitmaps for the image fetcher, preferring a TResInfo's own icon bitmap and otherwise
 * passing the icon, or any other data, to the parent loader as a string. getImageIDofDate gives
 * the key for an item: the icon of a TResInfo that has one.
 */
package com.obrora.activity.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinedor.comlib.util.ImageFetcher;
import com.calmedex.model.res.TResInfo;

public class StyleListImageWorker extends ImageFetcher {

	public StyleListImageWorker(Context context, int imageSize) {
		super(context, imageSize);
	}
	 

	@Override
	protected Bitmap processBitmap(Object data) {
        Bitmap rtnBitmap = null;
        
        if(data instanceof TResInfo)
        {
            TResInfo info = (TResInfo)data;
            
            try {
            	// Any exception here is printed and swallowed, leaving the result null so the
            	// fallback below runs.
            	rtnBitmap = info.getIconBitmap();
            } catch (Exception e) {
    			e.printStackTrace();
    		}
            
            // fall back to loading the icon from its url
            if (rtnBitmap == null)
			{
            	String url = info.icon;
                rtnBitmap = super.processBitmap(String.valueOf(url));
			}
        }
        else
        {
        
            // Data that is not a TResInfo, such as a plain url, is handed over in its string form.
            rtnBitmap = super.processBitmap(String.valueOf(data));
        }
        
        return rtnBitmap;
	}

	@Override
	protected String getImageIDofDate(Object data) {
        String s = "";
        
        if(data instanceof TResInfo)
        {
            TResInfo oper = (TResInfo)data;
            if(oper.icon != null)
                s = oper.getIcon();
        }
        
        return s;
	}
	
	
	
}
