/*
 * Adapts a list of TResInfo to full-width ImageViews, reusing any ImageView the list hands back.
 * For each row getView sizes the view to the parent's width and a height from the template's
 * ratio, tags it with its item, asks the image worker to load the preview and binds a click
 * listener to that item. setItemList swaps the whole backing list and redraws; null becomes an
 * empty list, so the count and lookup methods never see null.
 */
package com.obrora.activity.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinedor.comlib.util.ImageResizer;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;

/**
 * Rows of the online material lists: each row shows one material's preview across the list width,
 * at the template's aspect ratio, and reports a tap to the listener.
 */
public class MagOnlineListViewdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Not final because setItemList replaces it; the adapter uses the given list itself, so
     * changes made to it by the caller show on the next notify.
     */
    private ArrayList<TResInfo> mItems;
    private final ImageResizer mImageWorker;
    private final MagItemViewClickListener mListener;

    public MagOnlineListViewdapter(Context context, ArrayList<TResInfo> items, ImageResizer imageWorker,
            MagItemViewClickListener listener) {
        mContext = context;
        mItems = items != null ? items : new ArrayList<TResInfo>();
        mImageWorker = imageWorker;
        mListener = listener;
    }

    public void setItemList(ArrayList<TResInfo> items) {
        mItems = items != null ? items : new ArrayList<TResInfo>();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView can be reused; any other recycled view is dropped and a new one built.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // These settings are made once, when the view is created; a recycled view already
            // carries them.
            imageView.setAdjustViewBounds(true);
        }
        final TResInfo info = mItems.get(position);

        // Before the list is laid out its width is 0, so the screen width stands in, e.g. 1080 px.
        int width = parent != null && parent.getWidth() > 0 ? parent.getWidth()
                : mContext.getResources().getDisplayMetrics().widthPixels;
        // Square by default, for items that are not compose infos or carry no size.
        int height = width;
        if (info instanceof TPhotoComposeInfo) {
            TPhotoComposeInfo composeInfo = (TPhotoComposeInfo) info;
            if (composeInfo.width > 0 && composeInfo.height > 0) {
                // Height follows the template's ratio, e.g. width 1080 and a 600×800 template give
                // 1440.
                height = (int) ((float) width * composeInfo.height / composeInfo.width);
            }
        }
        imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        // A recycled view gets the tag of the item it now shows.
        imageView.setTag(info);
        if (mImageWorker != null) {
            mImageWorker.loadImage(info, imageView);
        }
        // A new listener replaces the one from the view's previous row, so a tap always reports
        // the item this row shows now.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.MagItemViewClicked(v, info);
                }
            }
        });
        return imageView;
    }
}
