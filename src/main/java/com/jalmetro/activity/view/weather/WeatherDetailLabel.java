/*
 * A text label with no behavior of its own; handleWeather finds it by type and fills it with the
 * weather detail text.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmetro.activity.textview.FontFitTextView;

public class WeatherDetailLabel extends FontFitTextView {



    public WeatherDetailLabel(Context context) {
        super(context);
    }

    public WeatherDetailLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherDetailLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
