/*
 * Builds a mood card from the moodinfoview8 layout, with three frames of single-line auto-fitting
 * titles, and reports through hasTime that it shows time. The constructor writes the current time
 * into the first frame's title at once, and each later handleTime call rewrites only that title.
 * The v2 and v3 titles get click handling but no text from this class.
 */
package com.jalmetro.activity.view.mood;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.activity.R;

import java.util.Date;

public class MoodInfoView8 extends MoodBaseView {
	private String TAG = "MoodInfoView8";
	
	FontFitTextView v1_title2;
	FontFitTextView v2_title2;
	FontFitTextView v3_title2;

	public MoodInfoView8(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.moodinfoview8, this);
        
        v1_title2 = (FontFitTextView)findViewById(R.id.v1_title2);
        v2_title2 = (FontFitTextView)findViewById(R.id.v2_title2);
        v3_title2 = (FontFitTextView)findViewById(R.id.v3_title2);

        
        v1 = (FrameLayout)findViewById(R.id.v1);
        v2 = (FrameLayout)findViewById(R.id.v2);
        v3 = (FrameLayout)findViewById(R.id.v3);
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;
        
        v1_title2.setOnClickListener(new ViewClickDelegate(this));
        v2_title2.setOnClickListener(new ViewClickDelegate(this));
        v3_title2.setOnClickListener(new ViewClickDelegate(this));

        Log.v(TAG, TAG+" oriwidth param  oriwidth:"+oriwidth);	 
        Log.v(TAG, TAG+" oriwidth param  oriheight :"+oriheight);	
        
        // This call comes last in the constructor because handleTime reads v1_title2, which has to
        // be assigned first.
        Date xd = new Date();
        handleTime(xd);
    }
    
    @Override
    public boolean hasTime(){
		return true;
	}
    
	@Override
	public void handleTime(Date xd){
    	// The null check makes handleTime do nothing if it runs before the field is set. Only
    	// v1_title2 is written, using the text formatTextByType returns for type code 8.
    	if(v1_title2 != null){
    		String ctext= formatTextByType(xd, 8);
    		handleCaption(ctext, v1_title2);
    	}
	}

}
