/*
 * Adds nothing of its own: each constructor hands its arguments on to
 * com.obrora.activity.textview.FontFitTextView, so the info tiles get that view under their own
 * package.
 */
package com.jalmetro.activity.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The info tiles' name for the one auto-fit TextView, com.obrora.activity.textview.FontFitTextView.
 */
public class FontFitTextView extends com.obrora.activity.textview.FontFitTextView {

	public FontFitTextView(Context context) {
		super(context);
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FontFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}
}
