/*
 * Builds one shared catalog of a color palette and of theme entries, where each entry pairs an
 * asset icon path with a view name and a THEME_TYPE, and serves it through a lazily created
 * singleton. The constructor fills the palette first and then the theme map, which is keyed by
 * enum ordinal. After that, callers read whole lists, pick a random color or theme, or decode a
 * grid background bitmap from the app's assets. The NONE and DEFAULT types share one list object:
 * a "none" entry at index 0 plus selected entries from the other categories. The random picker's
 * special cases depend on that layout.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.brinedor.ad.StaticFlurryEvent;
import com.jalmetro.activity.model.enums.THEME_TYPE;
import com.obrora.application.ObroRaApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ThemeManager
{
	
	public Object tag;  
	/**
	 * Holds 61 boxed ARGB ints once initColors has run; the initial capacity of 50 is only a
	 * sizing hint, and the list grows past it.
	 */
	private ArrayList<Object> colors = null;
	//按主题类型存放的主题列表
	Map<Integer, List<ThemeItem>> themeLists = null;
	
	/**
	 * Both collections are allocated before their init methods run, because those methods add to
	 * the fields directly and would throw NullPointerException on a null field.
	 */
	public ThemeManager() {
        super();
        colors = new ArrayList<Object> (50);
        
        initColors();
        
        themeLists = new HashMap<Integer,  List<ThemeItem> >(50); 
        initThemes();
	}
	/**
	 * The first 24 entries are built from 0–255 channel values with full alpha through toArgb, and
	 * the rest are parsed from "#RRGGBB" strings, which Color.parseColor makes fully opaque.
	 * Calling this again appends duplicates rather than resetting the list.
	 */
	public void initColors()
    {
    	colors.add(toArgb(31,174,255,1)); //0xFF1FAEFF
		colors.add(toArgb(86,197,255,1)); //0xFF56C5FF
		colors.add(toArgb(0,216,204,1)); //0xFF00D8CC
		colors.add(toArgb(145,209,0,1)); //0xFF91D100
		colors.add(toArgb(225,183,0,1)); //0xFFE1B700
		colors.add(toArgb(255,118,189,1));//0xFFFF76BD
		colors.add(toArgb(0,164,164,1)); //0xFF00A4A4
		colors.add(toArgb(255,125,35,1)); //0xFFFF7D23
		colors.add(toArgb(0,106,193,1)); //0xFF006AC1
		colors.add(toArgb(0,130,135,1)); //0xFF008287
		colors.add(toArgb(25,153,0,1)); //0xFF199900
		colors.add(toArgb(0,193,63,1)); //0xFF00C13F
		colors.add(toArgb(255,152,29,1)); //0xFFFF981D
		colors.add(toArgb(255,46,18,1)); //0xFFFF2E12
		colors.add(toArgb(255,45,119,1)); //0xFFFF2D77
		colors.add(toArgb(170,64,255,1)); //0xFFAA40FF
		colors.add(toArgb(244,179,0,1)); //0xFFF4B300
		colors.add(toArgb(120,187,0,1)); //0xFF78BB00
		colors.add(toArgb(38,115,236,1)); //0xFF2673EC
		colors.add(toArgb(174,25,61,1)); //0xFFAE193D
		colors.add(toArgb(99,47,0,1)); //0xFF632F00
		colors.add(toArgb(176,30,0,1)); //0xFFB01E00
		colors.add(toArgb(114,34,172,1)); //0xFF7222AC
		colors.add(toArgb(70,33,180,1)); //0xFF4621B4
	    colors.add(Color.parseColor("#000000"));
	    colors.add(Color.parseColor("#323232"));
	    colors.add(Color.parseColor("#FFFFFF"));
	    colors.add(Color.parseColor("#F2EEE3"));
	    colors.add(Color.parseColor("#E8DED2"));
	    colors.add(Color.parseColor("#DEEADE"));
	    colors.add(Color.parseColor("#FFA4A3"));
	    colors.add(Color.parseColor("#FE6150"));
	    colors.add(Color.parseColor("#FE7867"));
	    colors.add(Color.parseColor("#FE8953"));
	    colors.add(Color.parseColor("#FFBD6F"));
	    colors.add(Color.parseColor("#FECD45"));
	    colors.add(Color.parseColor("#FFD2AB"));
	    colors.add(Color.parseColor("#F0DFCB"));
	    colors.add(Color.parseColor("#FEEEB1"));
	    colors.add(Color.parseColor("#FFF7C8"));
	    colors.add(Color.parseColor("#FEFCE6"));
	    colors.add(Color.parseColor("#DBF3E3"));
	    colors.add(Color.parseColor("#C0E6AB"));
	    colors.add(Color.parseColor("#ACD672"));
	    colors.add(Color.parseColor("#A3C6A4"));
	    colors.add(Color.parseColor("#5CAAAA"));
	    colors.add(Color.parseColor("#8BCED4"));
	    colors.add(Color.parseColor("#A3DADC"));
	    colors.add(Color.parseColor("#BAD1D7"));
	    colors.add(Color.parseColor("#CADFE2"));
	    colors.add(Color.parseColor("#DFC3C2"));
	    colors.add(Color.parseColor("#D6BDD3"));
	    colors.add(Color.parseColor("#C2AAC4"));
	    colors.add(Color.parseColor("#E28B94"));
	    colors.add(Color.parseColor("#B1788B"));
	    colors.add(Color.parseColor("#9689A5"));
	    colors.add(Color.parseColor("#91AAC8"));
	    colors.add(Color.parseColor("#6D86AE"));
	    colors.add(Color.parseColor("#5F708C"));
	    colors.add(Color.parseColor("#746974"));
	    colors.add(Color.parseColor("#977C83"));
    }
	/**
	 * Each category gets its own list, stored under its THEME_TYPE ordinal. Several entries are
	 * also added to the shared pick list, so the same ThemeItem object can appear in two lists and
	 * a change made through one list shows in the other. Pick-list order as built: none,
	 * MoodInfoView2, 5, 6, WeatherInfoView1, 6, 2, FoodInfoView2, TravelInfoView15,
	 * PlaceInfoView1, for 10 entries.
	 */
	public void initThemes()
	{
		//THEME_NONE_TYPE,        //无type,只有none和默认
		//无
		List<ThemeItem> pickList = new ArrayList<ThemeItem>();
		
		// NONE and DEFAULT map to the same list instance, so anything added to pickList later in
		// this method appears under both types.
		themeLists.put(THEME_TYPE.THEME_NONE_TYPE.ordinal(), pickList);
		themeLists.put(THEME_TYPE.THEME_DEFAULT_TYPE.ordinal(), pickList);
		
		//下面为无 样式
		
		ThemeItem themeItem = new ThemeItem();
		
		// The icon variant is chosen once, from the default locale at construction time. Because
		// the manager is a singleton, a later locale change does not alter this path.
		themeItem.iconPath = isSimplifiedChinese() ? "materials/gr_icon_none_cn.png"
                : isNonMainlandChinese() ? "materials/gr_icon_none_zh.png" : "materials/gr_icon_none.png";
		themeItem.viewName = "";
		themeItem.type = THEME_TYPE.THEME_NONE_TYPE;
		
    	// This entry must stay at index 0: pickRandomTheme returns index 0 for NONE and skips
    	// index 0 for DEFAULT.
    	pickList.add(themeItem);
		
		//心情
    	List<ThemeItem> listMoodType = new ArrayList<ThemeItem>();
    	
        // The first mood item is allocated outside its block. Each later block allocates its own
        // fresh ThemeItem before filling it, so no entry is overwritten.
        themeItem = new ThemeItem();
    	//圈子
		{
		  // This entry goes only into the mood list and not into pickList.
		  themeItem.iconPath = "materials/self/styles_self_1_icon.png";
		  themeItem.viewName = "MoodInfoView1";
		  themeItem.type = THEME_TYPE.THEME_MOOD_TYPE;
		  listMoodType.add(themeItem);
		}
    	
    	//纸胶带
    	{
    	  themeItem = new ThemeItem();
  		  themeItem.iconPath = "materials/self/styles_self_2_icon.png";
  		  themeItem.viewName = "MoodInfoView2";
  		    themeItem.type = THEME_TYPE.THEME_MOOD_TYPE;
  		  listMoodType.add(themeItem);
  		  // The same object is added to both the mood list and the shared pick list.
  		  pickList.add(themeItem);
    	}
    	
    	
    	//人物边框
    	{
      	  themeItem = new ThemeItem();
    		themeItem.iconPath = "materials/self/styles_self_5_icon.png";
    		themeItem.viewName = "MoodInfoView5";
    		themeItem.type = THEME_TYPE.THEME_MOOD_TYPE;
    		listMoodType.add(themeItem);
    		pickList.add(themeItem);
    	}

      //Dress
      {
        themeItem = new ThemeItem();
    		themeItem.iconPath = "materials/self/styles_self_6_icon.png";
    		themeItem.viewName = "MoodInfoView6";
    		themeItem.type = THEME_TYPE.THEME_MOOD_TYPE;
        listMoodType.add(themeItem);
        pickList.add(themeItem);   		
      }
      
      
      //朋友们
      {
        themeItem = new ThemeItem();
    		themeItem.iconPath = "materials/self/styles_self_7_icon.png";
    		themeItem.viewName = "MoodInfoView7";
    		themeItem.type = THEME_TYPE.THEME_MOOD_TYPE;
        listMoodType.add(themeItem);
      }
      
      
      //模板－皇冠
     {
       themeItem = new ThemeItem();
    		themeItem.iconPath = "materials/self/styles_self_8_icon.png";
    		themeItem.viewName = "MoodInfoView8";
    		themeItem.type = THEME_TYPE.THEME_MOOD_TYPE;
         listMoodType.add(themeItem);
     }
     
     
     {
       themeItem = new ThemeItem();
    		themeItem.iconPath = "materials/self/styles_self_9_icon.png";
    		themeItem.viewName = "MoodInfoView9";
    		themeItem.type = THEME_TYPE.THEME_MOOD_TYPE;
         listMoodType.add(themeItem);
     }
    	
    	//MOOD
		themeLists.put(THEME_TYPE.THEME_MOOD_TYPE.ordinal(), listMoodType);
		
		//天气
		List<ThemeItem> weatherList = new ArrayList<ThemeItem>();
		{
		  //标准
		  themeItem = new ThemeItem();
		  themeItem.iconPath = "weainfo/styles_weather_1_icon.png";
		  themeItem.viewName = "WeatherInfoView1";
		  themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
		  weatherList.add(themeItem);
		  pickList.add(themeItem);
		}
		
        {
          //简约
          themeItem = new ThemeItem();
          themeItem.iconPath = "weainfo/styles_weather_2_icon.png";
          // View names are not derived from the icon number; here icon 2 pairs with
          // WeatherInfoView6, so each pairing must be edited by hand.
          themeItem.viewName = "WeatherInfoView6";
          themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
          weatherList.add(themeItem);  
          pickList.add(themeItem);
        }
        
        {
          //海报
          themeItem = new ThemeItem();
          themeItem.iconPath = "weainfo/styles_weather_3_icon.png";
          themeItem.viewName = "WeatherInfoView5";
          themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
          weatherList.add(themeItem);  
        }
        
        {
          //云层
          themeItem = new ThemeItem();
          themeItem.iconPath = "weainfo/styles_weather_4_icon.png";
          themeItem.viewName = "WeatherInfoView4";
          themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
          weatherList.add(themeItem);  
        }
        
        {
          //时间
          themeItem = new ThemeItem();
          themeItem.iconPath = "weainfo/styles_weather_6_icon.png";
          themeItem.viewName = "WeatherInfoView2";
          themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
          weatherList.add(themeItem);  
          pickList.add(themeItem);
        }
        
        {
          //翻牌
          themeItem = new ThemeItem();
          themeItem.iconPath = "weainfo/styles_weather_7_icon.png";
          themeItem.viewName = "WeatherInfoView10";
          themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
          weatherList.add(themeItem);  
        }
        
        {
          //清单
          themeItem = new ThemeItem();
          themeItem.iconPath = "weainfo/styles_weather_8_icon.png";
          themeItem.viewName = "WeatherInfoView7";
          themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
          weatherList.add(themeItem);  
        }
        
        {
          //海报
          themeItem = new ThemeItem();
          themeItem.iconPath = "weainfo/styles_weather_9_icon.png";
          themeItem.viewName = "WeatherInfoView8";
          themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
          weatherList.add(themeItem);  
        }
        
        {
          //海报
          themeItem = new ThemeItem();
          themeItem.iconPath = "weainfo/styles_weather_10_icon.png";
          themeItem.viewName = "WeatherInfoView9";
          themeItem.type = THEME_TYPE.THEME_WEATHER_TYPE;
          weatherList.add(themeItem);  
        }

		//weather
		themeLists.put(THEME_TYPE.THEME_WEATHER_TYPE.ordinal(), weatherList);
		
        //美食
        List<ThemeItem> foodlist = new ArrayList<ThemeItem>();
        {
          //食物
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_0_icon.png";
          themeItem.viewName = "FoodInfoView1";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
        }
        
        {
          //食物1
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_2_icon.png";
          themeItem.viewName = "FoodInfoView2";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
          pickList.add(themeItem);
        }
        
        {
          //食物2
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_3_icon.png";
          themeItem.viewName = "FoodInfoView3";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
        }
        
        {
          //食物3
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_4_icon.png";
          themeItem.viewName = "FoodInfoView4";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
        }
        {
          //食物4
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_5_icon.png";
          themeItem.viewName = "FoodInfoView5";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
        }
        
        {
          //食物5
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_6_icon.png";
          themeItem.viewName = "FoodInfoView6";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
        }
        
        {
          //食物7
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_7_icon.png";
          themeItem.viewName = "FoodInfoView7";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
        }
        
        {
          //食物8
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_8_icon.png";
          themeItem.viewName = "FoodInfoView8";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
        }
        
        {
          //食物9
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/food/styles_food_10_icon.png";
          themeItem.viewName = "FoodInfoView10";
          themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
          foodlist.add(themeItem);  
        }
        
        {
          //食物10
         themeItem = new ThemeItem();
         themeItem.iconPath = "materials/food/styles_food_11_icon.png";
         themeItem.viewName = "FoodInfoView11";
         themeItem.type = THEME_TYPE.THEME_FOOD_TYPE;
         foodlist.add(themeItem);  
       }

        //美食
        themeLists.put(THEME_TYPE.THEME_FOOD_TYPE.ordinal(), foodlist);
        
        //旅游
        List<ThemeItem> traveallist = new ArrayList<ThemeItem>();
        {
          //Flat
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_0_icon.png";
          // This view name has no "Info" in it, unlike the other travel entries; it is stored
          // exactly as written.
          themeItem.viewName = "TravelView0";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }
        
        {
          //Real
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_1_icon.png";
          themeItem.viewName = "TravelInfoView1";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }
        
        {
          //paster
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_2_icon.png";
          themeItem.viewName = "TravelInfoView2";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }
        

        {
          //paster
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_8_icon.png";
          themeItem.viewName = "TravelInfoView8";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }
        
        {
          //模板
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_9_icon.png";
          themeItem.viewName = "TravelInfoView9";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }

        {
          //模板
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_10_icon.png";
          themeItem.viewName = "TravelInfoView10";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }
        
        {
          //弹性样式
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_12_icon.png";
          themeItem.viewName = "TravelInfoView12";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }
        
        {
          //突破形样式
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_15_icon.png";
          themeItem.viewName = "TravelInfoView15";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
          // TravelInfoView15 is the only travel entry also offered through the shared pick list.
          pickList.add(themeItem);
        }
        
        {
          //Sticker 样式
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_16_icon.png";
          themeItem.viewName = "TravelInfoView16";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }

        {
          //Sticker 样式 1
          themeItem = new ThemeItem();
          themeItem.iconPath = "materials/travel/icon_travel_17_icon.png";
          themeItem.viewName = "TravelInfoView17";
          themeItem.type = THEME_TYPE.THEME_TRAVEL_TYPE;
          traveallist.add(themeItem);  
        }
        
        //旅游
        themeLists.put(THEME_TYPE.THEME_TRAVEL_TYPE.ordinal(), traveallist); 
		
        //以下支持为 check in的 theme
        
        List<ThemeItem> checkinlist = new ArrayList<ThemeItem>();
        
		//无
		{
		    themeItem = new ThemeItem();
				themeItem.iconPath = "materials/checkin/styles_checkin_1_icon.png";
				themeItem.viewName = "PlaceInfoView1";
				themeItem.type = THEME_TYPE.THEME_CHECKIN_TYPE;
				checkinlist.add(themeItem);
				// PlaceInfoView1 is the last entry added to pickList, making it the tenth entry
				// there.
				pickList.add(themeItem);
		}
		
		//标准
		{
	        themeItem = new ThemeItem();
	    		themeItem.iconPath = "materials/checkin/styles_checkin_30_icon.png";
	    		themeItem.viewName = "PlaceInfoView3";
	    		themeItem.type = THEME_TYPE.THEME_CHECKIN_TYPE;
	    		checkinlist.add(themeItem);
		}
	
         //票根 没有 layout   
		{
	       themeItem = new ThemeItem();
	    		themeItem.iconPath = "materials/checkin/styles_checkin_50_icon.png";
	    		themeItem.viewName = "PlaceInfoView9";
	    		themeItem.type = THEME_TYPE.THEME_CHECKIN_TYPE;
	    		checkinlist.add(themeItem);
		}
		
		//拍立得 
		{
	       themeItem = new ThemeItem();
	    		themeItem.iconPath = "materials/checkin/styles_checkin_10_icon.png";
	    		themeItem.viewName = "PlaceInfoView10";
	    		themeItem.type = THEME_TYPE.THEME_CHECKIN_TYPE;
	    		checkinlist.add(themeItem);
		}
		
		//签到本
		   {
		       themeItem = new ThemeItem();
		    		themeItem.iconPath = "materials/checkin/styles_checkin_12_icon.png";
		    		themeItem.viewName = "PlaceInfoView12";
		    		themeItem.type = THEME_TYPE.THEME_CHECKIN_TYPE;
		    		checkinlist.add(themeItem);
			}
		//简约 
		 {
		       themeItem = new ThemeItem();
		    		themeItem.iconPath = "materials/checkin/styles_checkin_13_icon.png";
		    		themeItem.viewName = "PlaceInfoView13";
		    		themeItem.type = THEME_TYPE.THEME_CHECKIN_TYPE;
		    		checkinlist.add(themeItem);
		    		
			}
		// Check-in list holds 6 entries. Any THEME_TYPE not registered in this method has no key,
		// so lookups for it return null.
		themeLists.put(THEME_TYPE.THEME_CHECKIN_TYPE.ordinal(), checkinlist);
		
	}
	/**
	 * The alpha argument is a 0–1 fraction scaled to 0–255, while r, g and b are passed through as
	 * 0–255 values truncated to int. For example, (31,174,255,1) gives argb(255,31,174,255), which
	 * is 0xFF1FAEFF.
	 */
	public int toArgb(float r,float g,float b,float a )
	{
        return Color.argb((int)(a*255), (int)r, (int)g, (int)b);
	}
	
	
	/**
	 * 根据类型，获取确定的theme
	 * @param type
	 * @return
	 */
	public List<ThemeItem> getThemeList(THEME_TYPE type)
	{
		// Returns the map's own list rather than a copy, so caller edits change the catalog. It
		// returns null for types with no registered list.
		return themeLists.get(type.ordinal());
	}
 
	
	/**
	 * Declared volatile so that the double-checked locking in getInstance publishes a fully
	 * constructed manager to other threads.
	 */
	private static volatile ThemeManager instance;

	public List<Object> getColors()
	{
		// Returns the live palette list; its elements are boxed Integer ARGB values.
		return colors;
	}
	
	public static ThemeManager getInstance()
	{
		// The first check avoids locking once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each building a manager.
		if (instance == null)
		{
			synchronized (ThemeManager.class)
			{
				if (instance == null)
				{
					instance = new ThemeManager();
				}
			}
		}
		return instance;
	}
	
	
	
	public Object  randomColor()
	{
		if(colors!=null &&colors.size()>0)
		{
			// Math.random() is in [0,1), so the product floors to 0..size-1. For example, 0.999 ×
			// 61 gives 60, which is already in range before the modulo and the bounds check.
			int index  = (int) (Math.random() * colors.size());
			index = index%colors.size();
			if(index < colors.size())
				return colors.get(index);
		}
		// With no colors, this returns an autoboxed Integer 0, which as an ARGB value is fully
		// transparent black.
		return 0;
	}
	
	//随机挑选theme
	public ThemeItem pickRandomTheme(THEME_TYPE type)
	{
		// NONE and DEFAULT both resolve to the shared pick list here.
		List<ThemeItem> list =this.getThemeList(type);
		if(list!=null &&list.size()>0)
		{
			// A random index in 0..size-1, computed the same way as in randomColor.
			int index  = (int) (Math.random() * list.size());
			index = index%list.size();
			if(type== THEME_TYPE.THEME_NONE_TYPE)
			{
				// NONE always yields the "none" entry at index 0 of the shared list.
				index =0; //默认模板颜色都一样，显示第一个模板
			}
			if(index == 0 && ( type ==THEME_TYPE.THEME_DEFAULT_TYPE))
			{
				// DEFAULT never yields the "none" entry. A random 0 is moved to 1, which is
				// MoodInfoView2, so index 1 is chosen about twice as often as the other entries:
				// with 10 entries, 2 of the 10 possible draws land on it.
				index =1; //默认模板颜色都一样，显示第二个模板
			}
			
			// When a DEFAULT list has only one entry, the bump makes the index 1, which this check
			// rejects, so null is returned.
			if(index < list.size())
			{
				return list.get(index);
			}
		}
		// Null is returned when the type has no list or its list is empty.
		return null;
	}
	

	private boolean isSimplifiedChinese()
	{

		// Reads the default locale on every call, so the result follows the locale at the moment
		// of the call.
		Locale locale = Locale.getDefault();
		String langCode = locale.getLanguage();
		String countryCode = locale.getCountry();
		Log.v("TileManager", "TileManagerlangcode:" + langCode + " countryCode:" + countryCode);
		// Both comparisons ignore case, so "ZH"/"cn" also counts as simplified Chinese.
		if (langCode.equalsIgnoreCase("zh") && countryCode.equalsIgnoreCase("CN"))
		{
			return true;
		}
		return false;
	}

	private boolean isNonMainlandChinese()
	{
		Locale locale = Locale.getDefault();
		String langCode = locale.getLanguage();
		String countryCode = locale.getCountry();
		Log.v("TileManager", "TileManagerlangcode:" + langCode + " countryCode:" + countryCode);
		// Matches Chinese with any country other than CN, including an empty country, so plain
		// "zh" lands here rather than in isSimplifiedChinese.
		if (langCode.equalsIgnoreCase("zh") && !countryCode.equalsIgnoreCase("CN"))
		{
			return true;
		}
		return false;
	}
	
    /**
     * 读取格子backgroung
     * 
     * @param resourceName
     * @return
     */
    public static Bitmap loadGridBackground(String resourceName) {
        Bitmap image = null;
        // A null or empty name returns null without touching the assets.
        if (resourceName == null || resourceName.length() == 0) {
            return null;
        }
        
    	// Requires ObroRaApplication.appContext to be set before the first call; the method is
    	// static and does not need the singleton.
    	AssetManager assetManager = ObroRaApplication.appContext.getAssets();
        InputStream input = null;
        try {
        	
        	 // Names are resolved relative to the "gridback/" asset folder. For example, "a.png"
        	 // opens "gridback/a.png".
        	 input = assetManager.open("gridback/"+resourceName);
        	 if(input != null){
        		 // BitmapFactory.decodeStream returns null when the data cannot be decoded, so
        		 // callers must handle a null image even when no exception occurs.
        		 image = BitmapFactory.decodeStream(input);
        	 }
        } catch (IOException e) {
        	
            // A missing asset or a read failure is printed and reported through
            // StaticFlurryEvent.logException, and the method then returns null instead of
            // throwing.
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }
        
        // The stream is closed outside the try block so it is released whether or not decoding
        // threw; a failed open leaves input null, and the close is skipped.
        if(input != null){
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                StaticFlurryEvent.logException(e);
            }
        }
        
        // Either the decoded bitmap or null; the caller owns the bitmap.
        return image;
    }
	
	
}
