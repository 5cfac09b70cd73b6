/*
 * A food view showing one fixed food icon in each of its three frames, with business-name labels;
 * handleBusiness puts the item name into v1's label only.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.poi.FotoPoiItem;
import com.obrora.activity.R;

public class FoodInfoView5 extends FoodBaseView {

	BusinessNameLabel v1_title1;
	BusinessNameLabel v2_title1;
	BusinessNameLabel v3_title1;
	private String TAG = "FoodInfoView5";


	public FoodInfoView5(Context context) {
		super(context);
		inflate(getContext(), R.layout.foodinfoview5, this);

		v1_title1 = (BusinessNameLabel) findViewById(R.id.v1_title1);
		v2_title1 = (BusinessNameLabel) findViewById(R.id.v2_title1);
		v3_title1 = (BusinessNameLabel) findViewById(R.id.v3_title1);

		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);


		// Taken from v1 once the frames are bound; setFrame's first resize divides the frame size
		// by these values.
		oriwidth = v1.getLayoutParams().width;
		oriheight = v1.getLayoutParams().height;

		v1_title1.setOnClickListener(new ViewClickDelegate(this));
		v2_title1.setOnClickListener(new ViewClickDelegate(this));
		v3_title1.setOnClickListener(new ViewClickDelegate(this));

		Log.v(TAG, TAG +" oriwidth param  oriwidth:" +oriwidth);
		Log.v(TAG, TAG +" oriwidth param  oriheight :" +oriheight);


		ImageView icon1 =(ImageView)findViewById(R.id.v1_icon1);
		ImageView icon2 =(ImageView)findViewById(R.id.v2_icon1);
		ImageView icon3 =(ImageView)findViewById(R.id.v3_icon1);


		// Every frame gets the same icon so each layout variant looks alike; a failed load passes
		// a null bitmap.
		icon1.setImageBitmap(getFoodIconByName("styles_food_5"));
		icon2.setImageBitmap(getFoodIconByName("styles_food_5"));
		icon3.setImageBitmap(getFoodIconByName("styles_food_5"));



	}

	@Override
	public void handleBusiness(FotoPoiItem info) {
		// Skipped when the label is absent from the layout; v2 and v3 labels are not updated here.
		if( v1_title1 != null ){

			handleCaption(info.name, v1_title1);
		}

	}

	@Override
	public boolean hasBusiness() {
		return true;
	}


}
