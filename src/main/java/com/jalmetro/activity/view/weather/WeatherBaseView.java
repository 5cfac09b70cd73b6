/*
 * Base for weather overlays whose layout holds three alternative containers v1, v2 and v3, one per
 * grid shape. setFrame sizes all three to the new frame on a later message-loop turn and scales
 * their children. It then shows only the container that matches the current layout type.
 * handleWeather walks the child views and fills each one, chosen by its marker class, with the
 * icon, temperature, wind or another reading. Subclasses must assign v1, v2, v3, oriwidth and
 * oriheight in their constructors before setFrame runs, because the posted task dereferences the
 * containers and divides by the sizes.
 */
package com.jalmetro.activity.view.weather;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinedor.ad.StaticFlurryEvent;
import com.jalmetro.activity.model.data.CollageInfo;
import com.jalmetro.activity.model.enums.GRID_LAYOUT_TYPE;
import com.jalmetro.activity.view.BaseView;
import com.obrora.application.ObroRaApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.WeatherModel;

public class WeatherBaseView extends BaseView{

    private String TAG = "WeatherBaseView";


    FrameLayout v1;
    FrameLayout v2;
    FrameLayout v3;
    /**
     * Size of v1 as inflated, the baseline for the first scale; with the default of 1 left in
     * place, the frame size itself becomes the scale.
     */
    int oriwidth = 1;
    int oriheight = 1;
    /**
     * Set after the first rescale; later frames scale relative to lastGridCode instead of the
     * baseline.
     */
    boolean isResized = false;
    String lastGridCode = "";

    public WeatherBaseView(Context context) {
        super(context);
    }

