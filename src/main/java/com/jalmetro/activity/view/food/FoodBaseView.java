/*
 * Shared base for the food info views, each holding three alternative frames, v1 to v3, of which
 * only one is shown for the current grid layout type. Subclass constructors inflate a layout,
 * assign the frames and record v1's inflated size; setFrame then stretches all three frames to the
 * new frame, rescales their children and picks the visible one. The first resize scales against
 * the inflated size, later ones against the previous grid code.
 */
package com.jalmetro.activity.view.food;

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

public class FoodBaseView extends BaseView {


	private String TAG = "FoodBaseView";
	/**
	 * Starting at 1 keeps the divisions in setFrame finite until a subclass constructor stores
	 * v1's real inflated size.
	 */
	int oriwidth = 1;
	int oriheight = 1;

	/**
	 * Subclasses must assign all three frames before setFrame's posted task runs, because that
	 * task dereferences each of them.
	 */
	FrameLayout v1;
	FrameLayout v2;
	FrameLayout v3;
	boolean isResized = false;
	String lastGridCode = "";

	public FoodBaseView(Context context) {
		super(context);

	}


	@Override
	public void setFrame(final RectF frame, boolean isAnim) {
		super.setFrame(frame, isAnim);



		// Posted with zero delay on the current thread's looper, so the frames are adjusted after
		// this call and the superclass update return, not inside them.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				{
					FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams)v1.getLayoutParams();


					lp.leftMargin = 0;
					lp.topMargin = 0;

					lp.width = (int)frame.width();
					lp.height = (int)frame.height();
					v1.setLayoutParams(lp);
				}
				{
					FrameLayout.LayoutParams lp =	(FrameLayout.LayoutParams)v2.getLayoutParams();

					lp.leftMargin = 0;
					lp.topMargin = 0;

					lp.width = (int)frame.width();
					lp.height = (int)frame.height();
					v2.setLayoutParams(lp);
				}
				{
					FrameLayout.LayoutParams lp =	(FrameLayout.LayoutParams)v3.getLayoutParams();

					lp.leftMargin = 0;
					lp.topMargin = 0;

					lp.width = (int)frame.width();
					lp.height = (int)frame.height();
					v3.setLayoutParams(lp);
				}



				Log.v(TAG, TAG + " title param:  gridCode:" + gridCode);
				Log.v(TAG, TAG + " title param:  colageinfo scale :" + CollageInfo.scale);

				Log.v(TAG, TAG + " frame param  width:" + frame.width());
				Log.v(TAG, TAG + " frame param  height :" + frame.height());


				// Example: v1 inflated 300 wide and a 600-wide frame give wProgress 2.0.
				float wProgress = frame.width()/(float)oriwidth;

				float hProgress = frame.height()/(float) oriheight;


				// first pass scales from the inflated size, later passes by the grid size change
				if( !isResized ){


					// v2 gets half the height factor and v3 half the width factor; with both
					// factors at 2.0, v3's children scale by 1.0 across and 2.0 down.
					resizeChildRecursive(v1, wProgress, hProgress);
					resizeChildRecursive(v2, wProgress, hProgress*0.5f);
					resizeChildRecursive(v3, wProgress*0.5f, hProgress);
					isResized = true;
				}else{
					int last_w = BaseView.widthFromCode(lastGridCode);
					int last_h = BaseView.heightFromCode(lastGridCode);

					int now_w = BaseView.widthFromCode(gridCode);
					int now_h = BaseView.heightFromCode(gridCode);


					 // If widthFromCode gives 2 for the last code and 1 for the current one,
					 // children shrink to half width; this needs lastGridCode from the previous
					 // pass.
					 wProgress = now_w / (float)last_w;
					 hProgress = now_h / (float)last_h;
					resizeChildRecursive(v1, wProgress, hProgress);
					resizeChildRecursive(v2, wProgress, hProgress);
					resizeChildRecursive(v3, wProgress, hProgress);
				}



				GRID_LAYOUT_TYPE layoutType = layoutType();
				boolean showv1 = (layoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_SQUARE)  || layoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_BIGSQUARE;
				boolean showv2 = (layoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_RECT);
				boolean showv3 = (layoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_LANDSCAPE);

				// Frames that don't match become INVISIBLE and keep their layout space; any layout
				// type other than the four checked hides all three.
				v1.setVisibility( showv1? View.VISIBLE:View.INVISIBLE);
				v2.setVisibility( showv2? View.VISIBLE:View.INVISIBLE);
				v3.setVisibility( showv3? View.VISIBLE:View.INVISIBLE);


				// Stored last, after the ratio above has read the old value, so the next pass
				// compares against this grid.
				lastGridCode = gridCode;


			}
		}, 0);

	}


	/**
	 * Returns null for a null or empty name, a missing asset or an IOException, which is printed
	 * and reported through StaticFlurryEvent; once opened, the stream is closed on both paths.
	 */
	public Bitmap getFoodIconByName(String iconName) {

		if (iconName == null || iconName.length() == 0) {
			return null;
		}
		Bitmap bitmap = null;
		AssetManager am = ObroRaApplication.appContext.getAssets();
		InputStream is = null;
		try {
			is = am.open("materials/food/" + iconName + ".png");

			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is);
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			StaticFlurryEvent.logException(e1);
		}

		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				StaticFlurryEvent.logException(e);
			}
		}

		return bitmap;

	}
}
