/*
 * Lays out a weather panel from its inflated layout: three titles, each a multi-line fitting text
 * view limited to three lines, inside three frames. It records the first frame's declared size in
 * inherited fields and routes title clicks through click delegates. It adds no time or location
 * handling of its own.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.MultiLineFontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

public class WeatherInfoView6 extends WeatherBaseView {
    private String TAG = "WeatherInfoView6";
    MultiLineFontFitTextView v1_title1;
    MultiLineFontFitTextView v2_title1;
    MultiLineFontFitTextView v3_title1;

    public WeatherInfoView6(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.weatherinfoview6, this);

        v1_title1 = (MultiLineFontFitTextView) findViewById(R.id.v1_title1);
        v2_title1 = (MultiLineFontFitTextView) findViewById(R.id.v2_title1);
        v3_title1 = (MultiLineFontFitTextView) findViewById(R.id.v3_title1);
        // The casts above require these ids to be MultiLineFontFitTextView in the layout; each is
        // then capped at three lines.
        v1_title1.setMaxLineNum(3);
        v2_title1.setMaxLineNum(3);
        v3_title1.setMaxLineNum(3);

        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // Taken from v1's declared params, so v1 must be present or this throws.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

    }
}
