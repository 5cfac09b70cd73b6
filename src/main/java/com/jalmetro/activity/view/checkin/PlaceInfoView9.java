/*
 * Builds a check-in overlay from the placeinfoview9 layout, which has three FrameLayout variants
 * (v1, v2 and v3), each with one FontFitTextView caption and an icon. The constructor inflates the
 * layout, stores v1's layout size in inherited fields, attaches a click delegate to each caption,
 * and loads styles_checkin_9 into every icon. It makes no handleTime call. handleLocation writes
 * the location title into v1_title1 only.
 */
package com.jalmetro.activity.view.checkin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import unnamed.GeoAddress;

public class PlaceInfoView9 extends CheckInBaseView {
    private String TAG = "TravelView0";

    public PlaceInfoView9(Context context) {
        super(context);

        View.inflate(getContext(), R.layout.placeinfoview9, this);

        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // Taken from layout params, so these may be the MATCH_PARENT or WRAP_CONTENT constants
        // rather than pixels.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        FontFitTextView v1title1 = (FontFitTextView)findViewById(R.id.v1_title1);
        FontFitTextView v2title1 = (FontFitTextView)findViewById(R.id.v2_title1);
        FontFitTextView v3title1 = (FontFitTextView)findViewById(R.id.v3_title1);
        v1title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        ImageView v1icon1 = (ImageView) findViewById(R.id.v1_icon1);
        ImageView v2icon1 = (ImageView) findViewById(R.id.v2_icon1);
        ImageView v3icon1 = (ImageView) findViewById(R.id.v3_icon1);
        // The same icon name is resolved separately for each of the three icons.
        v1icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));
        v2icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));
        v3icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));
    }

    @Override
    public void handleLocation(GeoAddress address) {
        // Despite its name, this local holds the v1_title1 view; a null view or null address skips
        // the write.
        FontFitTextView v1title2 = (FontFitTextView)findViewById(R.id.v1_title1);

        if (v1title2 != null && address != null) {
            handleCaption(address.getLocationTitle(), v1title2);
        }

    }
    @Override
    public boolean hasLocation() {return true;}
}
