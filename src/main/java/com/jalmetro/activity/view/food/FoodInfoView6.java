/*
 * Builds a food caption overlay from the foodinfoview6 layout. The layout holds three alternative
 * frames, v1, v2 and v3, and each has a clickable BusinessNameLabel title and a placeholder food
 * icon. The constructor records v1's layout size in oriwidth and oriheight and then seeds the date
 * caption. Later handleTime and handleBusiness calls write only into v1's labels, so the v2 and v3
 * labels keep their layout text.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.poi.FotoPoiItem;
import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import java.util.Date;

public class FoodInfoView6 extends FoodBaseView {

	private String TAG = "FoodInfoView6";

	// 3 title labels
	BusinessNameLabel v1_title1;
	BusinessNameLabel v2_title1;
	BusinessNameLabel v3_title1;

	public FoodInfoView6(Context context) {
		super(context);

		inflate(getContext(), R.layout.foodinfoview6, this);
		
		v1_title1 = (BusinessNameLabel) findViewById(R.id.v1_title1);
		v2_title1 = (BusinessNameLabel) findViewById(R.id.v2_title1);
		v3_title1 = (BusinessNameLabel) findViewById(R.id.v3_title1);

		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);

		// These are read right after inflation and before any resizing, so they hold the size
		// declared in the layout for v1.
		oriwidth = v1.getLayoutParams().width;
		oriheight = v1.getLayoutParams().height;

		// Each title gets its own ViewClickDelegate wrapping this view, so a tap on any of the
		// three frames' titles reaches this view.
		v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));



		Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
		Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

		// at the begin, no content, so set the default icon
		ImageView v1_icon1 = (ImageView) findViewById(R.id.v1_icon1);
		ImageView v2_icon1 = (ImageView) findViewById(R.id.v2_icon1);
		ImageView v3_icon1 = (ImageView) findViewById(R.id.v3_icon1);

		// All three frames start with the same placeholder bitmap, named after this style, until
		// content replaces it.
		v1_icon1.setImageBitmap(getFoodIconByName("styles_food_6"));
		v2_icon1.setImageBitmap(getFoodIconByName("styles_food_6"));
		v3_icon1.setImageBitmap(getFoodIconByName("styles_food_6"));

		// Seeds the v1 date caption with the current time; a later handleTime call with another
		// date overwrites it.
		handleTime(new Date());
	}

    @Override
    public boolean hasTime() {
	return true;
    }

    @Override
    public void handleTime(Date timedate) {

	// The date label is looked up again on each call instead of being kept as a field, and the
	// null check lets a layout without this id skip the date.
	FontFitTextView v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);
	
	if (v1_title2 != null) {
	    // Type code 6 selects this view's date format within formatTextByType.
	    String timestr = formatTextByType(timedate, 6);
	    handleCaption(timestr, v1_title2);
	}
    }

	
    @Override
    public boolean hasBusiness() {
	return true;
    }

    @Override
    public void handleBusiness(FotoPoiItem poidata) {
	// Only the v1 title gets the place name. poidata is dereferenced here, so callers must pass a
	// non-null item.
	if (v1_title1 != null) {
	    handleCaption(poidata.name, v1_title1);
	}

    }

}
