/*
 * Adds no behaviour to FontFitTextView; the subtype only exists under its own name, and each of
 * its constructors just calls a parent constructor.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmetro.activity.textview.FontFitTextView;

public class WeatherTempLabel extends FontFitTextView {

    public WeatherTempLabel(Context context) {
        super(context);
    }

    public WeatherTempLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherTempLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
