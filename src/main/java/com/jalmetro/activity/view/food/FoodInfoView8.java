/*
 * Builds the foodinfoview8 caption overlay: three alternative frames, v1 to v3, each with a
 * clickable BusinessNameLabel and a placeholder food icon. Unlike FoodInfoView6 it has no time
 * hooks. Its only content is a place name, which handleBusiness writes into the v1 title.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.poi.FotoPoiItem;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

public class FoodInfoView8 extends FoodBaseView {

	private String TAG = "FoodInfoView8";

	// 3 title labels
	BusinessNameLabel v1_title1;
	BusinessNameLabel v2_title1;
	BusinessNameLabel v3_title1;

	public FoodInfoView8(Context context) {
		super(context);

		inflate(getContext(), R.layout.foodinfoview8, this);
		
		v1_title1 = (BusinessNameLabel) findViewById(R.id.v1_title1);
		v2_title1 = (BusinessNameLabel) findViewById(R.id.v2_title1);
		v3_title1 = (BusinessNameLabel) findViewById(R.id.v3_title1);

		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);

		// Taken straight after inflation, so these hold v1's size as declared in the layout.
		oriwidth = v1.getLayoutParams().width;
		oriheight = v1.getLayoutParams().height;

		// Every title forwards taps to this view through its own delegate instance.
		v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
		Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

		// at the begin, no content, so set the default icon
		ImageView v1_icon1 = (ImageView) findViewById(R.id.v1_icon1);
		ImageView v2_icon1 = (ImageView) findViewById(R.id.v2_icon1);
		ImageView v3_icon1 = (ImageView) findViewById(R.id.v3_icon1);

		// The same style-named placeholder goes into all three frames until real content is shown.
		v1_icon1.setImageBitmap(getFoodIconByName("styles_food_8"));
		v2_icon1.setImageBitmap(getFoodIconByName("styles_food_8"));
		v3_icon1.setImageBitmap(getFoodIconByName("styles_food_8"));


	}

    @Override
    public boolean hasBusiness() {
	return true;
    }

    @Override
    public void handleBusiness(FotoPoiItem poidata) {
	// The v2 and v3 titles are not touched, and poidata must be non-null because its name is read
	// directly.
	if (v1_title1 != null) {
	    handleCaption(poidata.name, v1_title1);
	}
    }

}
