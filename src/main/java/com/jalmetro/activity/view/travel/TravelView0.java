/*
 * Builds a trip-title overlay from the travelview0 layout with three containers. It keeps their
 * title views in fields so that handleLocation can reach the first one without a lookup. The
 * second container's title wraps to at most four lines. handleLocation turns a geocoded address
 * into a trip caption on v1's title and picks a Chinese or English pattern by locale.
 */
package com.jalmetro.activity.view.travel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.textview.MultiLineFontFitTextView;
import com.obrora.activity.R;

import unnamed.DensityUtil;
import unnamed.GeoAddress;

public class TravelView0 extends TravelBaseView {

    private String TAG = "TravelView0";

    FontFitTextView v1_title1;
    MultiLineFontFitTextView v2_title1;
    FontFitTextView v3_title1;

    public TravelView0(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelview0, this);
        v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        v2_title1 = (MultiLineFontFitTextView) findViewById(R.id.v2_title1);
        v2_title1.setMaxLineNum(4);
        v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);



        this.v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // Read from v1's layout params as inflated, into the inherited oriwidth and oriheight.
        oriwidth = this.v1.getLayoutParams().width;
        oriheight = this.v1.getLayoutParams().height;

        v1_title1.setOnClickListener(new ViewClickDelegate(this));
        v2_title1.setOnClickListener(new ViewClickDelegate(this));
        v3_title1.setOnClickListener(new ViewClickDelegate(this));

        Log.v(TAG, TAG + " oriwidth param  oriwidth:" + oriwidth);
        Log.v(TAG, TAG + " oriwidth param  oriheight :" + oriheight);

    }

    @Override
    public void handleLocation(GeoAddress address) {
        // Skipped when the address is null or the layout lacks v1_title1; the v2 and v3 titles are
        // never set here.
        if(v1_title1 != null && address != null){
            String addrString = address.getAddress();
            String valuestr = "%s Trip";
            // Chinese locales get the pattern %s之旅 and every other locale keeps %s Trip, so an
            // address Paris becomes Paris Trip.
            if(DensityUtil.isChineseLocale()){
                valuestr = "%s之旅";
            }
            String locationvalue = String.format(valuestr, addrString);
            handleCaption(locationvalue, v1_title1);
        }

    }

    @Override
    public boolean hasLocation() {
        return true;
    }

}
