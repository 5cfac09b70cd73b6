/*
 * Builds a check-in overlay from the placeinfoview1 layout, which has three FrameLayout variants
 * (v1, v2 and v3), each with three FontFitTextView captions. The constructor inflates the layout,
 * stores v1's layout size in inherited fields, attaches a click delegate to every caption, and
 * fills the time caption straight away. After that, handleTime and handleLocation change only v1's
 * captions, always through handleCaption: the time goes to v1_title1, the location title to
 * v1_title2 and the location subtitle to v1_title3. hasTime and hasLocation both return true.
 */
package com.jalmetro.activity.view.checkin;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

import java.util.Date;

import unnamed.GeoAddress;

public class PlaceInfoView1 extends CheckInBaseView {

    private String TAG = "TravelView0";

    public PlaceInfoView1(Context context) {
        super(context);

        // Inflation must happen first, because every findViewById below searches the views it
        // attaches to this view.
        View.inflate(getContext(), R.layout.placeinfoview1, this);
        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // These come from layout params, so they hold the XML width and height, which may be the
        // MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        FontFitTextView v1title1 = (FontFitTextView)findViewById(R.id.v1_title1);
        FontFitTextView v2title1 = (FontFitTextView)findViewById(R.id.v2_title1);
        FontFitTextView v3title1 = (FontFitTextView)findViewById(R.id.v3_title1);
        // All nine captions in all three variants get a delegate bound to this view, so a tap on
        // any of them is handled the same way.
        v1title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title1.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        FontFitTextView v1title2 = (FontFitTextView)findViewById(R.id.v1_title2);
        FontFitTextView v2title2 = (FontFitTextView)findViewById(R.id.v2_title2);
        FontFitTextView v3title2 = (FontFitTextView)findViewById(R.id.v3_title2);
        v1title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title2.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

        FontFitTextView v1title3 = (FontFitTextView)findViewById(R.id.v1_title3);
        FontFitTextView v2title3 = (FontFitTextView)findViewById(R.id.v2_title3);
        FontFitTextView v3title3 = (FontFitTextView)findViewById(R.id.v3_title3);
        v1title3.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v2title3.setOnClickListener(new BaseView.ViewClickDelegate(this));
        v3title3.setOnClickListener(new BaseView.ViewClickDelegate(this));

        // Runs after every lookup and listener is set, so v1_title1 shows the current moment
        // before any outside call to handleTime.
        handleTime(new Date());
    }

    @Override
    public boolean hasTime() {return true;}
    @Override
    public void handleTime(Date date)
    {
        Log.v(TAG, TAG + " handle time:" + date.toString());
        // The caption is looked up again on each call rather than kept in a field; findViewById
        // returns null if the id is not in the layout, and the check below then skips the update.
        FontFitTextView v1title1 = (FontFitTextView)findViewById(R.id.v1_title1);

        if (v1title1 != null)
        {
            // Two formatTextByType results for the same date, joined by a slash, become the single
            // caption text.
            String datestr = formatTextByType(date, 102) + "/" + formatTextByType(date, 12);
            handleCaption(datestr, v1title1);
        }
    }

    @Override
    public void handleLocation(GeoAddress address) {
        FontFitTextView v1title2 = (FontFitTextView)findViewById(R.id.v1_title2);
        FontFitTextView v1title3 = (FontFitTextView)findViewById(R.id.v1_title3);

        // A null address leaves both location captions unchanged; each caption is also checked on
        // its own.
        if (v1title2 != null && address != null ) {
            handleCaption(address.getLocationTitle(), v1title2);
        }

        if (v1title3 != null && address != null) {
            handleCaption(address.getLocationSubtitle(), v1title3);
        }
    }
    @Override
    public boolean hasLocation() {return true;}
}
