/*
 * A TextView that, after initGesture() is called, routes touches through a GestureDetector and
 * reports confirmed single taps to an OnTextClickListener. Before that call, touches get the stock
 * TextView handling; horizontal scrolling is reported as unavailable in every direction.
 */
package com.jalmetro.activity.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DailyTextView extends TextView {  
	private static final String TAG = DailyTextView.class.getSimpleName() ;
	
	public DailyTextView(Context context) {
		super(context);
	}
	public DailyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/*
	 * 
	 * textClick
	 */
	public interface OnTextClickListener{
		public void onTextClick(View view);
	}
	private OnTextClickListener textClickListener ; 
	
	public void setTextClickListener(OnTextClickListener textClickListener) {
		this.textClickListener = textClickListener;
	}
	
	public interface TextEventListener{
		
	}
	
	
	
	private TextEventListener textEventListener ;
	public void setOnTextEventListener(TextEventListener textEventListener) {
		this.textEventListener = textEventListener;
	}

	/**
	 * The click listener only fires after this call; each call replaces the detector.
	 */
	public void initGesture(){
		initGesture(getContext());
	}
	private void initGesture(Context context)
	{
		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// Returning true makes the detector report scroll moves as consumed, so
				// onTouchEvent returns without the TextView handler.
				return true;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {
				super.onShowPress(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if(textClickListener != null){
					textClickListener.onTextClick(DailyTextView.this);
				}
				return super.onSingleTapConfirmed(e);
			}

			
		};
		
		gestureDetector = new GestureDetector(context,gestureListener);
	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector consumes skip TextView handling; once a detector exists every event
		// counts as handled, so the rest of the gesture keeps arriving here.
		if(gestureDetector != null && gestureDetector.onTouchEvent(event)){
			return true;
		}
		return super.onTouchEvent(event) || gestureDetector != null;
	}
	
	@Override
	public boolean canScrollHorizontally(int direction) {  
        return false;  
    }  
	private GestureDetector gestureDetector ;

}
