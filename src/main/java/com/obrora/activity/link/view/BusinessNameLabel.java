/*
 * A DecorateLabel subclass with no behaviour of its own; every constructor forwards to the parent
 * and drops defStyle.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.AttributeSet;

public class BusinessNameLabel extends DecorateLabel {

	public BusinessNameLabel(Context context) {
		super(context);
	}

	public BusinessNameLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public BusinessNameLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
