/*
 * Lays out album photos in rows of four for a list, with an optional selection mode.
 * buildItemsByArray splits the photos into rows of four. getView inflates or reuses a four-cell
 * row, sizes the cells from the screen width, loads each thumbnail through Universal Image Loader
 * and stores the bound AblumPhotoInfo as that cell's tag. Taps go to CellClickListener, which
 * reads the tag: in selection mode it flips the photo's selected flag and updates its check mark
 * and dimming, otherwise it passes the photo to ItemSelectionListener. The listener is read at
 * each bind and click, so it can be set or replaced at any time.
 */
package com.obrora.ablum.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obrora.ablum.TAblumManager;
import com.obrora.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AblumPhotoInfo;
import unnamed.DensityUtil;

public class TMyAblumListAdapter extends BaseAdapter {
    private static final String TAG = "TMyAblumListAdapter";
    private Context ctx;
    private LayoutInflater mInflater;

    /**
     * Holds the four cell containers and is stored as the row view's tag; each cell's own tag
     * separately holds its bound photo.
     */
    static class QuadCellHolder {
        public FrameLayout firstCell;
        public FrameLayout secondCell;
        public FrameLayout thirdCell;
        public FrameLayout fourthCell;
    }

    /**
     * Caches in memory only, with no disk cache. Resetting the view before loading keeps a
     * recycled ImageView from showing the previous photo while the new one loads.
     */
    private DisplayImageOptions options;
    private List<ArrayList<AblumPhotoInfo>> items;
    /**
     * May be null: clicks are then ignored and selection mode counts as off.
     */
    private ItemSelectionListener mLisener;

    public void setItemLisener(ItemSelectionListener lisener) {
        mLisener = lisener;
    }

    public TMyAblumListAdapter(Context _ctx, List<AblumPhotoInfo> itemInfos) {
        this.ctx = _ctx;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .resetViewBeforeLoading(true)
                .build();
        // Must exist before buildItemsByArray runs, because that method clears and appends to it.
        items = new ArrayList<ArrayList<AblumPhotoInfo>>();
        this.mInflater = LayoutInflater.from(_ctx);
        buildItemsByArray(itemInfos);
    }

