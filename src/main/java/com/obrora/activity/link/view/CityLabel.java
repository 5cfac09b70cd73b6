/*
 * A DecorateLabel subclass with no members of its own; its constructors forward and ignore
 * defStyle.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.AttributeSet;

public class CityLabel extends DecorateLabel {

	public CityLabel(Context context) {
		super(context);
	}

	public CityLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public CityLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
