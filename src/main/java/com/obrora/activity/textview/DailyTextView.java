/*
 * A TextView that, after initGesture has been called, feeds its touches through a GestureDetector.
 * A confirmed single tap then notifies the TextClickListener, while horizontal scrolling is always
 * refused.
 */
package com.obrora.activity.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DailyTextView extends  TextView{
	
	private static final String TAG = "DailyTextView";

	private GestureDetector gestureDetector;

	private TextClickListener textClickListener;
	
	private TextEventListener textEventListener;
	
	public interface TextClickListener {
		public void onTextClick(View view);
	}
	
	public interface TextEventListener{
		
		
	}
	
	public void setTextClickListener(TextClickListener textClickListener) {
		this.textClickListener = textClickListener;
	}	
	
	public void setOnTextEventListener(TextEventListener textEventListener){
		this.textEventListener = textEventListener;
		
	}

	public DailyTextView(Context context) {
		super(context);
	}	

	public DailyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Must be called before any tap is reported. Until then gestureDetector is null and touches
	 * get plain TextView handling.
	 */
	public void initGesture(){
		Context context = getContext();
		this.initGesture(context);		
	}
	
	private void initGesture(Context context) {
		GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onShowPress(MotionEvent e) {
				super.onShowPress(e);
			}
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (textClickListener != null) 
					textClickListener.onTextClick(DailyTextView.this);
					return super.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {	
				return true;
			}	
		};
		gestureDetector = new GestureDetector(context, listener);
	}

	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector != null) {
			// Both the detector and the TextView see every event. Returning true keeps the rest of
			// the gesture coming to this view.
			gestureDetector.onTouchEvent(event);
			super.onTouchEvent(event);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Returns false for both directions.
		return false;
	}
}
