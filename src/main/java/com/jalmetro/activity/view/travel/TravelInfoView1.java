/*
 * Builds a travel card from the travelinfoview1 layout: three frames, each with two auto-fitting
 * titles that send clicks to a ViewClickDelegate bound to this view. It reports through
 * hasLocation that it uses a location. Every handleLocation call writes the address's primary name
 * into the first frame's main title and leaves all other titles as the layout set them.
 */
package com.jalmetro.activity.view.travel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.activity.R;

import unnamed.GeoAddress;

public class TravelInfoView1 extends TravelBaseView {
	private String TAG = "TravelView0";
	public TravelInfoView1(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview1, this);
        
        v1 = (FrameLayout)findViewById(R.id.v1);
        v2 = (FrameLayout)findViewById(R.id.v2);
        v3 = (FrameLayout)findViewById(R.id.v3);
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        
        // The titles are constructor locals, not fields, so any later method that needs one has to
        // find it again by id.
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
        
        

        Log.v(TAG, TAG+" oriwidth param  oriwidth:"+oriwidth);	 
        Log.v(TAG, TAG+" oriwidth param  oriheight :"+oriheight);	 
    }
	
	@Override
	public boolean hasLocation(){
		return true;
	}
	
	@Override
	public void handleLocation(GeoAddress location){
		// This lookup repeats on every call because no reference was kept. It returns null if the
		// layout has no such id, and the check below handles that case.
		FontFitTextView v1_title1 = (FontFitTextView)findViewById(R.id.v1_title1);
		
    	// A null location leaves the title's current text in place; it does not clear it.
    	if(v1_title1 != null&& location != null)
    		handleCaption(location.getPrimaryName(), v1_title1);
    }
}
