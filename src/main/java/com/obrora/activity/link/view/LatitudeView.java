/*
 * A DecorateView subclass with no behaviour of its own.
 */
package com.obrora.activity.link.view;

import android.content.Context;

public class LatitudeView extends DecorateView {

	public LatitudeView(Context context) {
		super(context);
	}

}
