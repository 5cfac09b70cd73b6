/*
 * Builds a travel overlay from the travelinfoview17 layout, which holds three alternative
 * containers v1, v2 and v3, each with two clickable titles and an icon. The constructor binds the
 * containers, records v1's inflated size, wires every title to a click delegate and loads one
 * shared icon. It then stamps the current time. handleTime formats a date twice with different
 * format codes and writes both results into v1's two titles only. hasTime reports the view as
 * time-driven.
 */
package com.jalmetro.activity.view.travel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.activity.R;

import java.util.Date;

public class TravelInfoView17 extends TravelBaseView {

    private String TAG = "TravelInfoView17";

    public TravelInfoView17(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview17, this);
        this.v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // Width and height are read from v1's layout params as inflated, before any frame is
        // applied, and stored in the inherited oriwidth and oriheight.
        oriwidth = this.v1.getLayoutParams().width;
        oriheight = this.v1.getLayoutParams().height;

        FontFitTextView v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        FontFitTextView v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        FontFitTextView v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

        // Each title gets its own delegate instance, all pointing back to this view.
        v1_title1.setOnClickListener(new ViewClickDelegate(this));
        v2_title1.setOnClickListener(new ViewClickDelegate(this));
        v3_title1.setOnClickListener(new ViewClickDelegate(this));

        FontFitTextView v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);
        FontFitTextView v2_title2 = (FontFitTextView) findViewById(R.id.v2_title2);
        FontFitTextView v3_title2 = (FontFitTextView) findViewById(R.id.v3_title2);
        v1_title2.setOnClickListener(new ViewClickDelegate(this));
        v2_title2.setOnClickListener(new ViewClickDelegate(this));
        v3_title2.setOnClickListener(new ViewClickDelegate(this));

        ImageView v1_icon1 = (ImageView) findViewById(R.id.v1_icon1);
        ImageView v2_icon1 = (ImageView) findViewById(R.id.v2_icon1);
        ImageView v3_icon1 = (ImageView) findViewById(R.id.v3_icon1);
        v1_icon1.setImageBitmap(getTravelIconByName("styles_travel_17"));
        v2_icon1.setImageBitmap(getTravelIconByName("styles_travel_17"));
        v3_icon1.setImageBitmap(getTravelIconByName("styles_travel_17"));

        // Called last so that the lookups in handleTime find the inflated titles; the captions
        // start with the time of construction.
        handleTime(new Date());

    }

    @Override
    public void handleTime(Date date) {

        Log.v(TAG, TAG + " handle time:" + date.toString());
        FontFitTextView v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        FontFitTextView v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);

        // Codes 11 and 12 give each title its own rendering of the same date; the null checks skip
        // a title the layout lacks, and v2 and v3 are never written here.
        String datestr = formatTextByType(date, 11);
        if (v1_title1 != null) {
            handleCaption(datestr, v1_title1);
        }

        if (v1_title2 != null) {
            handleCaption(formatTextByType(date, 12), v1_title2);
        }
    }

    @Override
    public boolean hasTime() {
        return true;
    }
}
