/*
 * An empty DecorateLabel subclass: each constructor forwards to the parent, and the three-argument
 * form drops defStyle.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.AttributeSet;

public class CityAndCountryLabel extends DecorateLabel {

	public CityAndCountryLabel(Context context) {
		super(context);
	}

	public CityAndCountryLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public CityAndCountryLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
