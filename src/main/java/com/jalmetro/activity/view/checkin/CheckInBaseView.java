/*
 * Sizes and toggles three FrameLayout layers, v1, v2 and v3, whenever the frame is set, and loads
 * check-in icons and flag images from the app's assets. setFrame defers its work to the calling
 * thread's looper. The posted task stretches all three layers to the frame, scales their children
 * with resizeChildRecursive, and shows only the layer that matches layoutType(). The first call
 * scales by frame size over oriwidth and oriheight; later calls scale by the ratio between the
 * current and previous grid codes, kept in lastGridCode.
 */
package com.jalmetro.activity.view.checkin;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.ad.StaticFlurryEvent;
import com.jalmetro.activity.model.data.CollageInfo;
import com.jalmetro.activity.model.enums.GRID_LAYOUT_TYPE;
import com.jalmetro.activity.view.BaseView;
import com.obrora.application.ObroRaApplication;

import java.io.IOException;
import java.io.InputStream;

public class CheckInBaseView extends BaseView {

	private String TAG = "CheckInBaseView";

	/**
	 * Divisors for the first scaling pass; at the default of 1 the ratios equal the frame's own
	 * width and height.
	 */
	int oriwidth = 1;
	int oriheight = 1;

	/**
	 * Set after the first scaling pass; from then on each call scales by the ratio between the new
	 * and previous grid codes instead.
	 */
	boolean isResized = false;

	/**
	 * Grid code seen by the last posted task; it stays empty until the first task finishes, and
	 * the first pass never reads it.
	 */
	String lastGridCode = "";

	public CheckInBaseView(Context context) {
		super(context);
	}

	/**
	 * Must be assigned before setFrame's posted task runs, which reads each layer's layout params
	 * as FrameLayout.LayoutParams.
	 */
	FrameLayout v1,v2,v3;

	@Override
	public void setFrame(final RectF rect, boolean animated) {
		super.setFrame(rect, animated);

		// A Handler built here posts to the calling thread's looper, so even with a delay of 0 the
		// task runs only after setFrame returns.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v1.getLayoutParams();
				params.leftMargin = 0;
				params.topMargin = 0;
				params.width = (int) rect.width();
				params.height = (int) rect.height();


				v1.setLayoutParams(params);

				FrameLayout.LayoutParams rectParams = (FrameLayout.LayoutParams) v2.getLayoutParams();
				rectParams.leftMargin = 0;
				rectParams.topMargin = 0;
				rectParams.width = (int) rect.width();
				rectParams.height = (int) rect.height();

				v2.setLayoutParams(rectParams);


				FrameLayout.LayoutParams landscapeParams = (FrameLayout.LayoutParams) v3.getLayoutParams();
				landscapeParams.leftMargin = 0;
				landscapeParams.topMargin = 0;
				landscapeParams.width = (int) rect.width();
				landscapeParams.height = (int) rect.height();

				v3.setLayoutParams(landscapeParams);

				Log.v(TAG,TAG + " title param:  gridCode:" + gridCode);

				Log.v(TAG,TAG + " title param:  colageinfo scale :" + CollageInfo.scale);

				Log.v(TAG,TAG + " frame param  width:" + rect.width());

				Log.v(TAG,TAG + " frame param  height :" + rect.height());


				float ratiowidth = rect.width()/oriwidth;
				float ratioheight = rect.height()/ oriheight;



				if (!isResized) {

					resizeChildRecursive(v1, ratiowidth, ratioheight);

					// On the first pass v2 gets half the height ratio and v3 half the width ratio;
					// with a 600x600 frame and divisors of 1, v1 is scaled by 600 and 600, v2 by
					// 600 and 300, and v3 by 300 and 600.
					resizeChildRecursive(v2, ratiowidth, ratioheight * 0.5f);

					resizeChildRecursive(v3, ratiowidth * 0.5f, ratioheight);

					isResized = true;

				} else {

					int lastgridwidth = widthFromCode(lastGridCode);
					int lastgridHeight = heightFromCode(lastGridCode);

					int gridwidth = widthFromCode(gridCode);
					int gridHeight = heightFromCode(gridCode);


					// Example: if the last code yields width 2 and the new one 4, every layer is
					// scaled by 2.0 across; the same code twice yields ratios of 1.0.
					float ratioLastwidth =  (float)(gridwidth)/lastgridwidth;
					float ratioLastheight = (float)(gridHeight)/lastgridHeight;

					resizeChildRecursive(v1, ratioLastwidth, ratioLastheight);

					resizeChildRecursive(v2, ratioLastwidth, ratioLastheight);

					resizeChildRecursive(v3, ratioLastwidth, ratioLastheight);


				}

				// Only one layer becomes visible: v1 for SQUARE or BIGSQUARE, v2 for RECT, v3 for
				// LANDSCAPE; any other type hides all three.
				GRID_LAYOUT_TYPE layoutType = layoutType();

				boolean showsquare = (layoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_SQUARE || layoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_BIGSQUARE);

				boolean showrect = (layoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_RECT);

				boolean showlandscape = (layoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_LANDSCAPE);

				v1.setVisibility(showsquare?View.VISIBLE:View.INVISIBLE);

				v2.setVisibility(showrect?View.VISIBLE:View.INVISIBLE);

				v3.setVisibility(showlandscape?View.VISIBLE:View.INVISIBLE);


				// Stored last, so the next call's ratios compare against this call's grid code.
				lastGridCode = gridCode;

			}
		}, 0);

	}

	/**
	 * Loads materials/checkin/<iconName>.png; returns null for a null or empty name, when the
	 * asset cannot be opened, or when decodeStream cannot decode it, and open failures are printed
	 * and sent to StaticFlurryEvent.logException.
	 */
	public Bitmap getCheckInIconByName(String iconName) {
		if (iconName==null||iconName.length()==0) {
			return null;
		}

		Bitmap myBitmap = null;
		InputStream is = null;
		AssetManager assetManager = ObroRaApplication.appContext.getAssets();

		try {
			is = assetManager.open("materials/checkin/"+ iconName +".png");

			if (is!=null) {
				myBitmap = BitmapFactory.decodeStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}
		// Closed after the try block, so the stream is released whether or not decoding produced a
		// bitmap; a close failure is logged the same way and the bitmap is still returned.
		if (is!=null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				StaticFlurryEvent.logException(e);
			}
		}
		return myBitmap;
	}
	
	
	/**
	 * Reads flags/<name>.png with the name lower-cased, so "US" and "us" both load flags/us.png;
	 * null and error handling match getCheckInIconByName.
	 */
	public Bitmap getFlagIconByName(String flagName) {
		if (flagName==null||flagName.length()==0) {
			return null;
		}

		Bitmap myBitmap = null;
		InputStream is = null;
		AssetManager assetManager = ObroRaApplication.appContext.getAssets();
		try {
			is = assetManager.open("flags/"+ flagName.toLowerCase() +".png");
			if (is!=null) {
				myBitmap = BitmapFactory.decodeStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}
		if (is!=null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				StaticFlurryEvent.logException(e);
			}
		}
		return myBitmap;
	}

}
