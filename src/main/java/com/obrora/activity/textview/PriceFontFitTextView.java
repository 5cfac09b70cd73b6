/*
 * A FontFitTextView that holds prices with a leading dollar sign. setPriceText prepends "$", and
 * getPriceText drops the first character.
 */
package com.obrora.activity.textview;

import android.content.Context;
import android.util.AttributeSet;

public class PriceFontFitTextView extends FontFitTextView {

	public PriceFontFitTextView(Context context) {
		super(context);
	}

	public PriceFontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PriceFontFitTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
	}

	public String getPriceText() {
		CharSequence cs =  super.getText();
		if(cs!=null&&cs.length()>0){
			// Removes exactly one leading character, whatever it is, so text set through plain
			// setText also loses its first character. Empty text returns an empty string.
			cs = cs.subSequence(1, cs.length());
		}
		if(cs == null){
			return "";
		}
		
		return cs.toString();
	}

	public void setPriceText(String priceText) {
		priceText = "$"+ priceText;
		super.setText(priceText);
	}
	
	

}
