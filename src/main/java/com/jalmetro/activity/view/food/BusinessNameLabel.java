/*
 * A font-fitting text label with no behavior of its own; the food views use it as the
 * business-name title in each of their frames.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmetro.activity.textview.FontFitTextView;

public class BusinessNameLabel extends FontFitTextView {

	public BusinessNameLabel(Context context) {
		super(context);
	}

	/**
	 * Forwards only context and attrs to the superclass, so this constructor behaves like the
	 * two-argument one.
	 */
	public BusinessNameLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public BusinessNameLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
