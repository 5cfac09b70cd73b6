/*
 * FontFitTextView subtype with no added behavior; its constructors only pass arguments up.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obrora.activity.textview.FontFitTextView;

public class UILabel extends FontFitTextView
{

	/**
	 * The defStyle value is ignored and the two-argument super constructor runs.
	 */
	public UILabel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
	}

	public UILabel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public UILabel(Context context)
	{
		super(context);
	}

}
