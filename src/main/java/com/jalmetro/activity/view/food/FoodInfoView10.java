/*
 * A food view with multi-line auto-fitting titles in its three frames; only v1's title receives
 * the business name passed to handleBusiness.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.widget.FrameLayout;

import com.brinedor.poi.FotoPoiItem;
import com.jalmetro.activity.textview.MultiLineFontFitTextView;
import com.obrora.activity.R;

public class FoodInfoView10 extends FoodBaseView {

	MultiLineFontFitTextView v1_title1;
	MultiLineFontFitTextView v2_title1;
	MultiLineFontFitTextView v3_title1;
	private String TAG = "FoodInfoView8";


	public FoodInfoView10(Context context) {
		super(context);
		inflate(getContext(), R.layout.foodinfoview10, this);

		v1_title1 = (MultiLineFontFitTextView) findViewById(R.id.v1_title1);
		v2_title1 = (MultiLineFontFitTextView) findViewById(R.id.v2_title1);
		v3_title1 = (MultiLineFontFitTextView) findViewById(R.id.v3_title1);

		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);


		oriwidth = v1.getLayoutParams().width;
		oriheight = v1.getLayoutParams().height;

		v1_title1.setOnClickListener(new ViewClickDelegate(this));
		v2_title1.setOnClickListener(new ViewClickDelegate(this));
		v3_title1.setOnClickListener(new ViewClickDelegate(this));

		// v1's title is held at exactly four lines, with its minimum and maximum equal; the other
		// two titles are only capped at four.
		v1_title1.setMinLines(4);
		v1_title1.setMaxLineNum(4);
		v2_title1.setMaxLineNum(4);
		v3_title1.setMaxLineNum(4);


	}

	@Override
	public void handleBusiness(FotoPoiItem info) {
		// Writes the item name into v1's title alone; the v2 and v3 titles are not touched here.
		if( v1_title1 != null ){

			handleCaption(info.name, v1_title1);
		}

	}

	@Override
	public boolean hasBusiness() {
		return true;
	}


}
