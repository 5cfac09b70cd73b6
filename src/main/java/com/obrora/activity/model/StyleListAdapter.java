/*
 * Adapter for a list of template thumbnails. Each cell is a square FrameLayout holding one
 * ImageView whose image is loaded through the image worker, and only the cell at the selected
 * position gets the highlight background. Selection is a single index held by the adapter, and
 * changing it redraws the list.
 */
package com.obrora.activity.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;

/**
 * Thumbnails of the templates in the style strip of the magazine compose screen. The selected
 * template is framed in the highlight colour.
 */
public class StyleListAdapter extends BaseAdapter {

    private static final int SELECTED_COLOR = 0xFF9BA6F0;

    private final Context mContext;
    private final StyleListImageWorker mImageWorker;
    private final ArrayList<TPhotoComposeInfo> mInfos;
    /**
     * -1 means nothing is selected, since no position can match it.
     */
    private int selectPosition = -1;

    public StyleListAdapter(Context context, StyleListImageWorker imageWorker, ArrayList<TPhotoComposeInfo> infos) {
        mContext = context;
        mImageWorker = imageWorker;
        // A null list becomes an empty one, so getCount and getView never see null. A given list
        // is kept as is, not copied, so outside changes show after notifyDataSetChanged.
        mInfos = infos != null ? infos : new ArrayList<TPhotoComposeInfo>();
    }

    /**
     * -1 selects nothing.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        return position >= 0 && position < mInfos.size() ? mInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        ImageView imageView;
        // A recycled cell is reused only if it is the FrameLayout built below, whose first child
        // is the ImageView.
        if (convertView instanceof FrameLayout) {
            cell = (FrameLayout) convertView;
            imageView = (ImageView) cell.getChildAt(0);
        } else {
            float density = mContext.getResources().getDisplayMetrics().density;
            // The cell is a 64 dp square with 2 dp padding. At density 2.0 that is a 128 px cell
            // with a 4 px border, and the background showing through that border forms the frame.
            int size = (int) (64 * density);
            int border = (int) (2 * density);
            cell = new FrameLayout(mContext);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setPadding(border, border, border, border);
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Colour 0 is transparent, which clears the frame on a recycled cell that was selected
        // before.
        cell.setBackgroundColor(position == selectPosition ? SELECTED_COLOR : 0);
        TPhotoComposeInfo info = mInfos.get(position);
        if (mImageWorker != null) {
            mImageWorker.loadImage(info, imageView);
        }
        return cell;
    }
}
