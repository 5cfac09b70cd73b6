/*
 * Builds a travel overlay from the travelinfoview8 layout with three containers v1, v2 and v3,
 * each holding a single-line first title and a multi-line second title. The constructor only binds
 * views, records v1's inflated size and attaches click delegates. It adds no time or location
 * handling of its own.
 */
package com.jalmetro.activity.view.travel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.textview.MultiLineFontFitTextView;
import com.obrora.activity.R;

public class TravelInfoView8 extends TravelBaseView {

    private String TAG = "TravelInfoView8";

    public TravelInfoView8(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview8, this);
        this.v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // Recorded from v1 as inflated, into the inherited oriwidth and oriheight.
        oriwidth = this.v1.getLayoutParams().width;
        oriheight = this.v1.getLayoutParams().height;

        FontFitTextView v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
        FontFitTextView v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
        FontFitTextView v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

        v1_title1.setOnClickListener(new ViewClickDelegate(this));
        v2_title1.setOnClickListener(new ViewClickDelegate(this));
        v3_title1.setOnClickListener(new ViewClickDelegate(this));

        MultiLineFontFitTextView v1_title2 = (MultiLineFontFitTextView) findViewById(R.id.v1_title2);
        MultiLineFontFitTextView v2_title2 = (MultiLineFontFitTextView) findViewById(R.id.v2_title2);
        MultiLineFontFitTextView v3_title2 = (MultiLineFontFitTextView) findViewById(R.id.v3_title2);

        // The second title of every variant may wrap onto at most three lines.
        v1_title2.setMaxLineNum(3);
        v2_title2.setMaxLineNum(3);
        v3_title2.setMaxLineNum(3);

        // Both title rows on every variant send clicks to a delegate bound to this view.
        v1_title2.setOnClickListener(new ViewClickDelegate(this));
        v2_title2.setOnClickListener(new ViewClickDelegate(this));
        v3_title2.setOnClickListener(new ViewClickDelegate(this));



    }
}
