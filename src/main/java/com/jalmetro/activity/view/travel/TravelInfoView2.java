/*
 * Builds a location overlay from the travelinfoview2 layout: three containers v1, v2 and v3, each
 * with a clickable title and the same icon. The constructor binds the containers, records v1's
 * inflated layout size and logs it. handleLocation writes a geocoded address into v1's title only,
 * and hasLocation reports the view as location-driven.
 */
package com.jalmetro.activity.view.travel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.activity.R;

import unnamed.GeoAddress;

public class TravelInfoView2 extends TravelBaseView{

    private String TAG = "TravelInfoView2";

    public TravelInfoView2(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview2, this);
        this.v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // v1's inflated layout width and height become the inherited oriwidth and oriheight; v2
        // and v3 are not measured.
        oriwidth = this.v1.getLayoutParams().width;
        oriheight = this.v1.getLayoutParams().height;

        FontFitTextView v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        FontFitTextView v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        FontFitTextView v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

        v1_title1.setOnClickListener(new ViewClickDelegate(this));
        v2_title1.setOnClickListener(new ViewClickDelegate(this));
        v3_title1.setOnClickListener(new ViewClickDelegate(this));

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

        ImageView v1_icon1 = (ImageView) findViewById(R.id.v1_icon1);
        ImageView v2_icon1 = (ImageView) findViewById(R.id.v2_icon1);
        ImageView v3_icon1 = (ImageView) findViewById(R.id.v3_icon1);
        // All three variants show the icon fetched under the name T2.
        v1_icon1.setImageBitmap(getTravelIconByName("T2"));
        v2_icon1.setImageBitmap(getTravelIconByName("T2"));
        v3_icon1.setImageBitmap(getTravelIconByName("T2"));

    }

    @Override
    public void handleLocation(GeoAddress address) {
        FontFitTextView v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        // A null address, or a layout without v1_title1, leaves the caption unchanged.
        if(v1_title1 != null && address != null){
            handleCaption(address.getAddress(), v1_title1);
        }
    }


    @Override
    public boolean hasLocation() {
        return true;
    }



}
