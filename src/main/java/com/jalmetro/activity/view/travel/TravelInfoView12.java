/*
 * Builds a travel card from the travelinfoview12 layout that shows both time and location in its
 * first frame. Titles 1 and 3 of each frame send clicks to a ViewClickDelegate. Title 2 is never
 * looked up in the constructor, so it gets no listener and is found by id only inside handleTime.
 * The constructor writes the time at once. Location text arrives only through handleLocation,
 * which puts the address's secondary name into the first title.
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

public class TravelInfoView12 extends TravelBaseView {
	private String TAG = "TravelInfoView9";
	
	public TravelInfoView12(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.travelinfoview12, this);
		v1 = (FrameLayout) findViewById(R.id.v1);
		v2 = (FrameLayout) findViewById(R.id.v2); 
		v3 = (FrameLayout) findViewById(R.id.v3);
		oriwidth = v1.getLayoutParams().width;
		oriheight = v1.getLayoutParams().height;

		FontFitTextView v1_title1 = (FontFitTextView) findViewById(R.id.v1_title1);
		FontFitTextView v2_title1 = (FontFitTextView) findViewById(R.id.v2_title1);
		FontFitTextView v3_title1 = (FontFitTextView) findViewById(R.id.v3_title1);

		v1_title1.setOnClickListener(new ViewClickDelegate(this));
		v2_title1.setOnClickListener(new ViewClickDelegate(this));
		v3_title1.setOnClickListener(new ViewClickDelegate(this));
		
		FontFitTextView v1_title3 = (FontFitTextView) findViewById(R.id.v1_title3);
		FontFitTextView v2_title3 = (FontFitTextView) findViewById(R.id.v2_title3);
		FontFitTextView v3_title3 = (FontFitTextView) findViewById(R.id.v3_title3);

		v1_title3.setOnClickListener(new ViewClickDelegate(this));
		v2_title3.setOnClickListener(new ViewClickDelegate(this));
		v3_title3.setOnClickListener(new ViewClickDelegate(this));
		
        Date xd = new Date();

        handleTime(xd);

	}
	
	@Override
	public boolean hasTime(){
		return true;
	}
	
	@Override
	public void handleTime(Date xd){
		Log.v(TAG, TAG+" handle time:"+xd.toString());
		// If the layout has no such id this returns null, and the check below skips the update.
		FontFitTextView v1_title2 = (FontFitTextView) findViewById(R.id.v1_title2);
		
		if(v1_title2 != null) {
			String xday =  formatTextByType(xd, 102);
    		// The caption is the type code 12 text, a slash, then the type code 102 text. Both
    		// parts come from the same Date, so they describe one instant.
    		String secondText = formatTextByType(xd, 12) + "/"  + xday;
    		handleCaption(secondText, v1_title2);
    	} 	
	}

    @Override
    public boolean hasLocation(){
		return true;
	}
	
	@Override
	public void handleLocation(GeoAddress location){
		FontFitTextView v1_title1 = (FontFitTextView)findViewById(R.id.v1_title1);
		
    	// Only the first frame's title is written, and a null location leaves it unchanged.
    	if(v1_title1 != null&& location != null)
    		handleCaption(location.getSecondaryName(), v1_title1);
    }
}
