/*
 * Turns a view name string into a new BaseView subclass instance built with the given Context. The
 * name is compared case-insensitively against a fixed set of Mood, Weather, Food, Travel and Place
 * view names, in a single if/else chain. The first matching branch constructs its view and the
 * method returns it. When no branch matches, the method returns null. It holds no state, so each
 * call yields a fresh view that the caller owns.
 */
package com.jalmetro.activity.util;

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
 * Holds only the static lookup below and no fields, so it is never instantiated for its state.
 */
public class BaseViewFactory {

	/**
	 * Callers must pass a non-null name, because the first comparison calls equalsIgnoreCase on it
	 * and a null would throw NullPointerException before any branch runs. The context is passed
	 * unchanged to whichever view constructor is chosen.
	 */
	public static BaseView getBaseViewByNibName(String nikName , Context context)
	{
		// Starts as null and stays null when no branch below matches, which is how an unknown name
		// reaches the caller.
		BaseView baseView = null;
		// Each test compares the whole string, ignoring case, so "moodinfoview1" selects
		// MoodInfoView1, while "MoodInfoView10" matches no branch at all and the method returns
		// null. Leading or trailing spaces also prevent a match.
		if (nikName.equalsIgnoreCase("MoodInfoView1")) {
			baseView = new MoodInfoView1(context);
		}else if (nikName.equalsIgnoreCase("MoodInfoView2")) {
			baseView = new MoodInfoView2(context);
		}else if (nikName.equalsIgnoreCase("MoodInfoView5")) {
			baseView = new MoodInfoView5(context);
		}else if (nikName.equalsIgnoreCase("MoodInfoView6")) {
			baseView = new MoodInfoView6(context);
		}else if (nikName.equalsIgnoreCase("MoodInfoView7")) {
			baseView = new MoodInfoView7(context);
		}else if (nikName.equalsIgnoreCase("MoodInfoView8")) {
			baseView = new MoodInfoView8(context);
		}else if (nikName.equalsIgnoreCase("MoodInfoView9")) {
			baseView = new MoodInfoView9(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView1")) {
			baseView = new WeatherInfoView1(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView2")) {
			baseView = new WeatherInfoView2(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView4")) {
			baseView = new WeatherInfoView4(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView6")) {
			baseView = new WeatherInfoView6(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView5")) {
			baseView = new WeatherInfoView5(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView10")) {
			baseView = new WeatherInfoView10(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView7")) {
			baseView = new WeatherInfoView7(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView8")) {
			baseView = new WeatherInfoView8(context);
		}else if (nikName.equalsIgnoreCase("WeatherInfoView9")) {
			baseView = new WeatherInfoView9(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView1")) {
			baseView = new FoodInfoView1(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView2")) {
			baseView = new FoodInfoView2(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView3")) {
			baseView = new FoodInfoView3(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView4")) {
			baseView = new FoodInfoView4(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView5")) {
			baseView = new FoodInfoView5(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView6")) {
			baseView = new FoodInfoView6(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView7")) {
			baseView = new FoodInfoView7(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView8")) {
			baseView = new FoodInfoView8(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView10")) {
			baseView = new FoodInfoView10(context);
		}else if (nikName.equalsIgnoreCase("FoodInfoView11")) {
			baseView = new FoodInfoView11(context);
		}else if (nikName.equalsIgnoreCase("TravelView0")) {
			baseView = new TravelView0(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView1")) {
			baseView = new TravelInfoView1(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView2")) {
			baseView = new TravelInfoView2(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView8")) {
			baseView = new TravelInfoView8(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView9")) {
			baseView = new TravelInfoView9(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView10")) {
			baseView = new TravelInfoView10(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView12")) {
			// The blank line after this constructor call is inside the branch and does not affect
			// control flow.
			baseView = new TravelInfoView12(context);
			
		}else if (nikName.equalsIgnoreCase("TravelInfoView14")) {
			baseView = new TravelInfoView14(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView15")) {
			baseView = new TravelInfoView15(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView16")) {
			baseView = new TravelInfoView16(context);
		}else if (nikName.equalsIgnoreCase("TravelInfoView17")) {
			// The checkin marker comment below sits at the end of this branch, just before the
			// place branches begin.
			baseView = new TravelInfoView17(context);
			//checkin
		}else if (nikName.equalsIgnoreCase("PlaceInfoView1")) {
			baseView = new PlaceInfoView1(context);
		}else if (nikName.equalsIgnoreCase("PlaceInfoView3")) {
			baseView = new PlaceInfoView3(context);
		}else if (nikName.equalsIgnoreCase("PlaceInfoView9")) {
			baseView = new PlaceInfoView9(context);
		}else if (nikName.equalsIgnoreCase("PlaceInfoView10")) {
			baseView = new PlaceInfoView10(context);
		}else if (nikName.equalsIgnoreCase("PlaceInfoView12")) {
			baseView = new PlaceInfoView12(context);
		}else if (nikName.equalsIgnoreCase("PlaceInfoView13")) {
			baseView = new PlaceInfoView13(context);
		}
		// Returns null for an unmatched name, so any caller that adds the result to a layout or
		// calls its methods needs to check for null first.
		return baseView;
	}
}
