/*
 * Extends FontFitTextView without adding state or behaviour; its three constructors, for code and
 * for layout inflation, only delegate to the parent's constructors.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmetro.activity.textview.FontFitTextView;

public class WeatherTempWCLabel extends FontFitTextView {

    public WeatherTempWCLabel(Context context) {
        super(context);
    }

    public WeatherTempWCLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherTempWCLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