    /**
     * Clears the rows, then groups the photos in fours; for example, 10 photos give ceil(10/4)=3
     * rows of 4, 4 and 2. Null or empty input leaves zero rows.
     */
    private void buildItemsByArray(List<AblumPhotoInfo> itemInfos) {
        if (items != null) {
            items.clear();
        }

        if (itemInfos != null && itemInfos.size() > 0) {
            final int pairCount = 4;
            int ti = 0;
            int rowCount = (int) Math.ceil((float) itemInfos.size() / (float) pairCount);
            for (int i = 0; i < rowCount; i++) {
                ti = i * pairCount;
                ArrayList<AblumPhotoInfo> recordItems = new ArrayList<AblumPhotoInfo>();
                for (int j = 0; j < pairCount; j++) {
                    // Only the last row can be short, when the count is not a multiple of four.
                    if (ti + j < itemInfos.size()) {
                        recordItems.add(itemInfos.get(ti + j));
                    }
                }
                items.add(recordItems);
            }
        }
    }


    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each position is one row of up to four photos.
        List<AblumPhotoInfo> listItem = (List<AblumPhotoInfo>) getItem(position);
        QuadCellHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_myablum_cell, parent, false);
            holder = new QuadCellHolder();
            holder.firstCell = (FrameLayout) convertView.findViewById(R.id.cellitem_1);
            holder.secondCell = (FrameLayout) convertView.findViewById(R.id.cellitem_2);
            holder.thirdCell = (FrameLayout) convertView.findViewById(R.id.cellitem_3);
            holder.fourthCell = (FrameLayout) convertView.findViewById(R.id.cellitem_4);
            convertView.setTag(holder);

            // set listener
            holder.firstCell.setOnClickListener(new CellClickListener());
            holder.secondCell.setOnClickListener(new CellClickListener());
            holder.thirdCell.setOnClickListener(new CellClickListener());
            holder.fourthCell.setOnClickListener(new CellClickListener());
        } else {
            holder = (QuadCellHolder) convertView.getTag();
        }
        // relayout
        relayoutCellItemsView(holder);

        if (listItem != null) {
            setHoldViewByInfo(holder, listItem);
        }
        return convertView;
    }

    public void setItemInfos(List<AblumPhotoInfo> itemInfos) {
        buildItemsByArray(itemInfos);
        notifyDataSetChanged();
    }

    /**
     * Finds the check mark and the image by the view tags "checkview" and "imageview"; if a cell
     * has no check view, nothing changes. setAlpha(float) exists only from Honeycomb, hence the
     * version guard and the NewApi suppression.
     */
    @SuppressLint("NewApi")
    private void setCheckStateByView(View cellView, boolean isSelected, boolean inSelectionMode) {
        View checkView = cellView.findViewWithTag("checkview");
        ImageView imageView = (ImageView) cellView.findViewWithTag("imageview");
        if (checkView != null) {
            if (inSelectionMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    imageView.setAlpha(isSelected ? 0.6f : 1.0f);
                checkView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            } else {
                // Outside selection mode the check mark is hidden and the image is fully opaque,
                // whatever the selected flag says.
                checkView.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    imageView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Shared by all cells; the photo to act on comes from the clicked cell's tag, which
     * setHoldViewByInfo sets or clears on each bind.
     */
    private class CellClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With no listener, even the selection toggle is skipped.
            if (!(mLisener != null)) {
                return;
            }
            Object tag = view.getTag();
            // Empty slots carry a null tag, so taps on them do nothing.
            if (tag != null && tag instanceof AblumPhotoInfo) {
                AblumPhotoInfo info = (AblumPhotoInfo) tag;
                if (mLisener.isSelectionMode()) {
                    // The view is drawn with the negated flag first and the flag is flipped after,
                    // so both end up showing the same new state.
                    setCheckStateByView(view, !info.isSelected(), mLisener.isSelectionMode());
                    info.setSelected(!info.isSelected());
                } else {
                    mLisener.onItemClick(info);
                }
            }
        }
    }

    private void relayoutCellItemsView(QuadCellHolder holder) {
        if (holder == null) {
            return;
        }
        // margin size
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Five gaps of width/18 surround four cells. At 1080 px: gap 60, cell width
        // (1080-300)/4=195, height 195*3/2=292.5 plus 20dp.
        float subgap = dm.widthPixels * 1.0f / 18.0f;
        float cellWidth = (dm.widthPixels - subgap * 5) / 4.0f;
        float cellHeight = (cellWidth * 3) / 2.0f;// 基于背景图的高宽比计算
        cellHeight += DensityUtil.dip2px(ctx, 20.0f);// 字体高度


        // first
        FrameLayout leftCell = holder.firstCell;
        FrameLayout.LayoutParams llayoutParam = (FrameLayout.LayoutParams) leftCell.getLayoutParams();
        llayoutParam.width = (int) cellWidth;
        llayoutParam.height = (int) cellHeight;
        llayoutParam.setMargins((int) subgap, 0, 0, 0);
        leftCell.setLayoutParams(llayoutParam);

        // second
        FrameLayout rightCell = holder.secondCell;
        FrameLayout.LayoutParams rlayoutParam = (FrameLayout.LayoutParams) rightCell.getLayoutParams();
        rlayoutParam.width = (int) cellWidth;
        rlayoutParam.height = (int) cellHeight;
        rlayoutParam.setMargins((int) (subgap * 2 + cellWidth), 0, 0, 0);
        rightCell.setLayoutParams(rlayoutParam);


        // third
        FrameLayout thirdCell = holder.thirdCell;
        FrameLayout.LayoutParams tlayoutParam = (FrameLayout.LayoutParams) thirdCell.getLayoutParams();
        tlayoutParam.width = (int) cellWidth;
        tlayoutParam.height = (int) cellHeight;
        // The left edge of cell k is gap*k plus cell width*(k-1); at 1080 px the edges are 60,
        // 315, 570 and 825, leaving a 60 px gap on the right.
        tlayoutParam.setMargins((int) (subgap * 3 + cellWidth * 2), 0, 0, 0);
        thirdCell.setLayoutParams(tlayoutParam);

        // fourth
        FrameLayout fourthCell = holder.fourthCell;
        FrameLayout.LayoutParams folayoutParam = (FrameLayout.LayoutParams) fourthCell.getLayoutParams();
        folayoutParam.width = (int) cellWidth;
        folayoutParam.height = (int) cellHeight;
        folayoutParam.setMargins((int) (subgap * 4 + cellWidth * 3), 0, 0, 0);
        fourthCell.setLayoutParams(folayoutParam);
    }

    private void setHoldViewByInfo(QuadCellHolder holder, List<AblumPhotoInfo> itemInfos) {
        if (itemInfos == null || holder == null) {
            return;
        }
        // 设置cell可见性
        holder.firstCell.setVisibility(itemInfos.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.secondCell.setVisibility(itemInfos.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        holder.thirdCell.setVisibility(itemInfos.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        holder.fourthCell.setVisibility(itemInfos.size() > 3 ? View.VISIBLE : View.INVISIBLE);

        // convert with info
        ImageView imgView1 = (ImageView) holder.firstCell.findViewById(R.id.cell_img1);
        ImageView imgView2 = (ImageView) holder.secondCell.findViewById(R.id.cell_img2);
        ImageView imgView3 = (ImageView) holder.thirdCell.findViewById(R.id.cell_img3);
        ImageView imgView4 = (ImageView) holder.fourthCell.findViewById(R.id.cell_img4);

        // Cells and images are kept in matching order, so index i always pairs a cell with its own
        // ImageView.
        ArrayList<View> allCells = new ArrayList<View>();
        allCells.add(holder.firstCell);
        allCells.add(holder.secondCell);
        allCells.add(holder.thirdCell);
        allCells.add(holder.fourthCell);

        ArrayList<ImageView> allImageViews = new ArrayList<ImageView>();
        allImageViews.add(imgView1);
        allImageViews.add(imgView2);
        allImageViews.add(imgView3);
        allImageViews.add(imgView4);

        for (int i = 0; i < allImageViews.size(); i++) {
            final ImageView imageView = allImageViews.get(i);
            final FrameLayout cellView = (FrameLayout) allCells.get(i);
            if (i < itemInfos.size()) {
                AblumPhotoInfo info = itemInfos.get(i);

                if (info.getIconPath() != null && info.getIconPath().length() > 0) {
                    String imageUriStr = info.getIconPath();
                    if (info.getAlbumInfo().resourceType == AblumResourceType.ASSET) {
                        imageUriStr = "assets://" + imageUriStr;
                    } else if (info.getAlbumInfo().resourceType == AblumResourceType.NETWORK) {
                        String cacheDir = TAblumManager.instance().getAblumCacheDir();
                        String resFolder = info.getAlbumInfo().folderName;
                        if (resFolder != null && resFolder.length() > 0) {
                            String ablumFolder = cacheDir + "/" + resFolder;
                            String fileName = info.getAlbumInfo().getIconPath();
                            imageUriStr = ablumFolder + "/" + fileName;
                            imageUriStr = "file://" + imageUriStr;
                        }
                    }
                    ImageLoader.getInstance().displayImage(imageUriStr, imageView, options, null, null);
                } else {
                    // With no path, any pending load is cancelled so a late result from an earlier
                    // bind cannot land here, and the image is cleared.
                    ImageLoader.getInstance().cancelDisplayTask(imageView);
                    imageView.setImageBitmap(null);
                }

                // save data when binding
                cellView.setTag(info);
                // 选择模式中的判断
                boolean inSelectionMode = mLisener != null ? mLisener.isSelectionMode() : false;
                this.setCheckStateByView(cellView, info.isSelected(), inSelectionMode);

            } else {
                // Unused slots get no image and a null tag, so taps on them are ignored.
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setImageBitmap(null);
                cellView.setTag(null);
            }
        }
    }

    /**
     * Called back by the adapter: isSelectionMode is asked at every bind and click, and
     * onItemClick is called only when selection mode is off.
     */
    public interface ItemSelectionListener {
        public void onItemClick(AblumPhotoInfo pinfo);

        public boolean isSelectionMode();
    }
}
