/*
 * A subclass of DecorateLabel that adds no behaviour; every constructor delegates, and defStyle is
 * dropped.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.AttributeSet;

public class CountryLabel extends DecorateLabel {

	public CountryLabel(Context context) {
		super(context);
	}

	public CountryLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public CountryLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
