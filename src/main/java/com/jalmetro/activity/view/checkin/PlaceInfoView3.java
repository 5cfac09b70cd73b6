/*
 * Builds a check-in overlay from the placeinfoview3 layout, which has three FrameLayout variants,
 * each holding one MultiLineFontFitTextView caption limited to two lines. After inflating and
 * storing v1's layout size, the constructor sets the line limit and a click delegate on all three
 * captions, then calls handleTime with the current date. handleLocation writes the location title
 * into v1_title1.
 */
package com.jalmetro.activity.view.checkin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.MultiLineFontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import java.util.Date;

import unnamed.GeoAddress;

public class PlaceInfoView3 extends CheckInBaseView {

    private String TAG = "TravelView0";

    public PlaceInfoView3(Context context) {
        super(context);

        View.inflate(getContext(), R.layout.placeinfoview3, this);

        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // These are read from layout params, so they may be the MATCH_PARENT or WRAP_CONTENT
        // constants rather than pixels.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        MultiLineFontFitTextView v1title1 = (MultiLineFontFitTextView)findViewById(R.id.v1_title1);
        MultiLineFontFitTextView v2title1 = (MultiLineFontFitTextView)findViewById(R.id.v2_title1);
        MultiLineFontFitTextView v3title1 = (MultiLineFontFitTextView)findViewById(R.id.v3_title1);
        // The limit is set before any text arrives, so the first caption already has a two-line
        // cap.
        v1title1.setMaxLineNum(2);
        v2title1.setMaxLineNum(2);
        v3title1.setMaxLineNum(2);
        v1title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        // This class does not override handleTime, so this call runs the inherited version.
        handleTime(new Date());
    }

    @Override
    public void handleLocation(GeoAddress address) {
        MultiLineFontFitTextView v1title1 = (MultiLineFontFitTextView)findViewById(R.id.v1_title1);
        // A null view or a null address skips the update.
        if (v1title1 != null && address != null) {
            handleCaption(address.getLocationTitle(), v1title1);
        }
     }
    @Override
    public boolean hasLocation() {return true;}
}
