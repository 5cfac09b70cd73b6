/*
 * Displays a formatted date in the first title of an inflated weather panel with three titles and
 * three frames. The constructor stores the first frame's declared size in inherited fields and
 * routes title clicks through click delegates. It then calls handleTime once with the current
 * moment. Each handleTime call formats the Date with format type 101 and writes it into the first
 * title, if the layout has one.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import java.util.Date;

public class WeatherInfoView9 extends WeatherBaseView {
    private String TAG = "WeatherInfoView9";
    FontFitTextView v1_title1;
    FontFitTextView v2_title1;
    FontFitTextView v3_title1;


    public WeatherInfoView9(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.weatherinfoview9, this);

        v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

        v1 = (FrameLayout) findViewById(R.id.v1);

        v2 = (FrameLayout) findViewById(R.id.v2);

        v3 = (FrameLayout) findViewById(R.id.v3);


        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);
        // Runs after the lookups, so the title shows a date as soon as the panel is built.
        handleTime(new Date());

    }


    @Override
    public boolean hasTime() {
        return true;
    }

    @Override
    public void handleTime(Date value) {
        // value must be non-null, as toString is called on it before anything else.
        Log.v(TAG, TAG + " handle time:" + value.toString());
        // Looked up again on each call rather than read from the field set in the constructor.
        FontFitTextView tv = (FontFitTextView) findViewById(R.id.v1_title1);
        if( tv != null ) {
            String dateString = formatTextByType(value, 101);
            handleCaption(dateString, tv );
        }


    }
}
