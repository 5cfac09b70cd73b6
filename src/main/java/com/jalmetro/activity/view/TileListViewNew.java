/*
 * Shows a strip of theme tabs over a single-row grid of theme tiles, and reports which tile the
 * user picks. Checking a tab reloads the grid from ThemeManager's list for that theme type.
 * Tapping a tile highlights it and passes the tile, the tab title and a resource-id string to the
 * registered ItemSelectCallback. Three fields carry the selection across tab switches:
 * selectedIndex drives the highlight mask in GridAdapter.getView, and lastSelectedIndex and
 * lastSelectedGroup remember the last tapped tile and its tab so the highlight comes back only on
 * that tab.
 */
package com.jalmetro.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalmetro.activity.model.enums.THEME_TYPE;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.ThemeItem;
import unnamed.ThemeManager;

public class TileListViewNew extends FrameLayout implements AdapterView.OnItemClickListener {

    private String TAG = "TileListView";
    public GridView gridView;
    FrameLayout groupContainer;
    RadioGroup radioGroupType;
    RadioButton btnDefault;
    RadioButton btnSnapshots;
    RadioButton btnFood;
    RadioButton btnTravel;
    RadioButton btnWeather;
    RadioButton btnCheckIn;
    private GridAdapter gridAdapter;
    /**
     * Position of the highlighted tile in the current grid, or -1 when none is highlighted;
     * getView compares each position against it.
     */
    private int selectedIndex = -1;

    /**
     * Position of the last tapped tile; copied into selectedIndex only when its tab
     * (lastSelectedGroup) is checked again.
     */
    private int lastSelectedIndex = -1;
    /**
     * Tab number of the last tap, as set in onItemClick: 0 default, 1 mood, 2 food, 3 weather, 4
     * travel, 5 check-in, or -1 for any other type.
     */
    private int lastSelectedGroup = 0;
    /**
     * Theme type of the tab now checked; onItemClick reads it to set lastSelectedGroup and to
     * build the callback's title and resource string.
     */
    private THEME_TYPE selectedType = THEME_TYPE.THEME_DEFAULT_TYPE;
    private ItemSelectCallback mCallBack;
    private LinearLayout typeLayout;

    public TileListViewNew(Context context) {
        super(context);

        // The layout must be inflated into this view before any findViewById call here or in init
        // can find the tabs and grid.
        View.inflate(getContext(), R.layout.jalmetro_tilelist_view_new, this);
        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        gridView = (GridView) findViewById(R.id.gridview);
        init();
    }

