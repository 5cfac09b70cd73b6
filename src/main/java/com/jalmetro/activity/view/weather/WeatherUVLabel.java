/*
 * A FontFitTextView subtype with nothing added: its three constructors, for code and layout
 * inflation, only pass their arguments on to a parent constructor.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmetro.activity.textview.FontFitTextView;

public class WeatherUVLabel extends FontFitTextView{

    public WeatherUVLabel(Context context) {
        super(context);
    }

    public WeatherUVLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherUVLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
