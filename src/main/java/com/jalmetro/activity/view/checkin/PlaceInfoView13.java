/*
 * Builds a check-in overlay from the placeinfoview13 layout, which has three FrameLayout variants
 * (v1, v2 and v3), each with a title2 caption and an icon. The constructor inflates the layout,
 * stores v1's layout size in inherited fields, attaches click delegates to the three captions, and
 * loads styles_checkin_9 into each icon. This class neither overrides nor calls handleTime, so
 * only handleLocation changes text, writing the location title into v1_title2.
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

public class PlaceInfoView13 extends CheckInBaseView {
    private String TAG = "PlaceInfoView13";

    public PlaceInfoView13(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.placeinfoview13, this);
        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // These are the layout params values, so they may be the MATCH_PARENT or WRAP_CONTENT
        // constants rather than pixels.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        FontFitTextView v1title2 = (FontFitTextView) findViewById(R.id.v1_title2);
        FontFitTextView v2title2 = (FontFitTextView) findViewById(R.id.v2_title2);
        FontFitTextView v3title2 = (FontFitTextView) findViewById(R.id.v3_title2);
        v1title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title2.setOnClickListener(new BaseView.ViewClickDelegate(this));


        ImageView v1icon1 = (ImageView) findViewById(R.id.v1_icon1);
        ImageView v2icon1 = (ImageView) findViewById(R.id.v2_icon1);
        ImageView v3icon1 = (ImageView) findViewById(R.id.v3_icon1);
        // The same named bitmap is looked up three times, once for each variant's icon.
        v1icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));
        v2icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));
        v3icon1.setImageBitmap(getCheckInIconByName("styles_checkin_9"));
    }

    @Override
    public void handleLocation(GeoAddress address) {
        // Despite its name, this local holds v1_title2; a null view or null address leaves it
        // unchanged.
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
