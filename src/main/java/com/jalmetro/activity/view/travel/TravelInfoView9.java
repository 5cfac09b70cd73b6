/*
 * Builds a time-stamped travel overlay from the travelinfoview9 layout, with three containers v1,
 * v2 and v3, each holding two clickable titles and a shared icon. The constructor binds the views,
 * records v1's inflated size, loads the icon and then calls handleTime with the current date.
 * handleTime formats the date with a single format code and writes it into v1's second title only.
 * hasTime reports the view as time-driven.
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

public class TravelInfoView9 extends TravelBaseView {

    private String TAG = "TravelInfoView9";

    public TravelInfoView9(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview9, this);
        this.v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // oriwidth and oriheight come from v1's inflated layout params only.
        oriwidth = this.v1.getLayoutParams().width;
        oriheight = this.v1.getLayoutParams().height;

        FontFitTextView v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        FontFitTextView v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        FontFitTextView v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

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
        v1_icon1.setImageBitmap(getTravelIconByName("styles_travel_9"));
        v2_icon1.setImageBitmap(getTravelIconByName("styles_travel_9"));
        v3_icon1.setImageBitmap(getTravelIconByName("styles_travel_9"));

        // Runs after all lookups, so the caption starts with the time of construction.
        handleTime(new Date());

    }

    @Override
    public void handleTime(Date date) {

        Log.v(TAG, TAG + " handle time:" + date.toString());
        // The local is named v1_title1 but holds the view with id v1_title2, so the time goes into
        // the second title and the first keeps its layout text.
        FontFitTextView v1_title1 = (FontFitTextView) findViewById(R.id.v1_title2);

        // Format code 6 is passed as is; if the layout lacks v1_title2, the formatted string is
        // discarded.
        String datestr = formatTextByType(date, 6);
        if (v1_title1 != null) {
            handleCaption(datestr, v1_title1);
        }
    }

    @Override
    public boolean hasTime() {
        return true;
    }
}
