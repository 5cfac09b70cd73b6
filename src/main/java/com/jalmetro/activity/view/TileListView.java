/*
 * Shows a row of six category buttons above a grid of theme tiles. Tapping a button marks it as
 * the only selected one, records its THEME_TYPE, and reloads the grid from
 * ThemeManager.getThemeList for that type. Tapping a tile passes the ThemeItem to the listener,
 * together with the selected category's localized name and drawable id as a string. Every tile's
 * background cell is painted from ThemeManager's single shared tag, which is either a color or a
 * pattern name, so refreshItems redraws the grid after that tag changes. The grid stays empty
 * until setDataByThemeType runs or a category other than the current one is tapped. Static helpers
 * map an index to a type, and a type to its label or drawable.
 */
package com.jalmetro.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetro.activity.model.enums.THEME_TYPE;
import com.obrora.activity.R;
import com.obrora.activity.commonview.TitleItemView;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeItem;
import unnamed.ThemeManager;

public class TileListView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Set through setDelegate. While it is null, tile taps are only logged.
     */
    private OnTileSelectedListener mCallBack;
    private String TAG = "TileListView";
    public GridView gridView;
    private GridAdapter gridAdapter;
    /**
     * Starts as the default type, matching initTabItems, which marks btnDefault as selected. It
     * decides both which list is loaded and the name and drawable reported when a tile is tapped.
     */
    private THEME_TYPE selectedType = THEME_TYPE.THEME_DEFAULT_TYPE;
    private LinearLayout typeLayout;
    /**
     * These six buttons act as one exclusive group, kept that way by typeButttonsClicked.
     */
    TitleItemView btnDefault;
    TitleItemView btnSnapshots;
    TitleItemView btnFood;
    TitleItemView btnWeather;
    TitleItemView btnTravel;
    TitleItemView btnCheckIn;

    public TileListView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.jalmetro_tilelist_view, this);
        typeLayout = (LinearLayout)findViewById(R.id.type_layout);
        this.gridView = (GridView) findViewById(R.id.gridview);
        init();
    }

    public TileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.jalmetro_tilelist_view, this);
        typeLayout = (LinearLayout)findViewById(R.id.type_layout);
        init();
    }

    public TileListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        typeLayout = (LinearLayout)findViewById(R.id.type_layout);
        View.inflate(getContext(), R.layout.jalmetro_tilelist_view, this);
        init();
    }

    public void setDelegate(OnTileSelectedListener l) {
        mCallBack = l;
    }


    /**
     * Each button's listener passes its own button to typeButttonsClicked, which maps it to a type
     * by identity.
     */
    private void init() {
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.gridView.setOnItemClickListener(this);

        btnDefault = (TitleItemView)findViewById(R.id.btncollage_default);
        btnSnapshots = (TitleItemView)findViewById(R.id.btncollage_snapshots);
        btnFood = (TitleItemView)findViewById(R.id.btncollage_food);
        btnTravel= (TitleItemView)findViewById(R.id.btncollage_travel);
        btnWeather = (TitleItemView)findViewById(R.id.btncollage_weather);
        btnCheckIn = (TitleItemView) findViewById(R.id.btncollage_checkin);
        btnDefault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                typeButttonsClicked(btnDefault);
            }
        });

        btnSnapshots.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                typeButttonsClicked(btnSnapshots);
            }
        });

        btnFood.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                typeButttonsClicked(btnFood);
            }
        });

        btnWeather.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                typeButttonsClicked(btnWeather);
            }
        });

        btnTravel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                typeButttonsClicked(btnTravel);
            }
        });
        btnCheckIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                typeButttonsClicked(btnCheckIn);
            }
        });
        initTabItems();
    }

    /**
     * Gives each button its normal and selected text colors, icons and label. Only the default
     * button is selected. No grid data is loaded here.
     */
    public void initTabItems() {
        btnDefault.setTextColor(getResources().getColor(R.color.black));
        btnDefault.setTextSelectedColor(getResources().getColor(R.color.ui_selected_btn_color));
        btnDefault.setResId(R.drawable.gr_edit_default);
        btnDefault.setSelectedResId(R.drawable.gr_edit_default_dn);
        btnDefault.setText(getResources().getString(R.string.defaulttheme));
        btnDefault.setSelected(true);


        btnSnapshots.setTextColor(getResources().getColor(R.color.black));
        btnSnapshots.setTextSelectedColor(getResources().getColor(R.color.ui_selected_btn_color));
        btnSnapshots.setResId(R.drawable.gr_menu_snapshots);
        btnSnapshots.setSelectedResId(R.drawable.gr_menu_snapshots_dn);
        btnSnapshots.setText(getResources().getString(R.string.moodtheme));
        btnSnapshots.setSelected(false);

        btnFood.setTextColor(getResources().getColor(R.color.black));
        btnFood.setTextSelectedColor(getResources().getColor(R.color.ui_selected_btn_color));
        btnFood.setResId(R.drawable.gr_menu_food);
        btnFood.setSelectedResId(R.drawable.gr_menu_food_dn);
        btnFood.setText(getResources().getString(R.string.foodtheme));
        btnFood.setSelected(false);

        btnTravel.setTextColor(getResources().getColor(R.color.black));
        btnTravel.setTextSelectedColor(getResources().getColor(R.color.ui_selected_btn_color));
        btnTravel.setResId(R.drawable.gr_menu_travel);
        btnTravel.setSelectedResId(R.drawable.gr_menu_travel_dn);
        btnTravel.setText(getResources().getString(R.string.traveltheme));
        btnTravel.setSelected(false);

        btnWeather.setTextColor(getResources().getColor(R.color.black));
        btnWeather.setTextSelectedColor(getResources().getColor(R.color.ui_selected_btn_color));
        btnWeather.setResId(R.drawable.gr_menu_weather);
        btnWeather.setSelectedResId(R.drawable.gr_menu_weather_dn);
        btnWeather.setText(getResources().getString(R.string.weathertheme));
        btnWeather.setSelected(false);

        btnCheckIn.setTextColor(getResources().getColor(R.color.black));
        btnCheckIn.setTextSelectedColor(getResources().getColor(R.color.ui_selected_btn_color));
        btnCheckIn.setResId(R.drawable.gr_menu_checkin);
        btnCheckIn.setSelectedResId(R.drawable.gr_menu_checkin_dn);
        btnCheckIn.setText(getResources().getString(R.string.checkintheme));
        btnCheckIn.setSelected(false);

    }
    /**
     * Tapping the button that is already selected returns early, so no reload happens. As a
     * result, the first data for the default category has to come from an outside call to
     * setDataByThemeType.
     */
    public void typeButttonsClicked(TitleItemView view){
        if(view.isSelected())
        {
            return;
        }

        // For example, tapping btnFood sets FOOD, clears all six buttons, selects btnFood and
        // loads the food themes. A view that matches none of the branches keeps the previous type.
        if (view == btnDefault) {
            selectedType = THEME_TYPE.THEME_DEFAULT_TYPE;
        } else if (view == btnSnapshots) {
            selectedType = THEME_TYPE.THEME_MOOD_TYPE;
        } else if (view == btnFood) {
            selectedType = THEME_TYPE.THEME_FOOD_TYPE;
        } else if (view == btnWeather) {
            selectedType = THEME_TYPE.THEME_WEATHER_TYPE;
        } else if (view == btnTravel) {
            selectedType = THEME_TYPE.THEME_TRAVEL_TYPE;
        } else if (view == btnCheckIn) {
            selectedType = THEME_TYPE.THEME_CHECKIN_TYPE;
        }
        // Clearing all six and then selecting the tapped one leaves exactly one button selected.
        btnDefault.setSelected(false);
        btnSnapshots.setSelected(false);
        btnFood.setSelected(false);
        btnWeather.setSelected(false);
        btnTravel.setSelected(false);
        btnCheckIn.setSelected(false);

        view.setSelected(true);
        setDataByThemeType(selectedType);
    }

    /**
     * Loads and shows the list for the given type. It leaves selectedType and the buttons' state
     * untouched, so tile taps still report the category recorded by the last button tap.
     */
    public void setDataByThemeType(THEME_TYPE type){
        List<ThemeItem> tileArray =  ThemeManager.getInstance().getThemeList(type);
        setListItems(tileArray);
    }

    /**
     * Does nothing before an adapter exists. Otherwise it forces getView to run again, which
     * re-reads ThemeManager's shared tag for every cell.
     */
    public void refreshItems(){
        if(gridAdapter!=null){
            gridAdapter.reloadBackgroundColor();
        }
    }

    /**
     * The adapter is created once, on the first load, and reused for every later category switch.
     */
    private void setListItems(List<ThemeItem> items) {
        if (gridAdapter == null) {
            gridAdapter = new GridAdapter(getContext());
            this.gridView.setAdapter(gridAdapter);
        }

        gridAdapter.setListItems(items);
    }

    // grid view delegate
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long longClick) {
        Log.v(TAG, TAG+" onItemClick");
        if (this.mCallBack != null) {
            // getView stores the ThemeItem as the cell tag. The name and drawable are derived from
            // selectedType, not from the tile itself.
            if ( view.getTag() != null && view.getTag() instanceof ThemeItem ) {
                ThemeItem tile = (ThemeItem) view.getTag();
                THEME_TYPE tag = selectedType;
                String themeName = getThemeNameByType(tag);
                String drawableName = getDrawableNameByType(tag);
                this.mCallBack.onTileSelected(tile, themeName,drawableName);
            }
        }
    }

    public interface OnTileSelectedListener {
        void onTileSelected(ThemeItem tile, String themeName,String drawableName);
    }

    public class GridAdapter extends BaseAdapter {
        private List<ThemeItem> mItems = new ArrayList<ThemeItem>();
        private Context mContext;

        public GridAdapter(Context context) {
            mContext = context;
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * do not reach the grid.
         */
        public void setListItems(List<ThemeItem> list) {
            mItems.clear();
            for (int i = 0; i < list.size(); i++) {
                ThemeItem item = list.get(i);
                mItems.add(item);
            }

            notifyDataSetChanged();
        }
        /**
         * Calling notifyDataSetChanged makes the grid rebuild its visible cells, which repaints
         * their backgrounds from the current shared tag.
         */
        public void reloadBackgroundColor(){
            for(int i=0;i<mItems.size();i++){
                ThemeItem themeItem = mItems.get(i);
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            return mItems.size();
        }

        public Object getItem(int position) {
            return mItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Cells may be recycled, so the icon and background image are set again for each position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.jalmetro_tilelist_item, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(wendu.dsbridge.R.id.icon);
            ImageView bgIcon = (ImageView) convertView.findViewById(R.id.bgicon);
            ThemeItem item = (ThemeItem) getItem(position);

            icon.setImageBitmap(item.getBitmap(item.iconPath));
            // Cleared first so that a recycled cell does not keep a pattern bitmap when the tag is
            // now a color.
            bgIcon.setImageBitmap(null);
            ThemeManager manager = ThemeManager.getInstance();
            // Every cell reads the same tag, so all tiles share one background color or pattern.
            // The String branch uses the same "icon_" naming as the color list.
            Object tag = manager.tag;
            if ( tag instanceof Integer) {
                bgIcon.setBackgroundColor((Integer)tag);
            } else if ( tag instanceof String ) {
                Bitmap bitmap = ThemeManager.loadGridBackground("icon_"+(String)tag);
                bgIcon.setImageBitmap(bitmap);
            }
            convertView.setTag(item);

            return convertView;
        }
    }

    /**
     * Maps 0 to 5 onto the six types; any other index falls back to the default type. For example,
     * 4 gives WEATHER and 9 gives DEFAULT. This order puts travel before weather.
     */
    public static THEME_TYPE getThemeTypeByIndex(int index){
        THEME_TYPE themeType = THEME_TYPE.THEME_DEFAULT_TYPE;
        switch (index){

            case 0:
                themeType =  THEME_TYPE.THEME_DEFAULT_TYPE;
                break;
            case 1:
                themeType =  THEME_TYPE.THEME_MOOD_TYPE;
                break;
            case 2:
                themeType =  THEME_TYPE.THEME_FOOD_TYPE;
                break;
            case 3:
                themeType =  THEME_TYPE.THEME_TRAVEL_TYPE;
                break;
            case 4:
                themeType =  THEME_TYPE.THEME_WEATHER_TYPE;
                break;
            case 5:
                themeType =  THEME_TYPE.THEME_CHECKIN_TYPE;
                break;
            default:
                break;
        }
        return themeType;
    }
    /**
     * Returns the same localized strings that label the buttons. A type with no matching case
     * returns an empty string.
     */
    public static String  getThemeNameByType(THEME_TYPE themeType){
        String textKey = "";
        switch (themeType){
            case THEME_DEFAULT_TYPE:
                textKey = ObroRaApplication.appContext.getString(R.string.defaulttheme);
                break;
            case THEME_MOOD_TYPE:
                textKey = ObroRaApplication.appContext.getString(R.string.moodtheme);
                break;
            case THEME_FOOD_TYPE:
                textKey = ObroRaApplication.appContext.getString(R.string.foodtheme);
                break;
            case THEME_TRAVEL_TYPE:
                textKey = ObroRaApplication.appContext.getString(R.string.traveltheme);
                break;
            case THEME_WEATHER_TYPE:
                textKey = ObroRaApplication.appContext.getString(R.string.weathertheme);
                break;
            case THEME_CHECKIN_TYPE:
                textKey = ObroRaApplication.appContext.getString(R.string.checkintheme);
                break;
        }
        return textKey;

    }

    /**
     * Returns the drawable's resource id written as a decimal string, not a resource name, so
     * callers need Integer.parseInt to get the id back. Default and unlisted types keep the
     * default drawable.
     */
    public static String  getDrawableNameByType(THEME_TYPE themeType){
        int drawableId = R.drawable.menu_default_gr;
        switch (themeType){
            case THEME_DEFAULT_TYPE:
                break;
            case THEME_MOOD_TYPE:
                drawableId =  R.drawable.menu_snapshots_gr;
                break;
            case THEME_FOOD_TYPE:
                drawableId =  R.drawable.menu_food_gr;
                break;
            case THEME_TRAVEL_TYPE:
                drawableId =  R.drawable.menu_travel_gr;
                break;
            case THEME_WEATHER_TYPE:
                drawableId =  R.drawable.menu_weather_gr;
                break;
            case THEME_CHECKIN_TYPE:
                drawableId =  R.drawable.menu_checkin_gr;
                break;
        }
        return Integer.toString(drawableId);

    }
}
