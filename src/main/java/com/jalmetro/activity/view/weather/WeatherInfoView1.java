/*
 * Builds a weather overlay from the weatherinfoview1 layout and keeps the three second-title views
 * in fields. It binds containers v1, v2 and v3 and records v1's inflated size for the base class's
 * frame scaling. Weather readings come through the inherited handleWeather, while handleLocation
 * writes the geocoded address into v1's second title.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.activity.R;

import unnamed.GeoAddress;

public class WeatherInfoView1 extends WeatherBaseView {

    private String TAG = "MoodInfoView8";

    FontFitTextView v1_title2;
    FontFitTextView v2_title2;
    FontFitTextView v3_title2;

    public WeatherInfoView1(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.weatherinfoview1, this);
        v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);
        v2_title2 = (FontFitTextView) findViewById(R.id.v2_title2);
        v3_title2 = (FontFitTextView) findViewById(R.id.v3_title2);

        this.v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // These become the baseline that setFrame divides the first frame size by.
        oriwidth = this.v1.getLayoutParams().width;
        oriheight = this.v1.getLayoutParams().height;

        v1_title2.setOnClickListener(new ViewClickDelegate(this));
        v2_title2.setOnClickListener(new ViewClickDelegate(this));
        v3_title2.setOnClickListener(new ViewClickDelegate(this));

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

    }

    @Override
    public void handleLocation(GeoAddress address) {
        // A null address or a missing v1_title2 leaves the caption as it is; the v2 and v3 titles
        // are not set here.
        if(v1_title2 != null && address != null){
            handleCaption(address.getAddress(), v1_title2);
        }
    }

    @Override
    public boolean hasLocation() {
        return true;
    }

}
