/*
 * Adds nothing to DecorateLabel; every constructor just delegates upward.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.AttributeSet;

public class TempLabel extends DecorateLabel{

	/**
	 * The defStyle argument is not passed on; the two-argument super constructor runs.
	 */
	public TempLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public TempLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TempLabel(Context context) {
		super(context);
	}

}
