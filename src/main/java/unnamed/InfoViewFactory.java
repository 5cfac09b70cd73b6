/*
 * Maps a view name to a new instance of the matching BaseView subclass, built with the given
 * Context. Names are compared case-insensitively against 43 fixed names, grouped as mood, weather,
 * food, travel and place views. Any name not in the list gives null, so callers must check the
 * result before using it.
 */
package unnamed;

import android.content.Context;

import com.jalmetro.activity.view.BaseView;
import com.jalmetro.activity.view.checkin.PlaceInfoView1;
import com.jalmetro.activity.view.checkin.PlaceInfoView10;
import com.jalmetro.activity.view.checkin.PlaceInfoView12;
import com.jalmetro.activity.view.checkin.PlaceInfoView13;
import com.jalmetro.activity.view.checkin.PlaceInfoView3;
import com.jalmetro.activity.view.checkin.PlaceInfoView9;
import com.jalmetro.activity.view.food.FoodInfoView1;
import com.jalmetro.activity.view.food.FoodInfoView10;
import com.jalmetro.activity.view.food.FoodInfoView11;
import com.jalmetro.activity.view.food.FoodInfoView2;
import com.jalmetro.activity.view.food.FoodInfoView3;
import com.jalmetro.activity.view.food.FoodInfoView4;
import com.jalmetro.activity.view.food.FoodInfoView5;
import com.jalmetro.activity.view.food.FoodInfoView6;
import com.jalmetro.activity.view.food.FoodInfoView7;
import com.jalmetro.activity.view.food.FoodInfoView8;
import com.jalmetro.activity.view.mood.MoodInfoView1;
import com.jalmetro.activity.view.mood.MoodInfoView2;
import com.jalmetro.activity.view.mood.MoodInfoView5;
import com.jalmetro.activity.view.mood.MoodInfoView6;
import com.jalmetro.activity.view.mood.MoodInfoView7;
import com.jalmetro.activity.view.mood.MoodInfoView8;
import com.jalmetro.activity.view.mood.MoodInfoView9;
import com.jalmetro.activity.view.travel.TravelInfoView1;
import com.jalmetro.activity.view.travel.TravelInfoView10;
import com.jalmetro.activity.view.travel.TravelInfoView12;
import com.jalmetro.activity.view.travel.TravelInfoView14;
import com.jalmetro.activity.view.travel.TravelInfoView15;
import com.jalmetro.activity.view.travel.TravelInfoView16;
import com.jalmetro.activity.view.travel.TravelInfoView17;
import com.jalmetro.activity.view.travel.TravelInfoView2;
import com.jalmetro.activity.view.travel.TravelInfoView8;
import com.jalmetro.activity.view.travel.TravelInfoView9;
import com.jalmetro.activity.view.travel.TravelView0;
import com.jalmetro.activity.view.weather.WeatherInfoView1;
import com.jalmetro.activity.view.weather.WeatherInfoView10;
import com.jalmetro.activity.view.weather.WeatherInfoView2;
import com.jalmetro.activity.view.weather.WeatherInfoView4;
import com.jalmetro.activity.view.weather.WeatherInfoView5;
import com.jalmetro.activity.view.weather.WeatherInfoView6;
import com.jalmetro.activity.view.weather.WeatherInfoView7;
import com.jalmetro.activity.view.weather.WeatherInfoView8;
import com.jalmetro.activity.view.weather.WeatherInfoView9;

/**
 * Holds only a static factory method and keeps no state, so calls are independent and each one
 * returns a freshly constructed view.
 */
public class InfoViewFactory {

