/*
 * A food view whose v1 frame shows the business name plus three time captions, with the same food
 * icon in each frame. The constructor fills the time captions with the current date right away,
 * and later handleTime calls refresh them.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.poi.FotoPoiItem;
import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.activity.R;

import java.util.Date;

public class FoodInfoView2 extends FoodBaseView {

	BusinessNameLabel v1_title1;
	BusinessNameLabel v2_title1;
	BusinessNameLabel v3_title1;
	private String TAG = "FoodInfoView2";


	public FoodInfoView2(Context context) {
		super(context);
		inflate(getContext(), R.layout.foodinfoview2, this);

		v1_title1 = (BusinessNameLabel) findViewById(R.id.v1_title1);
		v2_title1 = (BusinessNameLabel) findViewById(R.id.v2_title1);
		v3_title1 = (BusinessNameLabel) findViewById(R.id.v3_title1);

		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);


		// Recorded before any setFrame call, because the base class scales the children from this
		// size on the first resize.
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


		// One icon name for all three frames keeps the layout variants matching; a failed load
		// passes a null bitmap.
		icon1.setImageBitmap(getFoodIconByName("styles_food_2"));
		icon2.setImageBitmap(getFoodIconByName("styles_food_2"));
		icon3.setImageBitmap(getFoodIconByName("styles_food_2"));


		// Called last, after inflation, so the caption views exist when handleTime looks them up.
		handleTime(new Date());
	}

	@Override
	public void handleBusiness(FotoPoiItem info) {
		if( v1_title1 != null ){

			handleCaption(info.name, v1_title1);
		}

	}

	/**
	 * The three captions are looked up on each call, not cached, and one missing from the layout
	 * is skipped by its null check. Each caption gets the date formatted by formatTextByType with
	 * its own type code, in the order title2, title3, title4.
	 */
	@Override
	public void handleTime(Date date) {
		Log.v(TAG, TAG +" handle time:"+date.toString());
		FontFitTextView v1_title2 =(FontFitTextView)findViewById(R.id.v1_title2);
		FontFitTextView v1_title3 =(FontFitTextView)findViewById(R.id.v1_title3);
		FontFitTextView v1_title4 =(FontFitTextView)findViewById(R.id.v1_title4);


		if( v1_title2 != null ){

			handleCaption(formatTextByType(date, 11), v1_title2);
		}

		if( v1_title3 != null ){

			handleCaption(formatTextByType(date, 13), v1_title3);
		}
		if( v1_title4 != null ){

			handleCaption(formatTextByType(date, 12), v1_title4);
		}

	}

	@Override
	public boolean hasBusiness() {
		return true;
	}

	/**
	 * Together with hasBusiness, reports that this view takes both business and time data.
	 */
	@Override
	public boolean hasTime() {
		return true;
	}


}
