/*
 * Builds a weather panel from its inflated layout with three titles and three frames, and shows
 * the location as text. The constructor records the first frame's declared size and routes title
 * clicks through click delegates, but sets no caption. The first title keeps the text the layout
 * gives it until handleLocation receives a non-null address. That call writes the city and
 * country, joined by a comma.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import unnamed.GeoAddress;

public class WeatherInfoView7 extends WeatherBaseView {
    private String TAG = "WeatherInfoView7";
    FontFitTextView v1_title1;
    FontFitTextView v2_title1;
    FontFitTextView v3_title1;


    public WeatherInfoView7(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.weatherinfoview7, this);

        v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

        v1 = (FrameLayout) findViewById(R.id.v1);

        v2 = (FrameLayout) findViewById(R.id.v2);

        v3 = (FrameLayout) findViewById(R.id.v3);


        // Copied from v1's declared layout params into inherited fields; match_parent would be
        // stored as -1.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);


    }

    @Override
    public boolean hasLocation() {
        return true;
    }

    @Override
    public void handleLocation(GeoAddress value) {
        // For city Paris and country France the caption reads Paris,France, with no space after
        // the comma.
        if (v1_title1 != null && value != null)
            handleCaption(value.getCity() + "," + value.getCountry(), v1_title1 );
    }

}
