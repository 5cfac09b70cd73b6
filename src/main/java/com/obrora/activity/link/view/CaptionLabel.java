/*
 * A subclass of DecorateLabel that adds nothing; its constructors pass straight through, and the
 * defStyle argument is ignored.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.AttributeSet;

public class CaptionLabel extends DecorateLabel {

	public CaptionLabel(Context context) {
		super(context);
	}

	public CaptionLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public CaptionLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
