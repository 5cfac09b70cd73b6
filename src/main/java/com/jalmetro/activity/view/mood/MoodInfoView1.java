/*
 * Builds a mood overlay from the moodinfoview1 layout with three alternative frames. Each frame
 * holds two single-line FontFitTextView labels and one MultiLineFontFitTextView. MoodBaseView
 * decides which frame is visible and rescales them, while this class wires the labels, caps the
 * multi-line text per frame and fills the date. handleTime writes two differently formatted
 * strings of the same date into v1's first two labels, and the v2 and v3 labels keep their layout
 * text.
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

public class MoodInfoView1 extends MoodBaseView {

    private String TAG = "MoodInfoView1";

    // 3 title labels for each of the 3 layouts
    FontFitTextView v1_title1;
    FontFitTextView v1_title2;
    MultiLineFontFitTextView v1_title3;

    FontFitTextView v2_title1;
    FontFitTextView v2_title2;
    MultiLineFontFitTextView v2_title3;

    FontFitTextView v3_title1;
    FontFitTextView v3_title2;
    MultiLineFontFitTextView v3_title3;

    public MoodInfoView1(Context context) {
        super(context);

        inflate(getContext(), R.layout.moodinfoview1, this);

        v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);
        v1_title3 = (MultiLineFontFitTextView) findViewById(R.id.v1_title3);
	// v1 and v2 allow up to three lines, while v3, the frame MoodBaseView shows for the landscape
	// grid type, allows one.
	v1_title3.setMaxLineNum(3);

        v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        v2_title2 = (FontFitTextView) findViewById(R.id.v2_title2);
        v2_title3 = (MultiLineFontFitTextView) findViewById(R.id.v2_title3);
	v2_title3.setMaxLineNum(3);

        v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);
        v3_title2 = (FontFitTextView) findViewById(R.id.v3_title2);
        v3_title3 = (MultiLineFontFitTextView) findViewById(R.id.v3_title3);
	v3_title3.setMaxLineNum(1);

        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // Read before any setFrame call, so these are the layout-declared size of v1 that
        // MoodBaseView divides by on the first resize.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

        // All nine labels send clicks to this view, each through its own delegate instance.
        v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v1_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v1_title3.setOnClickListener(new BaseView.ViewClickDelegate(this));

        v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2_title3.setOnClickListener(new BaseView.ViewClickDelegate(this));

        v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3_title3.setOnClickListener(new BaseView.ViewClickDelegate(this));

        // Runs last so every label field is already assigned when handleTime reads them.
        handleTime(new Date());
    }

    @Override
    public boolean hasTime() {
	return true;
    }

    @Override
    public void handleTime(Date timedate) {

	if (v1_title1 != null) {
	    // Type codes 11 and 12 produce two formats of the same timestamp, one for each label.
	    String timestr = formatTextByType(timedate, 11);
	    handleCaption(timestr, v1_title1);
	}
	if (v1_title2 != null) {
	    String timestr = formatTextByType(timedate, 12);
	    handleCaption(timestr, v1_title2);
	}
    }
}
