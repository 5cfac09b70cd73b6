/*
 * An image view with no behavior of its own; handleWeather finds it by type and sets the bitmap
 * for the current weather icon code.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WeatherIcon extends ImageView {

    public WeatherIcon(Context context) {
        super(context);
    }

    public WeatherIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