    /**
     * Tests the names one after another in an if/else chain and returns on the first hit, so a
     * late name such as "PlaceInfoView13" is compared against every earlier name first.
     * equalsIgnoreCase compares the whole string: "moodinfoview1" matches MoodInfoView1, but
     * "MoodInfoView10" does not. A null className throws NullPointerException at the first
     * comparison, because the method is called on it.
     */
    public static BaseView createInfoView(String className, Context context) {
        // Mood views exist for numbers 1, 2 and 5 to 9. A name such as "MoodInfoView3" matches no
        // branch and reaches the final null.
        if (className.equalsIgnoreCase("MoodInfoView1")) {
            // Each constructor receives the caller's Context unchanged. The factory does not swap
            // in the application context, so the view keeps whatever context the caller passed.
            return new MoodInfoView1(context);
        } else if (className.equalsIgnoreCase("MoodInfoView2")) {
            return new MoodInfoView2(context);
        } else if (className.equalsIgnoreCase("MoodInfoView5")) {
            return new MoodInfoView5(context);
        } else if (className.equalsIgnoreCase("MoodInfoView6")) {
            return new MoodInfoView6(context);
        } else if (className.equalsIgnoreCase("MoodInfoView7")) {
            return new MoodInfoView7(context);
        } else if (className.equalsIgnoreCase("MoodInfoView8")) {
            return new MoodInfoView8(context);
        } else if (className.equalsIgnoreCase("MoodInfoView9")) {
            return new MoodInfoView9(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView1")) {
            return new WeatherInfoView1(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView2")) {
            return new WeatherInfoView2(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView4")) {
            return new WeatherInfoView4(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView6")) {
            return new WeatherInfoView6(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView5")) {
            return new WeatherInfoView5(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView10")) {
            return new WeatherInfoView10(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView7")) {
            return new WeatherInfoView7(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView8")) {
            return new WeatherInfoView8(context);
        } else if (className.equalsIgnoreCase("WeatherInfoView9")) {
            return new WeatherInfoView9(context);
        } else if (className.equalsIgnoreCase("FoodInfoView1")) {
            return new FoodInfoView1(context);
        } else if (className.equalsIgnoreCase("FoodInfoView2")) {
            return new FoodInfoView2(context);
        } else if (className.equalsIgnoreCase("FoodInfoView3")) {
            return new FoodInfoView3(context);
        } else if (className.equalsIgnoreCase("FoodInfoView4")) {
            return new FoodInfoView4(context);
        } else if (className.equalsIgnoreCase("FoodInfoView5")) {
            return new FoodInfoView5(context);
        } else if (className.equalsIgnoreCase("FoodInfoView6")) {
            return new FoodInfoView6(context);
        } else if (className.equalsIgnoreCase("FoodInfoView7")) {
            return new FoodInfoView7(context);
        } else if (className.equalsIgnoreCase("FoodInfoView8")) {
            return new FoodInfoView8(context);
        } else if (className.equalsIgnoreCase("FoodInfoView10")) {
            return new FoodInfoView10(context);
        } else if (className.equalsIgnoreCase("FoodInfoView11")) {
            return new FoodInfoView11(context);
        } else if (className.equalsIgnoreCase("TravelView0")) {
            return new TravelView0(context);
        } else if (className.equalsIgnoreCase("TravelInfoView1")) {
            return new TravelInfoView1(context);
        } else if (className.equalsIgnoreCase("TravelInfoView2")) {
            return new TravelInfoView2(context);
        } else if (className.equalsIgnoreCase("TravelInfoView8")) {
            return new TravelInfoView8(context);
        } else if (className.equalsIgnoreCase("TravelInfoView9")) {
            return new TravelInfoView9(context);
        } else if (className.equalsIgnoreCase("TravelInfoView10")) {
            return new TravelInfoView10(context);
        } else if (className.equalsIgnoreCase("TravelInfoView12")) {
            return new TravelInfoView12(context);
        } else if (className.equalsIgnoreCase("TravelInfoView14")) {
            return new TravelInfoView14(context);
        } else if (className.equalsIgnoreCase("TravelInfoView15")) {
            return new TravelInfoView15(context);
        } else if (className.equalsIgnoreCase("TravelInfoView16")) {
            return new TravelInfoView16(context);
        } else if (className.equalsIgnoreCase("TravelInfoView17")) {
            return new TravelInfoView17(context);
        } else if (className.equalsIgnoreCase("PlaceInfoView1")) {
            return new PlaceInfoView1(context);
        } else if (className.equalsIgnoreCase("PlaceInfoView3")) {
            return new PlaceInfoView3(context);
        } else if (className.equalsIgnoreCase("PlaceInfoView9")) {
            return new PlaceInfoView9(context);
        } else if (className.equalsIgnoreCase("PlaceInfoView10")) {
            return new PlaceInfoView10(context);
        } else if (className.equalsIgnoreCase("PlaceInfoView12")) {
            return new PlaceInfoView12(context);
        } else if (className.equalsIgnoreCase("PlaceInfoView13")) {
            return new PlaceInfoView13(context);
        } else {
            return null;
        }
    }
}
