/*
 * Builds a travel card from the travelinfoview10 layout. It has three frames, each with two
 * clickable auto-fitting titles and an icon showing the bitmap getTravelIconByName returns for
 * "styles_travel_10". It reports through hasTime that it shows time. The first frame's titles are
 * filled from the current time when the card is built and rewritten on each handleTime call. The
 * second and third frames get no text from this class.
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

public class TravelInfoView10 extends TravelBaseView {
	private String TAG = "TravelInfoView9";
	public TravelInfoView10(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview10, this);
        
        v1 = (FrameLayout)findViewById(R.id.v1);
        v2 = (FrameLayout)findViewById(R.id.v2);
        v3 = (FrameLayout)findViewById(R.id.v3);
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        
        FontFitTextView v1_title1 = (FontFitTextView)findViewById(R.id.v1_title1);
        FontFitTextView v2_title1 = (FontFitTextView)findViewById(R.id.v2_title1);
        FontFitTextView v3_title1 = (FontFitTextView)findViewById(R.id.v3_title1);
        
        v1_title1.setOnClickListener(new ViewClickDelegate(this));
        v2_title1.setOnClickListener(new ViewClickDelegate(this));
        v3_title1.setOnClickListener(new ViewClickDelegate(this));
        
        
        FontFitTextView v1_title2 = (FontFitTextView)findViewById(R.id.v1_title2);
        FontFitTextView v2_title2 = (FontFitTextView)findViewById(R.id.v2_title2);
        FontFitTextView v3_title2 = (FontFitTextView)findViewById(R.id.v3_title2);
        
        v1_title2.setOnClickListener(new ViewClickDelegate(this));
        v2_title2.setOnClickListener(new ViewClickDelegate(this));
        v3_title2.setOnClickListener(new ViewClickDelegate(this));
        
        ImageView v1_icon1 = (ImageView)findViewById(R.id.v1_icon1);
        ImageView v2_icon1 = (ImageView)findViewById(R.id.v2_icon1);
        ImageView v3_icon1 = (ImageView)findViewById(R.id.v3_icon1);
        
        // The icon is requested once per frame, so each ImageView gets the result of its own call.
        v1_icon1.setImageBitmap(getTravelIconByName("styles_travel_10"));
        v2_icon1.setImageBitmap(getTravelIconByName("styles_travel_10"));
        v3_icon1.setImageBitmap(getTravelIconByName("styles_travel_10"));

        Date xd = new Date();

        // This runs only after inflation, because handleTime finds its titles by id in the
        // inflated layout.
        handleTime(xd);

    }
	
	@Override
	public boolean hasTime(){
		return true;
	}
	
	@Override
	public void handleTime(Date xd){
		// xd must not be null, because this log line calls toString on it before any other step.
		Log.v(TAG, TAG+" handle time:"+xd.toString());		
		
		FontFitTextView v1_title2 = (FontFitTextView)findViewById(R.id.v1_title2);
    	FontFitTextView v1_title1 = (FontFitTextView)findViewById(R.id.v1_title1);

    	if(v1_title2 != null) {
    		// The second title joins two formatted parts of the same Date, type code 6 and then
    		// type code 101, separated by a comma and a space. The first title below takes type
    		// code 4 alone.
    		String secondText = formatTextByType(xd, 6) + ", " + formatTextByType(xd, 101);
    		handleCaption(secondText, v1_title2);
    	} 	
    	if(v1_title1 != null) {
    		String firstText = formatTextByType(xd, 4);
    		handleCaption(firstText, v1_title1);
    	}
	}
}
