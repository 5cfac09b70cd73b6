/*
 * Describes one mask-grain resource and loads its bitmaps, either from app assets or, for network
 * resources, from the online file manager by file name. resType defaults to ASSET.
 */
package com.valberex.lib.model;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valberex.lib.MASKGRAIN_TYPE;
import com.crashlytics.android.Crashlytics;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.model.res.EResType;

import java.io.IOException;
import java.io.InputStream;

public class MaskGrainModel {
	
	public MASKGRAIN_TYPE type;
	
	public String icon;
	public String imagePath;
	public String rid;
	public boolean isExistLocal;
	
	protected EResType resType = EResType.ASSET;
	
	/**
	 * Reads only ASSET icons; errors are logged and null is returned.
	 */
	public Bitmap getIconBitmap() throws Exception{
		Bitmap bitmap = null;
		try {
			if (resType ==  EResType.ASSET) {
				
				AssetManager assetManager = ObroRaApplication.appContext.getAssets();
				InputStream is = assetManager.open(icon);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
            Crashlytics.logException(e);
		}
		return bitmap;
	}
	
	public Bitmap getBitmapByPath(String path)
	{
		Bitmap bitmap = null;
		if (resType ==  EResType.NETWORK) {
			// Keeps the name after the last slash: a/b/c.png becomes c.png, and a path with no
			// slash stays whole because index is -1.
			int index = path.lastIndexOf("/");
			String iconFileName =  path.substring(index+1);
			
			// This local shadows the resType field inside this branch.
			EOnlineResType resType = EOnlineResType.MAG_COMIC_MASKGRAIN;
			
			bitmap = FileManager.getInstance().getOnlineBitmapRes(resType,iconFileName);
		}
		else {
			AssetManager assetManager = ObroRaApplication.appContext.getAssets();
			InputStream is = null;
			
			// An open failure is logged, and the null stream still goes to decodeStream.
			try {
				is = assetManager.open(path);
			} catch (IOException e) { 
				e.printStackTrace();
                Crashlytics.logException(e);
			}
			bitmap = BitmapFactory.decodeStream(is);
			
			if (is != null) {
				
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
                    Crashlytics.logException(e);
				}
			}
		}
		return bitmap;
	}
}
