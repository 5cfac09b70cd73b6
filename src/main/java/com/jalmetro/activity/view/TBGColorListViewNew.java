/*
 * Shows a horizontal grid of theme swatches and reports the one the user taps. setColorList pulls
 * the items from ThemeManager and sizes the GridView so every item sits in a single row. The inner
 * adapter draws Integer items as solid colours and String items as icons loaded by name. It also
 * tracks one selected index that both onItemClick and setSelectedColor update before redrawing. A
 * tap moves the selection mark and then hands the cell's tag, the item itself, to the registered
 * TagCallBack.
 */
package com.jalmetro.activity.view;

import android.content.Context;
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

import unnamed.ThemeManager;

public class TBGColorListViewNew extends FrameLayout implements AdapterView.OnItemClickListener {

    private String TAG = "TBGColorListView";

    private TagCallBack mCallBack;

    public TBGColorListViewNew(Context context) {
        super(context);
        // Each constructor inflates the same layout into this view before init() runs, because
        // init looks the GridView up by id inside that layout.
        inflate(getContext(), R.layout.jalmetro_colorlist_view_new, this);
        gridView = (GridView) findViewById(R.id.gridview);
        init();
    }

    public TBGColorListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.jalmetro_colorlist_view_new, this);
        init();
    }

    public TBGColorListViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.jalmetro_colorlist_view_new, this);
        init();
    }

    /**
     * Stores the listener that onItemClick notifies; while it is null, taps neither change the
     * selection nor report anything.
     */
    public void setDelete(TagCallBack callBack) {
        this.mCallBack = callBack;
    }

    private void init() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
    }



    /**
     * Columns equal the item count, so all swatches share one row. The grid is made exactly wide
     * enough to hold them at 65dp each.
     */
    public void setColorList() {
        ThemeManager mInstance= ThemeManager.getInstance();
        List aposlist = mInstance.getColors();
        Log.v(this.TAG, this.TAG + " color list count:" + aposlist.size());
        setListItems(aposlist);
        gridView.setNumColumns(aposlist.size());
        // 65dp converted to pixels with the screen density, e.g. density 2.0 gives 130px; with 5
        // colours the grid becomes 650px wide.
        int itemWidth = (int)(65 * ObroRaApplication.appContext.getResources().getDisplayMetrics().density);


        int columnWidth = (int)(itemWidth * aposlist.size()); // Width of Gridview
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setNumColumns(aposlist.size());
    }

    /**
     * Needs setListItems or setColorList to have run first, since the adapter is created there,
     * and expects every item to be an Integer colour. The selection is cleared first, so a colour
     * that matches no item leaves nothing marked. With several equal colours the first match wins.
     */
    public void setSelectedColor(int color) {


        gridAdapter.setSelectedPos(-1);

        for (int i = 0; i < gridAdapter.getCount(); ++i) {
            int cur = (int) gridAdapter.getItem(i);

            if (cur == color) {
                Log.v("CjdTest", "selected i when calc: " + i );

                gridAdapter.setSelectedPos(i);
                break;
            }
        }

        gridAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is created and attached on the first call only; later calls just replace its
     * contents.
     */
    public void setListItems(List<Object> items) {
        if (gridAdapter == null) {
            gridAdapter = new GridAdapter(getContext());
            gridView.setAdapter(gridAdapter);
        }
        gridAdapter.setListItems(items);

    }

    /**
     * The tag is the item that getView stored on the cell. Only Integer or String tags count. The
     * selection is redrawn before the callback so the mark moves even if the listener does more
     * work.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mCallBack != null && view.getTag() != null) {
            if (view.getTag() instanceof Integer || view.getTag() instanceof String ) {
                Object data = view.getTag();
                gridAdapter.setSelectedPos(position);
                gridAdapter.notifyDataSetChanged();
                mCallBack.onTagSelected(data);
            }
        }

    }

    /**
     * Holds its own list of items plus one selected index, where -1 means no cell is marked.
     */
    public class GridAdapter extends BaseAdapter {
        private List<Object> mItems;
        private Context mContext;


        private int selectedPosition = -1;


        public GridAdapter(Context context){
            mItems = new ArrayList<Object>();
            mContext = context;

        }


        /**
         * Items are copied into the adapter's own list, so later changes to the caller's list are
         * not seen until this is called again.
         */
        public void setListItems(List<Object> items) {
            mItems.clear();
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                mItems.add(item);
            }
            notifyDataSetChanged();
        }

        public void setSelectedPos(int pos){
            selectedPosition=pos;
        }
        public int getSelectedPos(){
            return selectedPosition;
        }

        public int getCount(){
            return mItems.size();
        }

        public Object getItem(int position){
            return mItems.get(position);
        }

        public long getItemId(int position){
            return position;
        }

        /**
         * Empties the items without notifying the grid, so the display keeps its old cells until
         * the next notifyDataSetChanged.
         */
        public void clearAdapter(){
            mItems.clear();
        }

        /**
         * Cells are recycled through convertView, so every piece of state (selection mark, colour,
         * bitmap) is reset on each bind rather than only when the cell is inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent){
            View itemView = convertView;
            if(itemView == null){
                LayoutInflater inflater = LayoutInflater.from(mContext);
                itemView = inflater.inflate(R.layout.jalmetro_colorlist_item_new, null);
            }
            ImageView imageView = (ImageView) itemView.findViewById(wendu.dsbridge.R.id.icon);

            ImageView imageSelected = (ImageView) itemView.findViewById(R.id.selected_state);
            // Hidden by default so that a recycled cell which was selected before does not keep
            // its mark.
            imageSelected.setVisibility(View.GONE);

            if(selectedPosition == position){
                getItem(position);
                imageSelected.setVisibility(View.VISIBLE);
            }

            Object data = getItem(position);
            // Both the colour and the bitmap are cleared first so a reused cell never shows the
            // previous item's swatch under or over the new one.
            imageView.setBackgroundColor(0);
            imageView.setImageBitmap(null);



            if(data instanceof Integer) {


                imageView.setBackgroundColor((Integer)data);
            } else if (data instanceof String ) {
                // A String item such as "blue" is drawn from the grid background named
                // "icon_blue".
                imageView.setImageBitmap(ThemeManager.loadGridBackground("icon_" + (String)data));
            }

            // onItemClick reads this tag to learn which item was tapped.
            itemView.setTag(data);
            return itemView;
        }
    }



    private GridAdapter gridAdapter;
    public GridView gridView;

    /**
     * Receives the tapped item as stored in the list, either an Integer colour or a String name.
     */
    public interface TagCallBack {

        void onTagSelected(Object data);
    }


}
