/*
 * Shows albums two per row. The constructor and setItemInfos regroup the flat album list into rows
 * of up to two, so getCount counts rows and getItem returns one row's list. getView inflates a
 * cell with left and right frames only when no recycled view is given, sizes both frames from the
 * screen width, and fills them from the row. Each album is stored as its image's tag; the click
 * listeners read that tag and pass the album to the listener set through setCellItemLisener. Icons
 * load through ImageLoader using only the memory cache.
 */
package com.obrora.ablum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.obrora.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册style列表
 */
public class TAblumStyleListAdapter extends BaseAdapter {

    private static final String TAG = "AblumStyleListAdapter";

    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private Context ctx = null;
    /**
     * Each entry is one row holding one or two albums in display order.
     */
    private List<ArrayList<TAblumInfo>> items = null;

    private AblumStyleListAdapterItemLisener mLisener;

    public interface AblumStyleListAdapterItemLisener {
        public void OnAblumInfoItemClicked(TAblumInfo info);
    }

    public void setCellItemLisener(AblumStyleListAdapterItemLisener lisener) {
        this.mLisener = lisener;
    }


    public TAblumStyleListAdapter(Context context, List<TAblumInfo> items) {
        this.ctx = context;
        // Empty or failed URIs show no image. Icons are cached in memory only.
        // resetViewBeforeLoading clears a recycled ImageView so it does not show the previous
        // album's icon while the new one loads.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true).cacheOnDisk(false).resetViewBeforeLoading(true).build();

        this.items = new ArrayList<ArrayList<TAblumInfo>>();
        this.mInflater = LayoutInflater.from(context);
        buildItemsByJsonArray(items);
    }

    /**
     * Clears the old rows first, so each call replaces the grid instead of appending. Example:
     * five albums give ceil(5 / 2.0) = 3 rows, [0,1], [2,3] and [4], and the inner loop breaks
     * early on the last row. A null or empty list leaves zero rows.
     */
    private void buildItemsByJsonArray(List<TAblumInfo> items) {
        if (this.items != null) {
            this.items.clear();
        }
        if (items == null || items.size() <= 0) return;
        int CELL_COLUMNS = 2;
        float floatrow = (float) items.size() / CELL_COLUMNS;
        int rows = (int) Math.ceil(floatrow);
        for (int j = 0; j < rows; j++) {
            ArrayList<TAblumInfo> cellItems = new ArrayList<TAblumInfo>();

            for (int k = 0; k < CELL_COLUMNS; k++) {
                int index = j * CELL_COLUMNS + k;
                if (index >= items.size()) {
                    break;
                }
                TAblumInfo o = items.get(index);
                cellItems.add(o);
            }
            this.items.add(cellItems);
        }
    }

    @Override
    public int getCount() {
        // Counts rows, not albums: five albums report 3.
        return this.items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItem returns one row list built by buildItemsByJsonArray, so this cast matches what
        // the adapter stores.
        List<TAblumInfo> info = (List<TAblumInfo>) getItem(position);

        final Holder vHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_ablumstyle_cell, parent, false);
            vHolder = new Holder();
            vHolder.lyLeft = (FrameLayout) convertView.findViewById(R.id.cellitem_1);
            vHolder.lyRight = (FrameLayout) convertView.findViewById(R.id.cellitem_2);

            ImageView imgleft = (ImageView) vHolder.lyLeft.findViewById(R.id.cell_img1);
            ImageView imgRight = (ImageView) vHolder.lyRight.findViewById(R.id.cell_img2);

