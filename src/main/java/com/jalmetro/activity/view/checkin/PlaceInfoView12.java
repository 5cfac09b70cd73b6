/*
 * Builds a check-in overlay from the placeinfoview12 layout, which has three FrameLayout variants
 * (v1, v2 and v3), each with two FontFitTextView captions and an icon. The constructor inflates
 * the layout, stores v1's layout size in inherited fields, attaches click delegates to all six
 * captions, and loads the styles_checkin_9 bitmap into every icon. It then calls handleTime with
 * the current date. Later, handleTime writes the time to v1_title1 and handleLocation writes the
 * location title to v1_title2; the other two variants are never updated here.
 */
package com.jalmetro.activity.view.checkin;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import java.util.Date;

import unnamed.GeoAddress;

public class PlaceInfoView12 extends CheckInBaseView {
    private String TAG = "PlaceInfoView12";

    public PlaceInfoView12(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.placeinfoview12, this);
        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // These come from layout params, so they may be the MATCH_PARENT or WRAP_CONTENT constants
        // instead of measured pixels.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;


        FontFitTextView v1title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        FontFitTextView v2title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        FontFitTextView v3title1 = (FontFitTextView) findViewById(R.id.v3_title1);
        // Every caption gets its own delegate bound to this view, so all taps end up in the same
        // handler.
        v1title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        FontFitTextView v1title2 = (FontFitTextView) findViewById(R.id.v1_title2);
        FontFitTextView v2title2 = (FontFitTextView) findViewById(R.id.v2_title2);
        FontFitTextView v3title2 = (FontFitTextView) findViewById(R.id.v3_title2);
        v1title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

        ImageView v1icon1 = (ImageView) findViewById(R.id.v1_icon1);
        ImageView v2icon1 = (ImageView) findViewById(R.id.v2_icon1);
        ImageView v3icon1 = (ImageView) findViewById(R.id.v3_icon1);
        // All three icons are given the same named bitmap, looked up separately for each.
        v1icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));
        v2icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));
        v3icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));

        // Must stay after the lookups above so that v1_title1 exists and shows the current time
        // from the start.
        handleTime(new Date());
    }

    @Override
    public boolean hasTime() {
        return true;
    }

    @Override
    public void handleTime(Date date) {
        Log.v(TAG, TAG + " handle time:" + date.toString());
        FontFitTextView v1title1 = (FontFitTextView) findViewById(R.id.v1_title1);

        if (v1title1 != null) {
            // Two formatTextByType results for the same date are joined with a slash to make one
            // caption.
            String datestr = formatTextByType(date, 102) + "/" + formatTextByType(date, 12);
            handleCaption(datestr, v1title1);
        }
    }

    @Override
    public void handleLocation(GeoAddress address) {
        // Despite its name, this local is the v1_title2 view; nothing is written if the view or
        // the address is null.
        FontFitTextView v1title1 = (FontFitTextView) findViewById(R.id.v1_title2);

        if (v1title1 != null && address != null) {
            handleCaption(address.getLocationTitle(), v1title1);
        }
    }

    @Override
    public boolean hasLocation() {
        return true;
    }
}