    @Override
    public void setFrame(final RectF frame, boolean animated) {
        super.setFrame(frame, animated);


        // A Handler made here binds to the calling thread's Looper; the zero delay still defers
        // the work until super.setFrame and the current message have finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Each container is pinned to the top-left and stretched to the full frame; the
                // frame's float size is truncated to whole pixels.
                ViewGroup.LayoutParams lp1 = v1.getLayoutParams();
                FrameLayout.LayoutParams vgp = (FrameLayout.LayoutParams) lp1;
                vgp.leftMargin = 0;
                vgp.topMargin = 0;
                vgp.width = (int)frame.width();
                vgp.height = (int)frame.height();

                v1.setLayoutParams(vgp);

                ViewGroup.LayoutParams lp2 = v2.getLayoutParams();
                FrameLayout.LayoutParams vgp2 = (FrameLayout.LayoutParams) lp2;

                vgp2.leftMargin = 0;
                vgp2.topMargin = 0;
                vgp2.width = (int)frame.width();
                vgp2.height = (int)frame.height();

                v2.setLayoutParams(vgp2);

                ViewGroup.LayoutParams lp3 = v3.getLayoutParams();
                FrameLayout.LayoutParams vgp3 = (FrameLayout.LayoutParams) lp3;

                vgp3.leftMargin = 0;
                vgp3.topMargin = 0;
                vgp3.width = (int)frame.width();
                vgp3.height = (int)frame.height();

                v3.setLayoutParams(vgp3);

                Log.v(TAG, TAG + " title param:  gridCode:" + gridCode);
                Log.v(TAG, TAG + " title param:  colageinfo scale :" + CollageInfo.scale);

                Log.v(TAG, TAG + " frame param  width:" + frame.width());
                Log.v(TAG, TAG + " frame param  height :" + frame.height());

                // Frame size divided by v1's inflated size, for example a 600-pixel frame over a
                // 300-pixel v1 gives scalex 2.0; the float frame width keeps the division in
                // floating point.
                float scalex = frame.width()/oriwidth;
                float scaley = frame.height()/oriheight;

                // On the first pass the rect container v2 takes half the vertical scale and the
                // landscape container v3 half the horizontal, so scalex 2.0 and scaley 2.0 become
                // 2.0 by 1.0 for v2 and 1.0 by 2.0 for v3.
                if(isResized == false) {
                    resizeChildRecursive(v1, scalex, scaley);
                    resizeChildRecursive(v2, scalex, scaley * 0.5f);
                    resizeChildRecursive(v3, scalex * 0.5f, scaley);
                    isResized = true;
                }else{
                    // rescale relative to the previous grid size
                    int lastw = widthFromCode(lastGridCode);
                    int lasth = heightFromCode(lastGridCode);
                    int currentw = widthFromCode(gridCode);
                    int currenth = heightFromCode(gridCode);

                    // The integer grid sizes are cast to float before dividing; a width of 2
                    // becoming 4 gives scalex1 2.0, applied to all three containers alike.
                    float scalex1 = (float)currentw/lastw;
                    float scaley1 = (float)currenth/lasth;

                    resizeChildRecursive(v1, scalex1, scaley1);
                    resizeChildRecursive(v2, scalex1, scaley1);
                    resizeChildRecursive(v3, scalex1, scaley1);
                }

                // Exactly one container is visible for the square, big-square, rect or landscape
                // types and none for any other type; INVISIBLE keeps the hidden ones in layout.
                GRID_LAYOUT_TYPE currentLayoutType = layoutType();
                boolean sqv = (currentLayoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_SQUARE || currentLayoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_BIGSQUARE);
                boolean rectv = (currentLayoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_RECT);
                boolean landsv =(currentLayoutType == GRID_LAYOUT_TYPE.GRID_LAYOUT_LANDSCAPE);

                v1.setVisibility(sqv?View.VISIBLE:View.INVISIBLE);
                v2.setVisibility(rectv?View.VISIBLE:View.INVISIBLE);
                v3.setVisibility(landsv?View.VISIBLE:View.INVISIBLE);

                // Recorded last so that the next setFrame measures its scale against this grid.
                lastGridCode = gridCode;

            }
        }, 0 );

    }



    /**
     * Loads weather/<name>.png from the app's assets, so the name rain reads weather/rain.png;
     * null or empty names, missing files and read errors all yield null.
     */
    public Bitmap getWeatherIconByName(String iconName) {
        if(iconName == null || iconName.length() == 0){
            return null;
        }
        AssetManager mngr = ObroRaApplication.appContext.getAssets();
        InputStream isbg = null;

        Bitmap btemp = null;

        try {
            // An IOException is printed and sent to the exception logger, which leaves btemp null.
            isbg = mngr.open("weather/"+iconName + ".png");
            if( isbg != null )
                btemp = BitmapFactory.decodeStream(isbg);
        } catch (IOException e) {

            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }

        // The stream is closed whenever open succeeded, whether or not decoding did; a failure to
        // close is logged, and the bitmap is still returned.
        if( isbg != null )
            try {
                isbg.close();
            } catch (IOException e) {
                e.printStackTrace();
                StaticFlurryEvent.logException(e);
            }

        return btemp;
    }

    @Override
    public void handleWeather(WeatherModel weather) {


        // Each view in the list is matched against the marker classes in order, and the first
        // match decides what it shows; views of other types are left alone.
        List<View> childList = getAllChildView(this);
        for(int i=0;i<childList.size();i++){
            View child = childList.get(i);
            if(child instanceof WeatherIcon){
                WeatherIcon iconImageView = (WeatherIcon) child;
                iconImageView.setImageDrawable(new BitmapDrawable(ObroRaApplication.appContext.getResources(), getWeatherIconByName(weather.iconCode)));
            }else if(child instanceof WeatherTempLabel){
                WeatherTempLabel label = (WeatherTempLabel) child;

                // Temperatures are cast to int, which truncates: 21.7 shows as 21℃, and a
                // tempFahrenheit of 71.1 shows as 71°F when Fahrenheit is selected.
                String tempvaluedegree = String.format("%d℃", (int)weather.tempCelsius);
                if(DensityUtil.useFahrenheit()){
                    tempvaluedegree = String.format("%d°F", (int)weather.tempFahrenheit);
                }

                label.setText(tempvaluedegree);
            }else if(child instanceof WeatherDetailLabel){
                WeatherDetailLabel label = (WeatherDetailLabel) child;
                label.setText(weather.detail);
            }else if(child instanceof WeatherTempWCLabel){
                WeatherTempWCLabel tempwc_label = (WeatherTempWCLabel)child;
                if(tempwc_label != null){
                    // Same Celsius or Fahrenheit choice as above, but only the truncated number
                    // with no unit.
                    String valuestr ="%d";
                    Object [] args=  new Object[]{(int)weather.tempCelsius};
                    if(DensityUtil.useFahrenheit() == true){
                        args =  new Object[]{(int)weather.tempFahrenheit};
                    }

                    String locationvalue = String.format(valuestr, args );
                    tempwc_label.setText(locationvalue);

                }
            }else if(child instanceof WeatherWindLabel){
                WeatherWindLabel windwc_label = (WeatherWindLabel)child;
                if(windwc_label != null){
                    // Wind speed is truncated to an int with a fixed km/h unit and no unit switch.
                    String valuestr ="%dkm/h";
                    Object [] args=  new Object[]{(int)weather.windSpeed};

                    String locationvalue = String.format(valuestr, args );
                    windwc_label.setText(locationvalue);
                }
            }else if(child instanceof WeatherHumidityLabel){
                WeatherHumidityLabel humiditywc_label = (WeatherHumidityLabel)child;
                if(humiditywc_label != null){
                    // %f prints six decimal places, so a humidity of 65.0 shows as 65.000000;
                    // pressure below uses the same pattern.
                    String valuestr ="%f";
                    Object [] args=  new Object[]{weather.humidity};

                    String locationvalue = String.format(valuestr, args );
                    humiditywc_label.setText(locationvalue);
                }
            }else if(child instanceof WeatherPressureLabel){
                WeatherPressureLabel pressurewc_label = (WeatherPressureLabel)child;
                if(pressurewc_label != null){
                    String valuestr ="%f";
                    Object [] args=  new Object[]{weather.pressure};

                    String locationvalue = String.format(valuestr, args );
                    pressurewc_label.setText(locationvalue);
                }
            }else if(child instanceof WeatherUVLabel){
                WeatherUVLabel uvwc_label = (WeatherUVLabel)child;
                if(uvwc_label != null){
                    // %s prints the value's string form, so a UV index of 5 shows as 5 UV and a
                    // precipitation of 1.2 as 1.2 mm.
                    String valuestr ="%s UV";
                    Object [] args=  new Object[]{weather.uvIndex};

                    String locationvalue = String.format(valuestr, args );
                    uvwc_label.setText(locationvalue);
                }
            }else if(child instanceof WeatherPrecipLabel){
                WeatherPrecipLabel precipwc_label = (WeatherPrecipLabel)child;
                if(precipwc_label != null){
                    String valuestr ="%s mm";
                    Object [] args=  new Object[]{weather.precipitation};
                    String locationvalue = String.format(valuestr, args );
                    precipwc_label.setText(locationvalue);
                }
            }
        }

    }

    @Override
    public boolean hasWeather() {
        return true;
    }

}
