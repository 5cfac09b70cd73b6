/*
 * A plain View subclass with only a context constructor.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.view.View;

public class DecorateView extends View {

	public DecorateView(Context context) {
		super(context);
	}

}
