/*
 * Supplies the rows of a filter strip. Each row shows an icon loaded through Universal Image
 * Loader from a bundled asset, a URL or a local file, a locale-specific name, and a marker on the
 * selected row. getCount and getItem read only the private list copy, so setNewData is what
 * changes the rows. getView records each drawn row in posViewMap and the selected icon in
 * mCurSelectedItem. setSelectPosition reads that map to flip selection on a drawn row, and
 * getItemWidth measures the remembered view.
 */
package com.calmedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.ui.RecyclingImageView;
import com.brinedor.paymodel.AppPayItemInfo;
import com.obrora.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DensityUtil;

/**
 * Rows come from mFilterItems, the adapter's own copy of the list it was given, which setNewData
 * refills.
 */
public class NewFilterItemListAdapter extends ArrayAdapter<AppPayItemInfo> {

    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first row is drawn as selected before setSelectPosition is ever called;
     * getView compares each position against it.
     */
    private int mCurSelectedIndex = 0;

    private ArrayList<AppPayItemInfo> mFilterItems = new ArrayList<AppPayItemInfo>();

    /**
     * Holds the last view getView returned for each position, and a later draw of the same
     * position replaces the entry; setSelectPosition looks rows up here.
     */
    HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();

    public NewFilterItemListAdapter(Context context, ArrayList<AppPayItemInfo> objects) {

        super(context, R.layout.filter_item_item_view, objects);
        // getCount and getItem are overridden to read this copy, so the list handed to super is
        // not what the rows show.
        mFilterItems.addAll(objects);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mFilterItems.size();
    }

    @Override
    public AppPayItemInfo getItem(int position) {
        return mFilterItems.get(position);
    }

    /**
     * Stored as the row view's tag so recycled rows reuse the looked-up child views; bitmap is
     * only ever set to null.
     */
    static class ViewHolder {
        public RecyclingImageView icon;
        public Bitmap bitmap;
        public TextView nameView;
        public ImageView stateView;

        private ViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        try {

            AppPayItemInfo info = getItem(position);
            ViewHolder holder = null;

            // A new row is inflated with the parent for layout params but not attached. A recycled
            // row has its old image cleared and its tag rebound first, so the previous item's icon
            // does not linger while the new one loads.
            if (v == null) {
                v = mInflater.inflate(R.layout.filter_item_item_view, parent, false);
                RecyclingImageView icon = (RecyclingImageView) v.findViewById(R.id.filter_icon);
                TextView nameView = (TextView) v.findViewById(R.id.filter_name);
                ImageView stateView = (ImageView) v.findViewById(R.id.item_state);
                icon.setTag(info);

                holder = new ViewHolder();
                holder.icon = icon;
                holder.bitmap = null;
                holder.nameView = nameView;
                holder.stateView = stateView;
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
                holder.icon.setImageBitmap(null);
                holder.icon.setTag(info);
                holder.nameView.setText(info.name);
                holder.bitmap = null;
            }

            Uri imageUri = null;
            // smallIcon picks the source: a "filtericon" prefix means a bundled asset, "http"
            // means remote, and anything else is a local file path. A null smallIcon leaves the
            // icon empty.
            if (info.smallIcon == null) {
                imageUri = null;
            } else if (info.smallIcon.startsWith("filtericon")) {
                imageUri = Uri.parse("assets://" + info.smallIcon);
            } else if (info.smallIcon.startsWith("http")) {
                imageUri = Uri.parse(info.smallIcon);
            } else {

                imageUri = Uri.fromFile(new File(info.smallIcon));

            }

            ImageLoader.getInstance().displayImage(imageUri == null ? null : imageUri.toString(), holder.icon, getWholeOptions());

            // The title follows the locale: simplified Chinese shows name_cn, traditional Chinese
            // shows name_tw, and any other locale keeps name.
            String curFilterTitle = info.name;
            if (DensityUtil.isSimplifiedChinese()) {
                curFilterTitle = info.name_cn;
            } else if (DensityUtil.isTraditionalChinese()) {
                curFilterTitle = info.name_tw;
            }

            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(curFilterTitle);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Rows that are not selected are reset explicitly because a recycled view may still
            // carry the selected state and visible marker of its earlier position.
            if (position == mCurSelectedIndex) {
                holder.icon.setSelected(true);
                mCurSelectedItem = holder.icon;
                holder.stateView.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setSelected(false);
                holder.stateView.setVisibility(View.INVISIBLE);
            }

            // add to pos and view map
            posViewMap.put(position, v);

            return v;

        } catch (Exception e) {
            // Any failure is printed and reported, and the method returns whatever view v held at
            // that point.
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
            return v;
        }

    }

    private DisplayImageOptions getWholeOptions() {
        // Caches in memory and on disk, applies EXIF orientation, decodes with IN_SAMPLE_INT
        // subsampling at 2 bytes per pixel (RGB_565), starts at once and resets the view first. A
        // new options object is built on every getView call.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .build();
        return options;
    }

    /**
     * Either the icon marked selected in getView or the row view chosen in setSelectPosition.
     */
    View mCurSelectedItem;

    public int getItemWidth() {
        int itemWidth = 0;
        // Uses the remembered view's measured width, which is 0 if it has not been laid out yet.
        // Until one is set, 52dp is converted to pixels, and 104 is used when there is no context.
        if (mCurSelectedItem != null) {
            itemWidth = mCurSelectedItem.getMeasuredWidth();
        } else {
            if (getContext() != null) {
                itemWidth = DensityUtil.dip2px(getContext(), 52.0F);
            } else {
                itemWidth = 104;
            }
        }
        return itemWidth;
    }

    public void setNewData(ArrayList<AppPayItemInfo> newData) {
        // The selection index is not reset, so it keeps pointing at the same position in the new
        // data.
        mFilterItems.clear();
        mFilterItems.addAll(newData);
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return mCurSelectedIndex;
    }

    public void setSelectPosition(int curFilterPos) {
        // Nothing has been drawn yet, so the index is stored and the redraw applies it.
        if (posViewMap == null || posViewMap.size() <= 0) {
            mCurSelectedIndex = curFilterPos;
            notifyDataSetChanged();
            return;
        }

        View selectedItem = posViewMap.get(curFilterPos);
        ViewHolder holder = null;
        if (selectedItem != null) {
            holder =(ViewHolder) selectedItem.getTag();
        } else {
            // position not rendered yet; just remember it
            mCurSelectedIndex = curFilterPos;
            notifyDataSetChanged();
            return;
        }
        // Flips the selected state on the views at once, and is skipped when the same view is
        // chosen again.
        if (selectedItem != mCurSelectedItem) {
            if (mCurSelectedItem != null) {
                mCurSelectedItem.setSelected(false);
            }
            selectedItem.setSelected(true);
        }

        mCurSelectedItem = selectedItem;
        mCurSelectedIndex = curFilterPos;

        // Makes getView move the icon selection and the state marker to the new index.
        notifyDataSetChanged();
    }
}
