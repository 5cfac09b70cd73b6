/*
 * Builds a weather panel by inflating its layout into itself and wiring three title text views and
 * three frames from it. The constructor records the first frame's declared size and routes title
 * clicks through click delegates. It then fills the date caption at once. Later, handleLocation
 * writes an address's city into the first title, and handleTime writes a formatted date into a
 * second caption of the first frame.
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

import unnamed.GeoAddress;

public class WeatherInfoView10 extends WeatherBaseView {
     private String TAG = "WeatherInfoView10";
     FontFitTextView v1_title1;
     FontFitTextView v2_title1;
     FontFitTextView v3_title1;



    public WeatherInfoView10(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.weatherinfoview10, this);

        v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // oriwidth and oriheight are inherited fields copied from v1's declared layout params. A
        // match_parent width is stored as -1, not as pixels, and v1 must exist in the layout or
        // this line throws.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);
        handleTime(new Date());

    }

    @Override
    public boolean hasLocation() {
        return true;
    }

    @Override
    public void handleLocation(GeoAddress value) {
        if (v1_title1 != null && value != null)
            handleCaption(value.getCity(), v1_title1 );
    }


    @Override
    public boolean hasTime() {
        return true;
    }

    @Override
    public void handleTime(Date value) {
        // value must be non-null, because toString is called on it for logging before any check.
        Log.v(TAG, TAG + " handle time:" + value.toString());

        // Looked up on each call rather than kept in a field; a layout without v1_title2 leaves
        // the date unshown.
        FontFitTextView v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);

        if( v1_title2 != null ) {
            Log.v(TAG, TAG + " handle time2:" + value.toString());
            String dateString = formatTextByType(value, 6);
            handleCaption(dateString, v1_title2);
        }


    }
}
