/*
 * Builds a mood overlay from moodinfoview6 with one single-line FontFitTextView per alternative
 * frame, all forwarding clicks to this view. The only content it fills is the date. handleTime
 * renders the given Date with format type 8, the same type MoodInfoView5 uses, into v1's label,
 * and the constructor calls it once with the current time.
 */
package com.jalmetro.activity.view.mood;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import java.util.Date;

public class MoodInfoView6 extends MoodBaseView {

	private String TAG = "MoodInfoView6";

	// 3 title labels
	FontFitTextView v1_title1;
	FontFitTextView v2_title1;
	FontFitTextView v3_title1;

	public MoodInfoView6(Context context) {
		super(context);

		inflate(getContext(), R.layout.moodinfoview6, this);
		
		v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
		v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
		v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);

		// Read before any setFrame call, so MoodBaseView scales from v1's layout-declared size.
		oriwidth = v1.getLayoutParams().width;
		oriheight = v1.getLayoutParams().height;

		v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		

		Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
		Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

		
		// Called after the label fields are assigned, because handleTime reads v1_title1.
		handleTime(new Date());
	}

    @Override
    public boolean hasTime() {
	return true;
    }

    @Override
    public void handleTime(Date timedate) {

	
	// The v2 and v3 titles are not updated here, so only the v1 frame shows the date.
	if (v1_title1 != null) {
	    String timestr = formatTextByType(timedate, 8);
	    handleCaption(timestr, v1_title1);
	}
    }
}
