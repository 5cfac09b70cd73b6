/*
 * Builds a mood overlay from moodinfoview5 in which each of three alternative frames has a
 * multi-line label capped at four lines and a single-line second label. The multi-line labels are
 * kept as fields and the second labels only as locals, and both sets forward clicks to this view.
 * handleTime writes the date in format type 8 into v1's second label, found again by id on each
 * call. The constructor seeds it once with the current time.
 */
package com.jalmetro.activity.view.mood;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.textview.MultiLineFontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import java.util.Date;

public class MoodInfoView5 extends MoodBaseView {

	private String TAG = "MoodInfoView6";

	// 3 title labels
	MultiLineFontFitTextView v1_title1;
	MultiLineFontFitTextView v2_title1;
	MultiLineFontFitTextView v3_title1;

	public MoodInfoView5(Context context) {
		super(context);

		inflate(getContext(), R.layout.moodinfoview5, this);
		
		v1_title1 = (MultiLineFontFitTextView) findViewById(R.id.v1_title1);
		// All three multi-line labels share the same four-line cap, whichever frame MoodBaseView
		// ends up showing.
		v1_title1.setMaxLineNum(4);

		v2_title1 = (MultiLineFontFitTextView) findViewById(R.id.v2_title1);
		v2_title1.setMaxLineNum(4);
		
		v3_title1 = (MultiLineFontFitTextView) findViewById(R.id.v3_title1);
		v3_title1.setMaxLineNum(4);
		
		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);

		// Layout-declared size of v1, read before any resize, which MoodBaseView uses as the base
		// for its first scale.
		oriwidth = v1.getLayoutParams().width;
		oriheight = v1.getLayoutParams().height;

		v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
		
		
		// These are locals only, so handleTime reaches v1_title2 again through findViewById.
		FontFitTextView v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);

		FontFitTextView v2_title2 = (FontFitTextView) findViewById(R.id.v2_title2);

		FontFitTextView v3_title2 = (FontFitTextView) findViewById(R.id.v3_title2);

		v1_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v2_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

		v3_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

		
		Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
		Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

		// Seeds the v1 date with the current time once all lookups are done.
		handleTime(new Date());
	}

    @Override
    public boolean hasTime() {
	return true;
    }

    @Override
    public void handleTime(Date timedate) {

	// The lookup is null when the layout lacks this id, and in that case no date is written.
	FontFitTextView v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);
	if (v1_title2 != null) {
	    String timestr = formatTextByType(timedate, 8);
	    handleCaption(timestr, v1_title2);
	}
    }
}