            // The listeners are attached once per inflated cell and read the tag only at click
            // time, so they always act on the album most recently bound to the recycled view.
            imgleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLisener != null) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof TAblumInfo) {
                            mLisener.OnAblumInfoItemClicked((TAblumInfo) tag);
                        }
                    }

                }
            });

            imgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mLisener != null) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof TAblumInfo) {
                            mLisener.OnAblumInfoItemClicked((TAblumInfo) tag);
                        }
                    }
                }
            });

            // The view tag holds the Holder; the albums themselves are tagged on the image views,
            // not on the row.
            convertView.setTag(vHolder);

        } else {
            vHolder = (Holder) convertView.getTag();
        }
        // Sizes are recomputed on every bind, whether the view is new or recycled.
        relayoutCellItemsView(vHolder);
        if (info != null) {
            setHoldViewByInfo(vHolder, info);
        }
        return convertView;
    }

    public void setItemInfos(List<TAblumInfo> infos) {
        buildItemsByJsonArray(infos);
        notifyDataSetChanged();
    }

    private void relayoutCellItemsView(Holder holder) {
        if (holder == null) return;
        float screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        // The gap is one sixteenth of the screen, and the two cells share what remains after three
        // gaps. On a 1080px screen the gap is 67.5 and each cell is (1080 - 202.5) / 2 = 438.75
        // wide. Since 402/268 = 1.5, the image is 658.125 high, and the frame is 40dp taller to
        // fit the title.
        float defaultMargin = screenWidth * 1.0f / 16;

        float width = (screenWidth - 3 * defaultMargin) / 2;
        float imagHeight = (402.f * width / 268.f);
        float height = (imagHeight + TCommUtil.dip2px(ctx, 40.f));

        FrameLayout lyLeftLayout = holder.lyLeft;
        FrameLayout.LayoutParams lyLeftParams = (FrameLayout.LayoutParams) lyLeftLayout.getLayoutParams();
        lyLeftParams.width = (int) width;
        lyLeftParams.height = (int) height;
        lyLeftParams.setMargins((int) defaultMargin, 0, 0, 0);
        lyLeftLayout.setLayoutParams(lyLeftParams);

        FrameLayout lyrightLayout = holder.lyRight;
        FrameLayout.LayoutParams lyRightParams = (FrameLayout.LayoutParams) lyrightLayout.getLayoutParams();
        lyRightParams.width = (int) width;
        lyRightParams.height = (int) height;
        // The right frame starts after one gap, one cell and a second gap; on a 1080px screen that
        // is 573.75, truncated to 573.
        lyRightParams.setMargins((int) (width + 2 * defaultMargin), 0, 0, 0);
        lyrightLayout.setLayoutParams(lyRightParams);

    }

    private void setHoldViewByInfo(Holder holder, List<TAblumInfo> infos) {
        if (infos != null && holder != null) {
            // In an odd-length last row the right frame becomes INVISIBLE rather than GONE, so the
            // left cell keeps its place.
            holder.lyLeft.setVisibility(infos.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.lyRight.setVisibility(infos.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            ImageView imgleft = (ImageView) holder.lyLeft.findViewById(R.id.cell_img1);
            ImageView imgRight = (ImageView) holder.lyRight.findViewById(R.id.cell_img2);
            TextView txtLeft = (TextView) holder.lyLeft.findViewById(R.id.txt_title1);
            TextView txtRight = (TextView) holder.lyRight.findViewById(R.id.txt_title2);
            if (infos.size() > 0) {
                TAblumInfo leftObject = infos.get(0);
                txtLeft.setText(leftObject.getDisplayAlbumName());
                // This tag is what the click listeners set up in getView pass to mLisener.
                imgleft.setTag(leftObject);
                if (leftObject.getAblumIcon() != null && leftObject.getAblumIcon().length() > 0) {
                    String ablumIconPath = leftObject.getAblumIcon();
                    if (leftObject.type == AblumResourceType.ASSET) {
                        ablumIconPath = "assets://" + ablumIconPath;
                    }
                    ImageLoader.getInstance().displayImage(ablumIconPath, imgleft, options, null, null);
                } else {
                    // Clears any icon left on a recycled view when this album has no icon path.
                    imgleft.setImageBitmap(null);
                }
            }

            if (infos.size() > 1) {
                TAblumInfo rigthObject = infos.get(1);
                txtRight.setText(rigthObject.getDisplayAlbumName());
                imgRight.setTag(rigthObject);
                if (rigthObject.getAblumIcon() != null && rigthObject.getAblumIcon().length() > 0) {
                    String ablumIconPath = rigthObject.getAblumIcon();
                    if (rigthObject.type == AblumResourceType.ASSET) {
                        ablumIconPath = "assets://" + ablumIconPath;
                    }
                    ImageLoader.getInstance().displayImage(ablumIconPath, imgRight, options, null, null);
                } else {
                    imgRight.setImageBitmap(null);
                }
            }

        }

    }

    /**
     * Only the two frames are cached; the image and text views inside them are found again on each
     * bind.
     */
    private static class Holder {
        public FrameLayout lyLeft;
        public FrameLayout lyRight;
    }
}
