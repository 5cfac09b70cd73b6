/*
 * Builds a travel card from the travelinfoview15 layout, with three frames of two clickable titles
 * and the "styles_travel_15" icon. It reports through hasTime that it shows time. At construction
 * and on every handleTime call it writes three formatted parts of the given Date into the first
 * frame, one per title. A third title, if the layout has one, is found by id only in handleTime
 * and gets no click listener.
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

public class TravelInfoView15 extends TravelBaseView {
	private String TAG = "TravelInfoView15";
	public TravelInfoView15(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview15, this);
        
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
        
        v1_icon1.setImageBitmap(getTravelIconByName("styles_travel_15"));
        v2_icon1.setImageBitmap(getTravelIconByName("styles_travel_15"));
        v3_icon1.setImageBitmap(getTravelIconByName("styles_travel_15"));
        
        Date xd = new Date();
        // This runs after all lookups and icons are set, since handleTime looks up its own targets
        // by id.
        handleTime(xd);
    }
	
	@Override
	public boolean hasTime(){
		return true;
	}

	@Override
	public void handleTime(Date xd){
		// xd must not be null, because toString runs on it here before anything else.
		Log.v(TAG, TAG+" handle time:"+xd.toString());		
		
		FontFitTextView v1_title1 = (FontFitTextView)findViewById(R.id.v1_title1);
    	FontFitTextView v1_title2 = (FontFitTextView)findViewById(R.id.v1_title2);
		// The constructor never looks up this id. If the layout lacks it, findViewById returns
		// null and the third caption is skipped below.
		FontFitTextView v1_title3 = (FontFitTextView)findViewById(R.id.v1_title3);
		
    	if(v1_title1 != null) {
    		// Type codes map one to one onto titles: 13 to the first, 11 to the second and 12 to
    		// the third. All three read the same Date, so they agree on one instant.
    		String firstText = formatTextByType(xd, 13);
    		handleCaption(firstText, v1_title1);
    	}
    	
    	if(v1_title2 != null) {
    		String secondText = formatTextByType(xd, 11);
    		handleCaption(secondText, v1_title2);
    	} 	
    	if(v1_title3 != null) {
    		String thirdText = formatTextByType(xd, 12);
    		handleCaption(thirdText, v1_title3);
    	}
	}
    
}
