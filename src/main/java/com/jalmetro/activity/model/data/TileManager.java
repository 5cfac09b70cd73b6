/*
 * Builds one shared catalog of tile templates grouped by theme, plus a palette of background
 * colors, and picks random entries from either. The constructor fills the color list first, then
 * the theme map keyed by enum ordinal. Callers get the single instance through instance() and then
 * read lists or ask for random picks. The static bitmap loader reads background images from the
 * app's assets and does not touch the catalog.
 */
package com.jalmetro.activity.model.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.jalmetro.activity.model.enums.THEME_TYPE;
import com.obrora.application.ObroRaApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TileManager {

	/**
	 * Tag string for log output; the locale checks below log with the same literal instead of this
	 * constant.
	 */
	private static final String	TAG				=	"TileManager";
	private static TileManager	instance		=	null;
	/**
	 * Holds 24 colors as boxed Integer values in ARGB form, filled once by initTileBack in the
	 * constructor.
	 */
	private ArrayList<Object>	tileBackArray	=	null;
	/**
	 * Maps a THEME_TYPE ordinal to that theme's templates; ordinals are used as keys, so
	 * reordering the enum changes which list each key points to.
	 */
	Map<Integer, List<TileModel>>dict = null;
	/**
	 * Nothing in this class reads or writes this field.
	 */
	public Object			lastTileBack = null;	// 存储老的背景色
	/**
	 * Order matters here: dict must exist before initTileModel runs, or its dict.put calls would
	 * throw NullPointerException.
	 */
	public TileManager()
	{
		tileBackArray =	new ArrayList<Object>(50);
		initTileBack();
		dict = new HashMap<Integer, List<TileModel>>(50);
		initTileModel();
	}

	/**
	 * Creates the instance lazily on first call, checking again inside the class lock so two
	 * threads racing past the first null check build only one object; every later call returns
	 * that same object.
	 */
	public static TileManager instance()
	{
		if(null == instance)
		{
			synchronized (TileManager.class)
			{
				if(instance == null)
				{
					instance = new TileManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Appends the palette in a fixed order; alpha 1 gives fully opaque colors, e.g. (31, 174, 255,
	 * 1) becomes Color.argb(255, 31, 174, 255). Calling it again appends a second copy.
	 */
	public void initTileBack( )
	{
		tileBackArray.add(colorWithRGB(31, 174, 255, 1));
		tileBackArray.add(colorWithRGB(86, 197, 255, 1));
		tileBackArray.add(colorWithRGB(0, 216, 204, 1));
		tileBackArray.add(colorWithRGB(145, 209, 0, 1));
		tileBackArray.add(colorWithRGB(225, 183, 0, 1));
		tileBackArray.add(colorWithRGB(255, 118, 189, 1));
		tileBackArray.add(colorWithRGB(0, 164, 164, 1));
		tileBackArray.add(colorWithRGB(255, 125, 35, 1));
		tileBackArray.add(colorWithRGB(0, 106, 193, 1));
		tileBackArray.add(colorWithRGB(0, 130, 135, 1));
		tileBackArray.add(colorWithRGB(25, 153, 0, 1));
		tileBackArray.add(colorWithRGB(0, 193, 63, 1));
		tileBackArray.add(colorWithRGB(255, 152, 29, 1));
		tileBackArray.add(colorWithRGB(255, 46, 18, 1));
		tileBackArray.add(colorWithRGB(255, 45, 119, 1));
		tileBackArray.add(colorWithRGB(170, 64, 255, 1));
		tileBackArray.add(colorWithRGB(244, 179, 0, 1));
		tileBackArray.add(colorWithRGB(120, 187, 0, 1));
		tileBackArray.add(colorWithRGB(38, 115, 236, 1));
		tileBackArray.add(colorWithRGB(174, 25, 61, 1));
		tileBackArray.add(colorWithRGB(99, 47, 0, 1));
		tileBackArray.add(colorWithRGB(176, 30, 0, 1));
		tileBackArray.add(colorWithRGB(114, 34, 172, 1));
		tileBackArray.add(colorWithRGB(70, 33, 180, 1));
		
	}
	
	public void initTileModel( )
	{
		// The default list gathers selected templates from the other themes, and it holds the same
		// TileModel objects as those lists rather than copies, so changing one entry shows up in
		// both places.
		ArrayList<TileModel> defaultArray = new ArrayList<TileModel>();
		// The list is registered before it is filled; later adds still show up because the map
		// keeps a reference to it.
		dict.put(THEME_TYPE.THEME_DEFAULT_TYPE.ordinal(), defaultArray);
		TileModel tm = new TileModel();
		// Index 0 of the default list is a "none" placeholder whose icon depends on the locale at
		// construction time; it stays fixed even if the locale changes later, since the singleton
		// is built once.
		tm.icon = WTIsSimpleChinese()?"materials/gr_icon_none_cn.png":WTIsTraditionalChinese()?"materials/gr_icon_none_zh.png":"materials/gr_icon_none.png";// 无
		tm.nibName = "";
		tm.themeType = THEME_TYPE.THEME_NONE_TYPE;
		defaultArray.add(tm);
		
		ArrayList<TileModel> arr = new ArrayList<TileModel>();
		//心情
		tm = new TileModel();
		tm.icon = "materials/self/styles_self_1_icon.png";
		tm.nibName = "MoodInfoView1";
		tm.themeType = THEME_TYPE.THEME_MOOD_TYPE;
		arr.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/self/styles_self_2_icon.png";
		tm.nibName = "MoodInfoView2";
		tm.themeType = THEME_TYPE.THEME_MOOD_TYPE;
		arr.add(tm);
		// Each defaultArray.add reuses the template just added to its theme list; in the end the
		// default list has 10 entries: the placeholder, 3 mood, 3 weather, 1 food, 1 travel and 1
		// check-in.
		defaultArray.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/self/styles_self_5_icon.png";
		tm.nibName = "MoodInfoView5";
		tm.themeType = THEME_TYPE.THEME_MOOD_TYPE;
		arr.add(tm);
		defaultArray.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/self/styles_self_6_icon.png";
		tm.nibName = "MoodInfoView6";
		tm.themeType = THEME_TYPE.THEME_MOOD_TYPE;
		arr.add(tm);
		defaultArray.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/self/styles_self_7_icon.png";
		tm.nibName = "MoodInfoView7";
		tm.themeType = THEME_TYPE.THEME_MOOD_TYPE;
		arr.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/self/styles_self_8_icon.png";
		tm.nibName = "MoodInfoView8";
		tm.themeType = THEME_TYPE.THEME_MOOD_TYPE;
		arr.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/self/styles_self_9_icon.png";
		tm.nibName = "MoodInfoView9";
		tm.themeType = THEME_TYPE.THEME_MOOD_TYPE;
		arr.add(tm);

		dict.put(THEME_TYPE.THEME_MOOD_TYPE.ordinal(), arr);
		
		// 天气
		ArrayList<TileModel> arr1 = new ArrayList<TileModel>();
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_1_icon.png";
		tm.nibName = "WeatherInfoView1";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		defaultArray.add(tm);
		
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_2_icon.png";
		// The numbers in icon paths and nib names are not always the same; each pair is used
		// exactly as written here.
		tm.nibName = "WeatherInfoView6";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		defaultArray.add(tm);
		
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_3_icon.png";
		tm.nibName = "WeatherInfoView5";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_4_icon.png";
		tm.nibName = "WeatherInfoView4";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_6_icon.png";
		tm.nibName = "WeatherInfoView2";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		defaultArray.add(tm);
		
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_7_icon.png";
		tm.nibName = "WeatherInfoView10";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_8_icon.png";
		tm.nibName = "WeatherInfoView7";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_9_icon.png";
		tm.nibName = "WeatherInfoView8";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		tm = new TileModel();
		tm.icon = "weainfo/styles_weather_10_icon.png";
		tm.nibName = "WeatherInfoView9";
		tm.themeType = THEME_TYPE.THEME_WEATHER_TYPE;
		arr1.add(tm);
		// Weather ends with 9 templates; mood has 7, food 10, travel 10 and check-in 6.
		dict.put(THEME_TYPE.THEME_WEATHER_TYPE.ordinal(), arr1);
		
		ArrayList<TileModel> arr2 = new ArrayList<TileModel>();
		// 美食
		tm = new TileModel();
		tm.icon = "materials/food/styles_food_0_icon.png";
		tm.nibName = "FoodInfoView1";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);
	
		tm = new TileModel();
		tm.icon = "materials/food/styles_food_2_icon.png";
		tm.nibName = "FoodInfoView2";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);
		defaultArray.add(tm);

		tm = new TileModel();
		tm.icon = "materials/food/styles_food_3_icon.png";
		tm.nibName = "FoodInfoView3";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);

		tm = new TileModel();
		tm.icon = "materials/food/styles_food_4_icon.png";
		tm.nibName = "FoodInfoView4";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);

		tm = new TileModel();
		tm.icon =  "materials/food/styles_food_5_icon.png";
		tm.nibName = "FoodInfoView5";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);

		tm = new TileModel();
		tm.icon = "materials/food/styles_food_6_icon.png";
		tm.nibName = "FoodInfoView6";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/food/styles_food_7_icon.png";
		tm.nibName = "FoodInfoView7";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);

		tm = new TileModel();
		tm.icon = "materials/food/styles_food_8_icon.png";
		tm.nibName = "FoodInfoView8";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);

		tm = new TileModel();
		tm.icon = "materials/food/styles_food_10_icon.png";
		tm.nibName = "FoodInfoView10";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);

		tm = new TileModel();
		tm.icon = "materials/food/styles_food_11_icon.png";
		tm.nibName = "FoodInfoView11";
		tm.themeType = THEME_TYPE.THEME_FOOD_TYPE;
		arr2.add(tm);
		dict.put(THEME_TYPE.THEME_FOOD_TYPE.ordinal(), arr2);
		
		ArrayList<TileModel> arr3 = new ArrayList<TileModel>();
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_0_icon.png";
		tm.nibName = "TravelView0";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_1_icon.png";
		tm.nibName = "TravelInfoView1";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_2_icon.png";
		tm.nibName = "TravelInfoView2";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_8_icon.png";
		tm.nibName = "TravelInfoView8";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_9_icon.png";
		tm.nibName = "TravelInfoView9";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_10_icon.png";
		tm.nibName = "TravelInfoView10";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_12_icon.png";
		tm.nibName = "TravelInfoView12";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_15_icon.png";
		tm.nibName = "TravelInfoView15";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		defaultArray.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_16_icon.png";
		tm.nibName = "TravelInfoView16";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/travel/icon_travel_17_icon.png";
		tm.nibName = "TravelInfoView17";
		tm.themeType = THEME_TYPE.THEME_TRAVEL_TYPE;
		arr3.add(tm);
		dict.put(THEME_TYPE.THEME_TRAVEL_TYPE.ordinal(), arr3);
		
		ArrayList<TileModel> arr4 = new ArrayList<TileModel>();
		// 签到
		tm = new TileModel();
		tm.icon = "materials/checkin/styles_checkin_1_icon.png";
		tm.nibName = "PlaceInfoView1";
		tm.themeType = THEME_TYPE.THEME_CHECKIN_TYPE;
		arr4.add(tm);
		defaultArray.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/checkin/styles_checkin_30_icon.png";
		tm.nibName = "PlaceInfoView3";
		tm.themeType = THEME_TYPE.THEME_CHECKIN_TYPE;
		arr4.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/checkin/styles_checkin_50_icon.png";
		tm.nibName = "PlaceInfoView9";
		tm.themeType = THEME_TYPE.THEME_CHECKIN_TYPE;
		arr4.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/checkin/styles_checkin_10_icon.png";
		tm.nibName = "PlaceInfoView10";
		tm.themeType = THEME_TYPE.THEME_CHECKIN_TYPE;
		arr4.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/checkin/styles_checkin_12_icon.png";
		tm.nibName = "PlaceInfoView12";
		tm.themeType = THEME_TYPE.THEME_CHECKIN_TYPE;
		arr4.add(tm);
		
		tm = new TileModel();
		tm.icon = "materials/checkin/styles_checkin_13_icon.png";
		tm.nibName = "PlaceInfoView13";
		tm.themeType = THEME_TYPE.THEME_CHECKIN_TYPE;
		arr4.add(tm);
		
		dict.put(THEME_TYPE.THEME_CHECKIN_TYPE.ordinal(), arr4);
	}
	
	/**
	 * Truncates each float to int before packing, so 127.9 becomes 127, and alpha 0.5 gives
	 * (int)(255 * 0.5) = 127. Color.argb expects each channel in 0 to 255.
	 */
	public int colorWithRGB(float red, float green, float blue, float alpha)
	{
		
		return Color.argb((int)(255 * alpha), (int)red, (int)green, (int)blue);
	}
	
	/**
	 * Returns the stored list itself, so changes made by a caller alter the catalog. Types that
	 * initTileModel never registered give null, and a null type throws NullPointerException.
	 */
	public List<TileModel> getTilesByType(THEME_TYPE type)
	{
		return dict.get(type.ordinal());
	}
	
	/**
	 * Hands out the internal list directly rather than a copy.
	 */
	public List<Object> getColorList()
	{
		return tileBackArray;
	}
	
	public Object randomTileBack()
	{
		if(null != tileBackArray && tileBackArray.size() > 0)
		{
			// Math.random() is in [0, 1), so the product is already below the size; with 24 colors
			// and 0.5 the index is 12. The modulo and the bound check that follow add a guard on
			// top of that.
			int gindex = (int)(Math.random() * tileBackArray.size()) % tileBackArray.size();
			if(gindex < tileBackArray.size()) return tileBackArray.get(gindex);
		}
		
		// The fallback is a boxed Integer 0, which as a color int is fully transparent black, so
		// callers get a color-typed value even when the list is empty.
		return 0;
	}
	
	/**
	 * Returns null when the type has no list or the list is empty.
	 */
	public TileModel randomTileModel(THEME_TYPE type) {
		List<TileModel> arr = getTilesByType(type);
		if(null != arr && arr.size() > 0)
		{
			int gindex = (int)(Math.random() * arr.size()) % arr.size();
			// Moves index 0 to 1 for the default list so the "none" placeholder is never picked.
			// As a result, entry 1 is chosen about twice as often as the others; with 10 entries
			// and a random value of 0.05, gindex is 0 and becomes 1.
			if(THEME_TYPE.THEME_DEFAULT_TYPE == type && 0 == gindex) gindex = 1;//前面加一个空，防止出现空Tag
			// This check only matters after the remap: a default list holding just the placeholder
			// would give gindex 1 and fall through to null.
			if(gindex < arr.size())
				return arr.get(gindex);
		}

		return null;
	}
	
    /**
     * Matches language "zh" with country "CN", ignoring case; every call writes both codes to the
     * verbose log.
     */
    private boolean WTIsSimpleChinese( ){
		Locale l = Locale.getDefault();
		String langcode = l.getLanguage();
		String countryCode = l.getCountry();
		Log.v("TileManager", "TileManagerlangcode:"+langcode+" countryCode:"+countryCode);
		return (langcode.equalsIgnoreCase("zh") && countryCode.equalsIgnoreCase("CN"));
	}
	
    private boolean WTIsTraditionalChinese( ){
		Locale l = Locale.getDefault();
		String langcode = l.getLanguage();
		String countryCode = l.getCountry();
		Log.v("TileManager", "TileManagerlangcode:"+langcode+" countryCode:"+countryCode);
		// Any "zh" locale that is not CN counts here, including one with an empty country code.
		return (langcode.equalsIgnoreCase("zh") && !countryCode.equalsIgnoreCase("CN"));
	}
    
    /**
	 * 读取自定义模板内的背景图
	 * */
	public static Bitmap getBackgroundBitmapByName(String fileName) {
		// Null or empty names return null without touching the assets.
		if (fileName == null || fileName.length() == 0)
			return null;
		{
			// Depends on the application's static context already being set; if it is null,
			// getAssets() throws.
			Context context = ObroRaApplication.appContext;
			AssetManager assetManager = context.getAssets();
			Bitmap bmp = null;
			InputStream stream = null;
			try {
				// Image files are looked up under the "gridback/" assets folder; a missing file
				// throws IOException, which is printed, and the method then returns null.
				stream = assetManager.open("gridback/" + fileName);
				if (stream != null) {
					// BitmapFactory.decodeStream returns null for data it cannot decode, so
					// callers must handle a null bitmap even when the file exists.
					bmp = BitmapFactory.decodeStream(stream);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The stream is closed after the read whether or not decoding succeeded, and a failure
			// while closing is only printed.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bmp;
		}
	}

}
