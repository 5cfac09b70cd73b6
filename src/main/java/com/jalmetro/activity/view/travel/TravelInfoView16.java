/*
 * Builds a travel card from the travelinfoview16 layout, with three clickable auto-fitting titles
 * in each of three frames. It reports through hasTime and hasLocation that it uses both. Time and
 * location write to different titles in the first frame: handleTime fills titles 1 and 3, and
 * handleLocation puts the primary name into title 2, so neither update overwrites the other. The
 * constructor writes the time at once. Title 2 keeps its layout text until a location arrives.
 */
package com.jalmetro.activity.view.travel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.activity.R;

import java.util.Date;

import unnamed.GeoAddress;

public class TravelInfoView16 extends TravelBaseView {
	private String TAG = "TravelInfoView16";
	public TravelInfoView16(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview16, this);
        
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
        
        FontFitTextView v1_title3 = (FontFitTextView)findViewById(R.id.v1_title3);
        FontFitTextView v2_title3 = (FontFitTextView)findViewById(R.id.v2_title3);
        FontFitTextView v3_title3 = (FontFitTextView)findViewById(R.id.v3_title3);
        
        v1_title3.setOnClickListener(new ViewClickDelegate(this));
        v2_title3.setOnClickListener(new ViewClickDelegate(this));
        v3_title3.setOnClickListener(new ViewClickDelegate(this));
        
        Date xd = new Date();
        // This runs after every lookup and listener is in place; handleTime finds its own targets
        // by id.
        handleTime(xd);
    }
	
	@Override
	public boolean hasTime(){
		return true;
	}

	@Override
	public void handleTime(Date xd){
		// xd must not be null, because this log line calls toString on it first.
		Log.v(TAG, TAG+" handle time:"+xd.toString());		
		
		FontFitTextView v1_title1 = (FontFitTextView)findViewById(R.id.v1_title1);
		FontFitTextView v1_title3 = (FontFitTextView)findViewById(R.id.v1_title3);
		
    	if(v1_title1 != null) {
    		// The first title takes the type code 101 text and the third title the type code 12
    		// text. The second title is left for location.
    		String firstText = formatTextByType(xd, 101);
    		handleCaption(firstText, v1_title1);
    	}
   	
    	if(v1_title3 != null) {
    		String thirdText = formatTextByType(xd, 12);
    		handleCaption(thirdText, v1_title3);
    	}
	}

    @Override
    public boolean hasLocation(){
		return true;
	}
	
	@Override
	public void handleLocation(GeoAddress location){
		FontFitTextView v1_title2 = (FontFitTextView)findViewById(R.id.v1_title2);

    	// A null location, or a layout without this id, leaves the second title unchanged.
    	if(v1_title2!= null && location != null) {
    		handleCaption(location.getPrimaryName(), v1_title2);
    	}
    }
    
}
