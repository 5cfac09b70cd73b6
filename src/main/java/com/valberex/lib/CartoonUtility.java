/*
 * Static helpers that size grid items from the display metrics and check whether a package is
 * installed. The divider width feeds into the item-width calculation.
 */
package com.valberex.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;
import com.obrora.application.ObroRaApplication;

public class CartoonUtility {
	public static int getItemDividerWidth()
	{
		Resources resources = ObroRaApplication.appContext.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		// Density must be strictly above 2.0, so a screen at exactly 2.0 gets 5.
		if (displayMetrics.density > 2.0f) {
			return 10;
		}
		else {
			return 5;
		}
	}
	
	public static int getItemWidth(Context mContext) {
		
		DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
		
		float screenWidth = metric.widthPixels;
		
		// Three items and four dividers share the width: at 1080 pixels and density 3, (1080 - 40)
		// / 3 gives 346 after integer division.
		return (int)(screenWidth - getItemDividerWidth()*4)/3;

	}
	
	public static boolean isInstalled(Context context, String packageName) {
	    boolean bInstalled = false;
	    
	    if( packageName !=null ) {
	        PackageInfo packageInfo = null;
	        try {
	            // A missing package throws NameNotFoundException, which is logged and leaves
	            // packageInfo null, so the result is false; a null name also gives false.
	            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
                Crashlytics.logException(e);
            }
	        
	        if( packageInfo==null ) {
	            bInstalled = false;
	        } else {
	            bInstalled = true;
	        }
	    }
	    
	    return bInstalled;
	}
	
}
