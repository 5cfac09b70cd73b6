/*
 * Builds a mood card from the moodinfoview7 layout. The card has three frames, each topped by a
 * multi-line auto-fitting title limited to three lines. The constructor saves the first frame's
 * size in oriwidth and oriheight and sends title clicks through a ViewClickDelegate bound to this
 * view.
 */
package com.jalmetro.activity.view.mood;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.textview.MultiLineFontFitTextView;
import com.obrora.activity.R;

public class MoodInfoView7 extends MoodBaseView {
	private String TAG = "MoodInfoView7";
	
	MultiLineFontFitTextView v1_title1;
	MultiLineFontFitTextView v2_title1;
	MultiLineFontFitTextView v3_title1;

	public MoodInfoView7(Context context) {
        super(context);
        // The layout must be inflated into this view before any findViewById call, or every lookup
        // below returns null and the first use of a title fails.
        View.inflate(getContext(), R.layout.moodinfoview7, this);
        
        v1_title1 = (MultiLineFontFitTextView)findViewById(R.id.v1_title1);
        v2_title1 = (MultiLineFontFitTextView)findViewById(R.id.v2_title1);
        v3_title1 = (MultiLineFontFitTextView)findViewById(R.id.v3_title1);
        
        v1_title1.setMaxLineNum(3);
        v2_title1.setMaxLineNum(3);
        v3_title1.setMaxLineNum(3);
        
        v1 = (FrameLayout)findViewById(R.id.v1);
        v2 = (FrameLayout)findViewById(R.id.v2);
        v3 = (FrameLayout)findViewById(R.id.v3);
        // These values come from the layout params, not from measurement, so a frame declared
        // match_parent or wrap_content yields -1 or -2 instead of pixels.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;
        
        v1_title1.setOnClickListener(new ViewClickDelegate(this));
        v2_title1.setOnClickListener(new ViewClickDelegate(this));
        v3_title1.setOnClickListener(new ViewClickDelegate(this));

        Log.v(TAG, TAG+" oriwidth param  oriwidth:"+oriwidth);	 
        Log.v(TAG, TAG+" oriwidth param  oriheight :"+oriheight);	 
    }

}
