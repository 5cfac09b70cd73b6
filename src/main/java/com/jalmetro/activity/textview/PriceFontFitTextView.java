/*
 * A fitting text view that stores a price behind a leading "$" and hands it back with its first
 * character removed.
 */
package com.jalmetro.activity.textview;

import android.content.Context;
import android.util.AttributeSet;

public class PriceFontFitTextView extends FontFitTextView {

	public PriceFontFitTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
	}

	public PriceFontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PriceFontFitTextView(Context context) {
		super(context);
	}

	
	public String getPriceText(){
		
		CharSequence text =  super.getText();
		
		// strip the leading currency sign
		if(text!=null && text.length() >0){
			// Exactly one character is dropped whatever it is, so "$12" gives "12"; empty text
			// gives "", and null text gives "".
			text = text.subSequence(1, text.length());
		}
		
		if(text == null){
			return "";
		}
		return text.toString();
		
		
	}
	
	public void  setPriceText(String str){
		setText("$" + str);
	}
}
