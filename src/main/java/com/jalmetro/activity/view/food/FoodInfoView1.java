/*
 * A food view whose three frames each show a fixed food icon and a price label, and which reports
 * through hasFood that it carries food content.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obrora.activity.R;

public class FoodInfoView1 extends FoodBaseView {

	FoodPriceLabel v1_title1;
	FoodPriceLabel v2_title1;
	FoodPriceLabel v3_title1;
	private String TAG = "FoodInfoView1";

	public FoodInfoView1(Context context) {
		super(context);
		inflate(getContext(), R.layout.foodinfoview1, this);

		v1_title1 = (FoodPriceLabel) findViewById(R.id.v1_title1);
		v2_title1 = (FoodPriceLabel) findViewById(R.id.v2_title1);
		v3_title1 = (FoodPriceLabel) findViewById(R.id.v3_title1);

		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);


		// Read after v1 is bound and before any setFrame call, because the base class scales from
		// this inflated size on its first resize.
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


		// All three frames get the same icon and the same sample price, so whichever frame the
		// layout type shows looks alike.
		icon1.setImageBitmap(getFoodIconByName("styles_food_0"));
		icon2.setImageBitmap(getFoodIconByName("styles_food_0"));
		icon3.setImageBitmap(getFoodIconByName("styles_food_0"));
		v1_title1.setPrice("120");
		v2_title1.setPrice("120");
		v3_title1.setPrice("120");




	}



	/**
	 * Marks this view as one that carries food content.
	 */
	@Override
	public boolean hasFood() {
		return true;
	}
}
