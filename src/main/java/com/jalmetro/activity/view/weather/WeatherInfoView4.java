/*
 * Shows a date in two captions of an inflated weather panel with three titled frames. The
 * constructor finds the titles and frames, stores the first frame's declared size in inherited
 * fields, and routes title clicks through click delegates. It then calls handleTime with the
 * current moment. Each handleTime call formats the same Date twice, using format type 101 for the
 * first title and type 6 for the second caption. It skips either caption the layout lacks.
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

public class WeatherInfoView4 extends WeatherBaseView {
    private String TAG = "WeatherInfoView4";
    FontFitTextView v1_title1;
    FontFitTextView v2_title1;
    FontFitTextView v3_title1;


    public WeatherInfoView4(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.weatherinfoview4, this);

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
        // Called last, after the titles are found, so both captions are filled on creation.
        handleTime(new Date());

    }



    @Override
    public boolean hasTime() {
        return true;
    }

    @Override
    public void handleTime(Date value) {
        if( v1_title1 != null ) {
            String dateString = formatTextByType(value, 101);
            handleCaption(dateString, v1_title1);
        }

        // Found again by id on every call rather than stored in a field.
        FontFitTextView v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);
        if( v1_title2 != null ) {
            String dateString = formatTextByType(value, 6);
            handleCaption(dateString, v1_title2);
        }

    }
}
