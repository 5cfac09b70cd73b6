/*
 * Builds a check-in overlay from the placeinfoview10 layout, which has three FrameLayout variants
 * (v1, v2 and v3), each with two FontFitTextView captions and an icon. The constructor inflates
 * the layout, stores v1's layout size in inherited fields, attaches a click delegate to all six
 * captions, and loads the styles_checkin_10 bitmap into each variant's icon. It then shows the
 * current time. Later updates touch only v1: handleTime writes v1_title1, and handleLocation
 * writes the location title to v1_title2.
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

public class PlaceInfoView10 extends CheckInBaseView{
    private String TAG = "TravelView0";

    public PlaceInfoView10(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.placeinfoview10, this);
        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // These are read from layout params, so they are the XML values and may be the
        // MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        FontFitTextView v1title1 = (FontFitTextView)findViewById(R.id.v1_title1);
        FontFitTextView v2title1 = (FontFitTextView)findViewById(R.id.v2_title1);
        FontFitTextView v3title1 = (FontFitTextView)findViewById(R.id.v3_title1);
        // Each delegate is bound to this view, so taps on the title of any variant are routed to
        // the same place.
        v1title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        FontFitTextView v1title2 = (FontFitTextView)findViewById(R.id.v1_title2);
        FontFitTextView v2title2 = (FontFitTextView)findViewById(R.id.v2_title2);
        FontFitTextView v3title2 = (FontFitTextView)findViewById(R.id.v3_title2);
        v1title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

        ImageView v1icon1 = (ImageView) findViewById(R.id.v1_icon1);
        ImageView v2icon1 = (ImageView) findViewById(R.id.v2_icon1);
        ImageView v3icon1 = (ImageView) findViewById(R.id.v3_icon1);
        // getCheckInIconByName is called once per icon, so the same name is resolved three times,
        // once for each variant.
        v1icon1.setImageBitmap(getCheckInIconByName("styles_checkin_10"));
        v2icon1.setImageBitmap(getCheckInIconByName("styles_checkin_10"));
        v3icon1.setImageBitmap(getCheckInIconByName("styles_checkin_10"));

        // Called last, once the captions exist, so v1_title1 starts out with the current time.
        handleTime(new Date());
    }

    @Override
    public boolean hasTime() {return true;}
    @Override
    public void handleTime(Date date)
    {
        Log.v(TAG, TAG + " handle time:" + date.toString());
        FontFitTextView v1title1 = (FontFitTextView)findViewById(R.id.v1_title1);

        if (v1title1 != null)
        {
            // The caption is two formatTextByType results for one date, joined by a slash.
            String datestr = formatTextByType(date, 102) + "/" + formatTextByType(date, 12);
            handleCaption(datestr, v1title1);
        }
    }

    @Override
    public void handleLocation(GeoAddress address) {
        // Despite its name, this local holds the v1_title2 view; a null view or a null address
        // skips the write.
        FontFitTextView v1title1 = (FontFitTextView)findViewById(R.id.v1_title2);

        if (v1title1 != null && address != null) {
            handleCaption(address.getLocationTitle(), v1title1);
        }
    }
    @Override
    public boolean hasLocation() {return true;}
}
