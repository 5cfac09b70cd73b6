/*
 * A UILabel subclass that adds no behaviour; its constructors forward to UILabel, and the
 * three-argument form discards defStyle.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.AttributeSet;

public class DecorateLabel extends UILabel {

	public DecorateLabel(Context context) {
		super(context);
	}

	public DecorateLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public DecorateLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
