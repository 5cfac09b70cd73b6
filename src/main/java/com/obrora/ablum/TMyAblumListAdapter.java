/*
 * Draws the album list as rows of four image cells. buildItemsByArray chunks the flat album list
 * into rows. getView inflates or reuses a row, sizes its four cells from the screen width, loads
 * each cell's icon through Universal Image Loader and stores the album object as the cell's tag.
 * Taps read that tag: in edit mode they flip the album's selection flag and its check mark in
 * place, and otherwise they are forwarded to the listener. The listener owns edit mode, and the
 * adapter queries it on each bind and each tap.
 */
package com.obrora.ablum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.comlib.TCommUtil;
import com.obrora.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TMyAblumListAdapter extends BaseAdapter {

    private static final String TAG = "TMyAblumListAdapter";

    private TMyAblumListAdapterItemLisener mLisener;

    private Context ctx;

    /**
     * Each inner list is one row of up to four albums. The album objects are the caller's own, so
     * selection flags set here are seen by the activity.
     */
    private List<ArrayList<TMyAblumInfo>> items;
    private LayoutInflater mInflater;

    private DisplayImageOptions options;

    public interface TMyAblumListAdapterItemLisener{
        void OnMyAblumInfoItemClicked(TMyAblumInfo info);
        boolean getListAdapterIsEditModel();
    }

    public TMyAblumListAdapter(Context context, List<TMyAblumInfo> items) {
        this.ctx = context;

        // Icons are cached in memory only. resetViewBeforeLoading clears a recycled cell before
        // its new icon arrives, and no placeholder image is set for an empty or failed URI.
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(null)
        .showImageOnFail(null)
        .cacheInMemory(true)
        .cacheOnDisk(false)
        .resetViewBeforeLoading(true)
        .build();

        this.items = new ArrayList<ArrayList<TMyAblumInfo>>();
        mInflater = LayoutInflater.from(context);

        buildItemsByArray(items);
    }

    public void setItemLisener(TMyAblumListAdapterItemLisener lisener){
        this.mLisener = lisener;
    }

    /**
     * Rebuilds the rows from scratch. With CELL_COLUMNS 4, ten albums give 10/4 = 2.5, rounded up
     * to 3 rows holding indices 0-3, 4-7 and 8-9. A null or empty list leaves zero rows.
     */
    private void buildItemsByArray(List<TMyAblumInfo> items){
        if(this.items != null)this.items.clear();
        if(items != null && items.size() > 0){

            final int CELL_COLUMNS = 4;

            float floatrow = (float)items.size() / CELL_COLUMNS;
            int rows = (int)Math.ceil(floatrow);

            for(int j = 0; j < rows; j ++){
                ArrayList<TMyAblumInfo> cellItems = new ArrayList<TMyAblumInfo>();
                for(int k = 0; k < CELL_COLUMNS; k ++){
                    int itemIndex = j*CELL_COLUMNS + k;
                    // This guard lets the last row be short instead of reading past the end of the
                    // list.
                    if(itemIndex < items.size()){
                        TMyAblumInfo object = items.get(itemIndex);
                        
                        cellItems.add(object);
                    }
                }
                this.items.add(cellItems);
            }
        }
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    /**
     * The row position serves as the id, so ids shift whenever setItemInfos regroups the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's four cell frames so a recycled row skips the findViewById lookups.
     */
    private static class Holder {
        public FrameLayout lyOne;
        public FrameLayout lyTwo;
        public FrameLayout lyThree;
        public FrameLayout lyFour;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<TMyAblumInfo> info = (List<TMyAblumInfo>)getItem(position);

        Holder holder = null;

        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.view_myablum_cell, parent, false);
            holder = new Holder();

            holder.lyOne = (FrameLayout)convertView.findViewById(R.id.cellitem_1);
            holder.lyTwo = (FrameLayout)convertView.findViewById(R.id.cellitem_2);
            holder.lyThree = (FrameLayout)convertView.findViewById(R.id.cellitem_3);
            holder.lyFour = (FrameLayout)convertView.findViewById(R.id.cellitem_4);

            convertView.setTag(holder);

            // Listeners are attached once per inflated row. They find their album through the view
            // tag at click time, so a reused row needs no new listeners.
            holder.lyOne.setOnClickListener(new InfoClickListener());
            holder.lyTwo.setOnClickListener(new InfoClickListener());
            holder.lyThree.setOnClickListener(new InfoClickListener());
            holder.lyFour.setOnClickListener(new InfoClickListener());
        }
        else {
            holder = (Holder)convertView.getTag();
        }

        relayoutCellItemsView(holder);

        if(info != null) {
            setHoldViewByInfo(holder, info);
        }

        return convertView;
    }

    /**
     * Regroups the given flat list and redraws. The activity calls this after deleting albums.
     */
    public void setItemInfos(List<TMyAblumInfo> infos){
        buildItemsByArray(infos);
        this.notifyDataSetChanged();
    }

    /**
     * Finds the cell's children by the tag strings "checkview" and "imageview". In edit mode, a
     * selected album shows its check view and dims its image to 0.6 alpha. Outside edit mode, the
     * check view is hidden and the alpha restored. Nothing happens if the check view is missing.
     * View.setAlpha(float) exists only from API 11, which is why the version is tested.
     */
    @SuppressLint("NewApi")
    private void setCheckStateByView(View view, boolean isSelected, boolean isEditModel){
        View checkView = view.findViewWithTag("checkview");
        ImageView imageview = (ImageView)view.findViewWithTag("imageview");

        if(checkView != null){
            if(isEditModel){
                if(Build.VERSION.SDK_INT >= 11){
                    imageview.setAlpha((float) (isSelected ? 0.6 : 1));
                }

                checkView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }else{
                checkView.setVisibility(View.INVISIBLE);

                if(Build.VERSION.SDK_INT >= 11){
                    imageview.setAlpha(1.0F);
                }
            }
        }
    }

    /**
     * Lays out four equal columns with five equal gaps of screenWidth/18. On a 1080-pixel screen
     * the margin is 60 and cellWidth is (1080 − 300)/4 = 195. cellHeight is 195·3/2 = 292.5 plus
     * 20dp in pixels. The left margins of cells one to four come out as 60, 315, 570 and 825. Runs
     * on every bind, for new and recycled rows alike.
     */
    private void relayoutCellItemsView(Holder holder){
        if(holder != null){
            //布局为四列，左右间隔及中间间隔基本一样。四列宽度等分
            float screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;

            //注意如果布局调整，此处相应调整，显示四列则有五个间隔
            float margin = 1 * screenWidth / 18;

            float cellWidth = (screenWidth - margin * 5)/ 4;
            float cellHeight = cellWidth * 3 / 2 + TCommUtil.dip2px(ctx, 20);

            //item one
            FrameLayout lyout = holder.lyOne;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lyout.getLayoutParams();
            layoutParams.width = (int) cellWidth;
            layoutParams.height = (int) (cellHeight);
            layoutParams.setMargins((int)(margin), 0,0,0);
            lyout.setLayoutParams(layoutParams);

            //item two
            lyout = holder.lyTwo;
            layoutParams = (FrameLayout.LayoutParams) lyout.getLayoutParams();
            layoutParams.width = (int) cellWidth;
            layoutParams.height = (int) (cellHeight);
            layoutParams.setMargins((int)(margin + cellWidth + margin), 0,0,0);
            lyout.setLayoutParams(layoutParams);

            //item three
            lyout = holder.lyThree;
            layoutParams = (FrameLayout.LayoutParams) lyout.getLayoutParams();
            layoutParams.width = (int) cellWidth;
            layoutParams.height = (int) (cellHeight);
            layoutParams.setMargins((int)(margin*3 + cellWidth*2), 0, 0, 0);
            lyout.setLayoutParams(layoutParams);

            //item four
            lyout = holder.lyFour;
            layoutParams = (FrameLayout.LayoutParams) lyout.getLayoutParams();
            layoutParams.width = (int) cellWidth;
            layoutParams.height = (int) (cellHeight);
            layoutParams.setMargins((int)(margin*4 + cellWidth*3), 0, 0, 0);
            lyout.setLayoutParams(layoutParams);
        }
    }

    private void setHoldViewByInfo(Holder holder, List<TMyAblumInfo> infos){
        if(infos != null && holder != null){

            // Cells beyond the row's album count are hidden with INVISIBLE, so the remaining cells
            // keep their positions.
            holder.lyOne.setVisibility((infos.size() > 0) ? View.VISIBLE : View.INVISIBLE);
            holder.lyTwo.setVisibility((infos.size() > 1) ? View.VISIBLE : View.INVISIBLE);
            holder.lyThree.setVisibility((infos.size() > 2) ? View.VISIBLE : View.INVISIBLE);
            holder.lyFour.setVisibility((infos.size() > 3) ? View.VISIBLE : View.INVISIBLE);

            ImageView imgOne = (ImageView)holder.lyOne.findViewById(R.id.cell_img1);
            ImageView imgTwo = (ImageView)holder.lyTwo.findViewById(R.id.cell_img2);
            ImageView imgThree = (ImageView)holder.lyThree.findViewById(R.id.cell_img3);
            ImageView imgFour = (ImageView)holder.lyFour.findViewById(R.id.cell_img4);

            ArrayList<FrameLayout> frameViews = new ArrayList<FrameLayout>();
            frameViews.add(holder.lyOne);
            frameViews.add(holder.lyTwo);
            frameViews.add(holder.lyThree);
            frameViews.add(holder.lyFour);

            ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
            imageViews.add(imgOne);
            imageViews.add(imgTwo);
            imageViews.add(imgThree);
            imageViews.add(imgFour);

            for(int i = 0; i < imageViews.size(); i++){
                ImageView imageView = imageViews.get(i);
                FrameLayout lyout = frameViews.get(i);

                if(i < infos.size()){

                    TMyAblumInfo infoObject = infos.get(i);
                    if(infoObject.getAblumIcon() != null && infoObject.getAblumIcon().length() > 0){

                        String ablumIconPath = infoObject.getAblumIcon();
                        ablumIconPath = "assets://"+ablumIconPath;
                        ImageLoader.getInstance().displayImage(ablumIconPath, imageView, options, null, null);
                    }else{
                        // Cancelling first stops a load started for this recycled view's previous
                        // album from later overwriting the cleared image.
                        ImageLoader.getInstance().cancelDisplayTask(imageView);
                        imageView.setImageBitmap(null);
                    }

                    // InfoClickListener finds the album through this tag. Empty cells get a null
                    // tag below, so taps on them are ignored.
                    lyout.setTag(infoObject);

                    boolean isEditModel = false;
                    if(mLisener != null)isEditModel = mLisener.getListAdapterIsEditModel();
                    setCheckStateByView(lyout, infoObject.getIsSelected(), isEditModel);
                }else{
                    imageView.setImageBitmap(null);
                    lyout.setTag(null);
                }
            }
        }
    }

    private class InfoClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(mLisener != null){
                Object tag = v.getTag();
                if(tag != null && tag instanceof TMyAblumInfo)
                {
                    TMyAblumInfo ablumInfo = (TMyAblumInfo) tag;
                    // In edit mode a tap only toggles selection: the view is redrawn with the
                    // negated flag before the flag itself flips, so both end up matching without
                    // rebinding the row. Outside edit mode, the album is handed to the listener.
                    if(mLisener.getListAdapterIsEditModel()) {
                        setCheckStateByView(v, !ablumInfo.getIsSelected(), mLisener.getListAdapterIsEditModel());
                        ablumInfo.setIsSelected(!ablumInfo.getIsSelected());
                    }else {
                        mLisener.OnMyAblumInfoItemClicked((TMyAblumInfo) tag);
                    }
                }
            }
        }
    }
}
