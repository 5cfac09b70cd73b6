/*
 * Builds a text-only mood overlay from moodinfoview2. Each of the three alternative frames holds
 * one multi-line label capped at four lines and wired to this view's click delegate. The class
 * overrides no content hooks, so the labels keep whatever text the layout or other callers set,
 * while MoodBaseView handles sizing and which frame is visible.
 */
package com.jalmetro.activity.view.mood;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.MultiLineFontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

public class MoodInfoView2 extends MoodBaseView {

    private String TAG = "MoodInfoView2";

    // 3 title labels
    MultiLineFontFitTextView v1_title1;
    MultiLineFontFitTextView v2_title1;
    MultiLineFontFitTextView v3_title1;

    public MoodInfoView2(Context context) {
        super(context);

        inflate(getContext(), R.layout.moodinfoview2, this);

        v1_title1 = (MultiLineFontFitTextView) findViewById(R.id.v1_title1);
	// The same four-line cap applies in all three frames, including the landscape frame v3.
	v1_title1.setMaxLineNum(4);

        v2_title1 = (MultiLineFontFitTextView) findViewById(R.id.v2_title1);
	v2_title1.setMaxLineNum(4);

        v3_title1 = (MultiLineFontFitTextView) findViewById(R.id.v3_title1);
	v3_title1.setMaxLineNum(4);

        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // Captured before any setFrame call, because MoodBaseView's first resize divides the new
        // frame size by these.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);
    }

}
