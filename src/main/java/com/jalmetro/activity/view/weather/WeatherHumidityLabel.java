/*
 * A text label with no behavior of its own; handleWeather finds it by type and fills it with the
 * humidity value formatted with %f.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmetro.activity.textview.FontFitTextView;

public class WeatherHumidityLabel extends FontFitTextView {



    public WeatherHumidityLabel(Context context) {
        super(context);
    }

    public WeatherHumidityLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherHumidityLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