    public TileListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(getContext(), R.layout.jalmetro_tilelist_view_new, this);
        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        init();
    }

    public TileListViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        View.inflate(getContext(), R.layout.jalmetro_tilelist_view_new, this);
        init();
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the value; unlike selectedIndexInGridView it does not redraw the grid, so the
     * mask changes on the next adapter refresh.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

    }

    public int getLastSelectedIndex() {
        return lastSelectedIndex;
    }

    public void setLastSelectedIndex(int lastSelectedIndex) {
        this.lastSelectedIndex = lastSelectedIndex;
    }


    public int getLastSelectedGroup() {
        return lastSelectedGroup;
    }


    public void setLastSelectedGroup(int lastSelectedGroup) {
        this.lastSelectedGroup = lastSelectedGroup;
    }

    /**
     * Maps 0 to 5 to a tab button, with 3 as weather and 4 as travel, and ignores other values.
     * RadioGroup.check fires onCheckedChanged when the checked id changes, so this also reloads
     * the grid.
     */
    public void checkTypeRadioGroupByIndex(int groupIndex) {
        int toCheckID = -1;
        switch (groupIndex) {
            case 0:
                toCheckID = R.id.btncollage_default;
                break;
            case 1:
                toCheckID = R.id.btncollage_snapshots;
                break;
            case 2:
                toCheckID = R.id.btncollage_food;
                break;
            case 3:
                toCheckID = R.id.btncollage_weather;
                break;
            case 4:
                toCheckID = R.id.btncollage_travel;
                break;
            case 5:
                toCheckID = R.id.btncollage_checkin;
                break;

            default:
                break;
        }
        if (toCheckID != -1) {
            radioGroupType.check(toCheckID);
        }
    }

    /**
     * Sets the highlight and redraws at once; notifyDataSetChanged makes getView show or hide each
     * tile's mask again.
     */
    public void selectedIndexInGridView(int selectIndex) {
        this.selectedIndex = selectIndex;
        gridAdapter.notifyDataSetChanged();
    }

    public void setDelegate(ItemSelectCallback callback) {
        this.mCallBack = callback;
    }

    /**
     * Order matters here: gridView must be assigned before initTabItems, because initTabItems
     * loads the default list through setListItems and that creates the adapter on gridView.
     */
    private void init() {


        radioGroupType = (RadioGroup) this.findViewById(R.id.radio_group_type);

        // On each tab change the grid is refilled with that tab's themes and the highlight is
        // recalculated.
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Clears the highlight first so a tile index from another tab is not shown on this
                // one. Example: after a tap on food tile 2 (group 2, index 2), switching to travel
                // leaves -1, and switching back to food restores 2.
                selectedIndex = -1;
                switch (checkedId) {
                    case R.id.btncollage_checkin:
                        selectedType = THEME_TYPE.THEME_CHECKIN_TYPE;
                        if (lastSelectedGroup == 5) {
                            selectedIndex = lastSelectedIndex;
                        }
                        break;
                    case R.id.btncollage_default:
                        selectedType = THEME_TYPE.THEME_DEFAULT_TYPE;
                        if (lastSelectedGroup == 0) {
                            selectedIndex = lastSelectedIndex;
                        }
                        break;
                    case R.id.btncollage_food:
                        selectedType = THEME_TYPE.THEME_FOOD_TYPE;
                        if (lastSelectedGroup == 2) {
                            selectedIndex = lastSelectedIndex;
                        }
                        break;
                    case R.id.btncollage_snapshots:
                        selectedType = THEME_TYPE.THEME_MOOD_TYPE;
                        if (lastSelectedGroup == 1) {
                            selectedIndex = lastSelectedIndex;
                        }
                        break;
                    case R.id.btncollage_travel:
                        selectedType = THEME_TYPE.THEME_TRAVEL_TYPE;
                        if (lastSelectedGroup == 4) {
                            selectedIndex = lastSelectedIndex;
                        }
                        break;
                    case R.id.btncollage_weather:
                        selectedType = THEME_TYPE.THEME_WEATHER_TYPE;
                        if (lastSelectedGroup == 3) {
                            selectedIndex = lastSelectedIndex;
                        }
                        break;
                    // Any id not listed falls back to the default theme and uses group 0's saved
                    // index.
                    default:
                        selectedType = THEME_TYPE.THEME_DEFAULT_TYPE;

                        if (lastSelectedGroup == 0) {
                            selectedIndex = lastSelectedIndex;
                        }
                        break;
                }
                // notifyDataSetChanged is still needed when the list is unchanged, because
                // selectedIndex may have changed.
                setDataByThemeType(selectedType);
                gridAdapter.notifyDataSetChanged();
            }
        });


        gridView = (GridView) this.findViewById(R.id.gridview);

        gridView.setOnItemClickListener(this);

        btnDefault = (RadioButton) this.findViewById(R.id.btncollage_default);
        btnSnapshots = (RadioButton) this.findViewById(R.id.btncollage_snapshots);
        btnFood = (RadioButton) this.findViewById(R.id.btncollage_food);
        btnTravel = (RadioButton) this.findViewById(R.id.btncollage_travel);
        btnWeather = (RadioButton) this.findViewById(R.id.btncollage_weather);
        btnCheckIn = (RadioButton) this.findViewById(R.id.btncollage_checkin);
        initTabItems();
    }

    /**
     * Sets the tab labels, loads the default theme list into the grid, and adds a thin divider
     * after the default tab.
     */
    public void initTabItems() {
        btnDefault.setText(getResources().getString(R.string.defaulttheme));

        btnSnapshots.setText(getResources().getString(R.string.moodtheme));

        btnFood.setText(getResources().getString(R.string.foodtheme));

        btnTravel.setText(getResources().getString(R.string.traveltheme));

        btnWeather.setText(getResources().getString(R.string.weathertheme));

        btnCheckIn.setText(getResources().getString(R.string.checkintheme));

        setDataByThemeType(THEME_TYPE.THEME_DEFAULT_TYPE);

        // measure(0, 0) measures with UNSPECIFIED specs, so getMeasuredWidth gives the label's
        // natural width even though getWidth is still 0 before layout.
        btnDefault.measure(0, 0);
        Log.v("tlv", "getWidth() : " + btnDefault.getWidth());
        Log.v("tlv", "getMeassureWidth() : " + btnDefault.getMeasuredWidth());
        Log.v("tlv", "getRight() : " + btnDefault.getRight());

        // vertical divider placed right after the default tab button
        groupContainer = (FrameLayout) findViewById(R.id.radio_group_container);
        ImageView divider = new ImageView(ObroRaApplication.appContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        params.width = DensityUtil.dip2px(ObroRaApplication.appContext, 1.0F);
        params.height = DensityUtil.dip2px(ObroRaApplication.appContext, 27.0F);
        // The divider is 1dp by 27dp, centred vertically. It sits at the default button's measured
        // width plus 23dp from the container's left edge, so it tracks the length of that label.
        params.leftMargin = btnDefault.getMeasuredWidth() + DensityUtil.dip2px(ObroRaApplication.appContext, 23.0F);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(getResources().getColor(com.brinedor.inapppay.R.color.divider));
        divider.requestLayout();
        groupContainer.addView(divider);
    }

    /**
     * Replaces the grid's contents with ThemeManager's list for the given type; it does not change
     * the checked tab or selectedType.
     */
    public void setDataByThemeType(THEME_TYPE type) {

        setListItems(ThemeManager.getInstance().getThemeList(type));
    }

    /**
     * Redraws the tiles so getView applies ThemeManager's current tag as each tile's background
     * again; it does nothing before the first list is loaded.
     */
    public void refreshItems() {
        if (gridAdapter != null) {
            gridAdapter.reloadBackgroundColor();
        }

    }

    /**
     * Creates the adapter on first use and attaches it to gridView, then reuses that one adapter
     * for every later list.
     */
    private void setListItems(List<ThemeItem> themeList) {
        if (gridAdapter == null) {
            gridAdapter = new GridAdapter(getContext());
            gridView.setAdapter(gridAdapter);
        }

        gridAdapter.setListItems(themeList);
        // The grid is made exactly as wide as its items, 90dp each, with one column per item, so
        // all tiles sit in one row. Example: 5 themes give a 450dp-wide grid with 5 columns.
        int itemWidth = DensityUtil.dip2px(ObroRaApplication.appContext, 90.0F);
        int viewSize = themeList.size() * itemWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(layoutParams);
        gridView.setNumColumns(themeList.size());
    }

    /**
     * Highlights the tapped tile and records it as the last selection before telling the callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v(TAG, TAG + " onItemClick");
        selectedIndex = position;
        lastSelectedIndex = position;
        gridAdapter.notifyDataSetChanged();
        // Converts the current theme type into the tab number that onCheckedChanged compares
        // against when a tab is checked again.
        switch (this.selectedType) {
            case THEME_DEFAULT_TYPE:
                lastSelectedGroup = 0;
                break;
            case THEME_MOOD_TYPE:
                lastSelectedGroup = 1;
                break;
            case THEME_FOOD_TYPE:
                lastSelectedGroup = 2;
                break;
            case THEME_WEATHER_TYPE:
                lastSelectedGroup = 3;
                break;
            case THEME_TRAVEL_TYPE:
                lastSelectedGroup = 4;
                break;
            case THEME_CHECKIN_TYPE:
                lastSelectedGroup = 5;
                break;
            default:
                lastSelectedGroup = -1;
                break;
        }

        // getView tags every tile with its ThemeItem, so this normally passes whenever a callback
        // is set. Both strings come from the tab's theme type, not from the item.
        if (mCallBack != null && view.getTag() != null && view.getTag() instanceof ThemeItem) {
            ThemeItem item = (ThemeItem) view.getTag();

            String title, posterName;
            THEME_TYPE type = selectedType;
            title = getThemeNameByType(type);
            posterName = getDrawableNameByType(type);
            mCallBack.onItemSelected(item, title, posterName);
        }
    }


    /**
     * Maps a tab number to a theme type, with 3 as travel and 4 as weather; any value outside 0 to
     * 5 gives the default type.
     */
    public static THEME_TYPE getThemeTypeByIndex(int groupIndex) {
        THEME_TYPE theType = THEME_TYPE.THEME_DEFAULT_TYPE;
        switch (groupIndex) {
            case 0:
                theType = THEME_TYPE.THEME_DEFAULT_TYPE;
                break;
            case 1:
                theType = THEME_TYPE.THEME_MOOD_TYPE;
                break;
            case 2:
                theType = THEME_TYPE.THEME_FOOD_TYPE;
                break;
            case 3:
                theType = THEME_TYPE.THEME_TRAVEL_TYPE;
                break;
            case 4:
                theType = THEME_TYPE.THEME_WEATHER_TYPE;
                break;
            case 5:
                theType = THEME_TYPE.THEME_CHECKIN_TYPE;
                break;

            default:
                break;
        }

        return theType;
    }


    /**
     * Returns the localized label for the type, the same strings the tabs show, or an empty string
     * for a type not listed.
     */
    public static String getThemeNameByType(THEME_TYPE type) {
        String title = "";
        switch (type) {
            case THEME_DEFAULT_TYPE:
                title = ObroRaApplication.appContext.getString(R.string.defaulttheme);
                break;
            case THEME_MOOD_TYPE:
                title = ObroRaApplication.appContext.getString(R.string.moodtheme);
                break;
            case THEME_FOOD_TYPE:
                title = ObroRaApplication.appContext.getString(R.string.foodtheme);
                break;
            case THEME_WEATHER_TYPE:
                title = ObroRaApplication.appContext.getString(R.string.weathertheme);
                break;
            case THEME_TRAVEL_TYPE:
                title = ObroRaApplication.appContext.getString(R.string.traveltheme);
                break;
            case THEME_CHECKIN_TYPE:
                title = ObroRaApplication.appContext.getString(R.string.checkintheme);
                break;

            default:
                break;
        }

        return title;
    }

    /**
     * The default type and any unlisted type keep the default menu drawable.
     */
    public static String getDrawableNameByType(THEME_TYPE type) {
        int drawableName = R.drawable.menu_default_gr;
        switch (type) {
            case THEME_MOOD_TYPE:
                drawableName = R.drawable.menu_snapshots_gr;
                break;
            case THEME_FOOD_TYPE:
                drawableName = R.drawable.menu_food_gr;
                break;
            case THEME_WEATHER_TYPE:
                drawableName = R.drawable.menu_weather_gr;
                break;
            case THEME_TRAVEL_TYPE:
                drawableName = R.drawable.menu_travel_gr;
                break;
            case THEME_CHECKIN_TYPE:
                drawableName = R.drawable.menu_checkin_gr;
                break;

            default:
                break;
        }

        // Returns the drawable's integer resource id written as a decimal string, not the
        // resource's name.
        return Integer.toString(drawableName);
    }

    /**
     * Adapter holding the tiles for the current tab; it reads the outer view's selectedIndex to
     * decide which tile shows the selected mask.
     */
    public class GridAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Holds the adapter's own list, filled by setListItems, so the list passed in is not kept.
         */
        private List<ThemeItem> mItems = new ArrayList<ThemeItem>();

        public GridAdapter(Context context) {
            mContext = context;
        }

        /**
         * Clears and refills the adapter's list, then redraws the grid.
         */
        public void setListItems(List<ThemeItem> themeItemList) {
            mItems.clear();

            for (int i = 0; i < themeItemList.size(); i++) {
                ThemeItem item = themeItemList.get(i);
                mItems.add(item);
            }

            notifyDataSetChanged();
        }

        /**
         * Redraws every tile; getView reads ThemeManager's tag fresh each time, so a changed
         * background shows on the next draw.
         */
        public void reloadBackgroundColor() {

            for (int i = 0; i < mItems.size(); i++) {
                ThemeItem item = mItems.get(i);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids are stable only until the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View applyView = convertView;

            // Inflates a new tile only when there is no recycled view; recycled tiles keep their
            // old state, so every part below is reset on each call.
            if (applyView == null) {
                applyView = LayoutInflater.from(mContext).inflate(R.layout.jalmetro_tilelist_item_new, null);
            }
            ImageView icon = (ImageView) applyView.findViewById(wendu.dsbridge.R.id.icon);

            ImageView bgIcon = (ImageView) applyView.findViewById(R.id.bgicon);
            ImageView selectedMask = (ImageView) applyView.findViewById(R.id.selected_mask);

            // Both branches are needed, since a recycled tile may still show the mask from another
            // position.
            if (selectedIndex == position) {
                selectedMask.setVisibility(View.VISIBLE);
            } else {
                selectedMask.setVisibility(View.GONE);
            }
            ThemeItem item = (ThemeItem) getItem(position);

            Bitmap _preImage = item.getBitmap(item.iconPath);
            icon.setImageBitmap(_preImage);

            // Clears any previous grid background bitmap before the tag is applied below.
            bgIcon.setImageBitmap(null);

            Object bgObj = ThemeManager.getInstance().tag;

            // ThemeManager's tag chooses the tile background: an Integer is used as a color, a
            // String names a bitmap loaded as "icon_" plus that string, and any other value sets
            // neither.
            if (bgObj instanceof Integer) {
                Integer _bgcolor = (Integer) bgObj;
                bgIcon.setBackgroundColor(_bgcolor.intValue());

            } else if (bgObj instanceof String) {
                String filename = (String) bgObj;
                Bitmap gridBg = ThemeManager.loadGridBackground("icon_" + filename);
                bgIcon.setImageBitmap(gridBg);
            }


            // onItemClick reads this tag to get the ThemeItem for the callback.
            applyView.setTag(item);

            return applyView;
        }
    }

    /**
     * Receives the chosen ThemeItem, the tab's theme title and the drawable resource id string
     * from getDrawableNameByType.
     */
    public interface ItemSelectCallback {
        public void onItemSelected(ThemeItem item, String title, String bgResName);
    }
}
