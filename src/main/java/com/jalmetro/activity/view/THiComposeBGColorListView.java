/*
 * Shows the theme manager's colors and patterns in a grid, marks one cell as selected, and reports
 * taps to a listener. Each item is either an Integer color, painted as the cell background, or a
 * String name, drawn as the bitmap loaded for "icon_" plus that name. setColorList fills the
 * adapter and sizes the grid into two rows. setSelectedColor then needs that adapter to exist, so
 * it must run after setColorList or setListItems.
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

import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.ThemeManager;

public class THiComposeBGColorListView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Set through setDelete. While it is null, taps neither change the selection nor call anyone.
     */
    private OnColorSelectedListener mCallBack;
    private String TAG = "TBGColorListView";
    public GridView gridView;
    /**
     * Created lazily by the first setListItems call and reused afterwards, so it stays null until
     * items have been supplied.
     */
    private GridAdapter gridAdapter;

    public interface OnColorSelectedListener {
        void onColorSelected(Object tag);
    }

    public THiComposeBGColorListView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout as a child, which lets the
        // findViewById calls below find the grid.
        View.inflate(getContext(), R.layout.jalmetro_colorlist_view_new, this);

        this.gridView = (GridView) findViewById(R.id.gridview);
        init();
    }


    public THiComposeBGColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.jalmetro_colorlist_view_new, this);
        init();
    }

    public THiComposeBGColorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(getContext(), R.layout.jalmetro_colorlist_view_new, this);
        init();
    }

    /**
     * Replaces any listener registered before, since only one is kept.
     */
    public void setDelete(OnColorSelectedListener l) {
        mCallBack = l;
    }

    private void init() {
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.gridView.setOnItemClickListener(this);
    }

    /**
     * Loads the colors and widens the grid to fit them in two rows of fixed-width cells, each 65
     * dp converted to pixels.
     */
    public void setColorList() {
        List colorArray = ThemeManager.getInstance().getColors();
        Log.v(TAG, TAG + " color list count:" + colorArray.size());
        setListItems(colorArray);
        Context context = ObroRaApplication.appContext;
        float density = context.getResources().getDisplayMetrics().density;
        int gridviewBtnLayoutWidth = (int)(65 * density);
        // Rounds half the count up, so an odd count still fits in two rows. For example, 7 colors
        // give (7+1)/2 = 4 columns; at density 2.0 each column is 130 px and the grid is 520 px
        // wide.
        int colunNum = (colorArray.size()+1)/2;
        int gridViewWidth = colunNum * gridviewBtnLayoutWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setVerticalSpacing(DensityUtil.dip2px(ObroRaApplication.appContext,15.0f));
        gridView.setLayoutParams(params);
        gridView.setNumColumns(colunNum);

    }

    /**
     * Resets the mark to -1 first, so a color with no match leaves no cell marked. When several
     * cells hold the same color, the first index wins.
     */
    public void setSelectedColor(int color) {
        // calculate color id

        int selectedId = -1;
        gridAdapter.setSelectedPos(selectedId);

        // getCount comes from the adapter, so this throws if no items have been set yet.
        for (int i=0; i<gridAdapter.getCount(); i++) {
            Object value = gridAdapter.getItem(i);
            // pattern items are stored as names, only plain colors can match
            if(value instanceof Integer && (Integer) value == color){
                Log.v("CjdTest", "selected i when calc: "+i);
                gridAdapter.setSelectedPos(i);
                break;
            }
        }

        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Items are copied into the adapter, so changing the caller's list later does not alter the
     * grid.
     */
    public void setListItems(List<Object> items) {
        if ( gridAdapter == null ) {
            gridAdapter = new GridAdapter(getContext());
            this.gridView.setAdapter(gridAdapter);
        }

        gridAdapter.setListItems(items);
    }

    // grid view delegate
    @Override
    public void onItemClick(AdapterView<?>  adapterView, View view, int pos, long longClick) {
        // The tag is the item that getView stored on the cell. Only Integer and String tags are
        // accepted. The mark moves and the grid redraws before the listener runs, so the listener
        // already sees the new selection.
        if (this.mCallBack != null) {
            if ( view.getTag() != null && ( view.getTag() instanceof Integer || view.getTag() instanceof String ) ) {
                Object tag = view.getTag();
                gridAdapter.setSelectedPos(pos);
                gridAdapter.notifyDataSetChanged();
                this.mCallBack.onColorSelected(tag);
            }
        }
    }

    public class GridAdapter extends BaseAdapter {
        private List<Object> mItems = new ArrayList<Object>();
        private Context mContext;
        /**
         * A value of -1 means no cell is marked, because no position can equal it.
         */
        private int selectedPosition = -1;

        public GridAdapter(Context context) {
            mContext = context;
        }

        public void setSelectedPos(int selectedPos) {
            selectedPosition = selectedPos;
        }

        public int getSelectedPos() {
            return selectedPosition;
        }

        public void setListItems(List<Object> list) {
            mItems.clear();
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                mItems.add(item);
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
         * Cells may be recycled from other positions, so every visual state is set again below
         * rather than assumed.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.jalmetro_colorlist_item_new, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(wendu.dsbridge.R.id.icon);
            ImageView selectedIcon = (ImageView) convertView.findViewById(R.id.selected_state);

            // Hidden first so that a recycled cell does not keep the mark from its earlier
            // position.
            selectedIcon.setVisibility(View.GONE);
            // set isusing state

            if (this.selectedPosition == position) {
                getItem(position);
                selectedIcon.setVisibility(View.VISIBLE);
            }

            Object item =  getItem(position);

            // Both the background and the image are cleared, so a cell that showed a pattern and
            // now shows a color (or the reverse) keeps nothing stale.
            icon.setBackgroundColor(0);
            icon.setImageBitmap(null);
            if ( item instanceof Integer) {
                icon.setBackgroundColor((Integer)item);
            } else if ( item instanceof String ) {
                Bitmap bitmap = ThemeManager.loadGridBackground("icon_"+(String)item);
                icon.setImageBitmap(bitmap);
            }

            // onItemClick reads this tag to learn which color or pattern was tapped.
            convertView.setTag(item);

            return convertView;
        }
    }
}
