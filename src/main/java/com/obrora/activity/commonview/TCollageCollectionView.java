/*
 * Shows a horizontal strip of collage layout previews for the current bitmaps, filtered by a row
 * of aspect-ratio tabs. Tapping a tab marks only that tab selected, stores the ratio and, once
 * bitmaps have been set, asks CollageLayoutManager for layouts matching the bitmap count and
 * ratio, then hands both lists to the adapter. Tapping a preview highlights it and reports its
 * compose info, the current ratio and its position to the CollageItemClickListener. Unless
 * hideCollectionDownView was called, it then scrolls the strip so the neighbouring preview is
 * visible. The down button reports a null layout with Ratio_None and index 0.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.comlib.ui.HorizontalListView;
import com.obrora.activity.R;
import com.obrora.activity.model.CollageCollectionAdapter;
import com.calmedex.model.res.collage.Info_Ratio;
import com.calmedex.model.res.collage.TPhotoCollageComposeInfo;
import com.calmedex.view.ImageCollagePreView;

import java.util.List;

import unnamed.CollageLayoutManager;
import unnamed.DensityUtil;

public class TCollageCollectionView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {


    public TCollageCollectionView(Context context) {
        this(context, null);
    }

    public TCollageCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageCollectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's children children of this view, so
        // every findViewById below depends on this call coming first.
        inflater.inflate(R.layout.view_collage_collection, this, true);

        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalReuseListView1);
        collect_fav        = (ImageView) findViewById(R.id.collage_fav);
        collect_fav.setOnClickListener(this);

        collect_11 = (ImageView) findViewById(R.id.collage_1_1);
        collect_11.setOnClickListener(this);

        collect_34 = (ImageView) findViewById(R.id.collage_3_4);
        collect_34.setOnClickListener(this);

        collect_43 = (ImageView) findViewById(R.id.collage_4_3);
        collect_43.setOnClickListener(this);

        collect_169 = (ImageView) findViewById(R.id.collage_16_9);
        collect_169.setOnClickListener(this);

        collect_down = (ImageView) findViewById(R.id.collage_down);
        collect_down.setOnClickListener(this);

        line = findViewById(R.id.line);


        // Starts on the favourite tab. The adapter is only created on the next lines, and
        // reloadAdapter needs it, but the reload is skipped here because curBitmaps is still null.
        ratioSelected(Info_Ratio.Ratio_None);

        adapter = new CollageCollectionAdapter(context);
        horizontalListView.setAdapter(adapter);
        horizontalListView.setOnItemClickListener(this);

        // Returning true consumes touches that reach this view itself, so they do not pass to
        // views underneath it; child views still handle their own taps first.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               return true;
            }
        });
    }

    /**
     * Hides the divider, the down button and its parent, and turns off the scrolling that follows
     * a preview tap.
     */
    public void hideCollectionDownView(){
        line.setVisibility(GONE);
        collect_down.setVisibility(GONE);
        ((View) collect_down.getParent()).setVisibility(GONE);
        enableAutoScroll = false;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.collage_fav:
                ratioSelected(Info_Ratio.Ratio_None);
                break;
            case R.id.collage_1_1:
                ratioSelected(Info_Ratio.Ratio_1_1);
                break;
            case R.id.collage_3_4:
                ratioSelected(Info_Ratio.Ratio_3_4);
                break;
            case R.id.collage_4_3:
                ratioSelected(Info_Ratio.Ratio_4_3);
                break;
            case R.id.collage_16_9:
                ratioSelected(Info_Ratio.Ratio_16_9);
                break;
            case R.id.collage_down:
                if(itemClickListener != null) {
                    // The down button reports no layout: a null compose info, Ratio_None and index
                    // 0, whatever tab is selected.
                    itemClickListener.onCollageSelected(null, Info_Ratio.Ratio_None, 0);
                }
                break;
        }
    }

    /**
     * Each tab compares against the single given ratio, so at most one tab ends up selected. The
     * stored ratio is reused by reloadAdapter and reported in onItemClick.
     */
    private void ratioSelected(Info_Ratio ratio) {
        collect_fav.setSelected(ratio == Info_Ratio.Ratio_None);
        collect_11.setSelected(ratio == Info_Ratio.Ratio_1_1);
        collect_34.setSelected(ratio == Info_Ratio.Ratio_3_4);
        collect_43.setSelected(ratio == Info_Ratio.Ratio_4_3);
        collect_169.setSelected(ratio == Info_Ratio.Ratio_16_9);

        curInfoRatio = ratio;

        // Reloading only makes sense once bitmaps exist, since reloadAdapter calls size() on
        // curBitmaps.
        if(curBitmaps != null){
            reloadAdapter();
        }
    }
    private Info_Ratio curInfoRatio = Info_Ratio.Ratio_None;

    /**
     * The list must be non-null because reloadAdapter calls size() on it. The previews are rebuilt
     * at once for the currently selected ratio.
     */
    public void setBitmapArr(List<Bitmap> list) {
        this.curBitmaps = list;
        this.reloadAdapter();
    }

    private void reloadAdapter() {
        int count = curBitmaps.size();
        // The layout count follows the photo count, so three bitmaps under Ratio_1_1 request the
        // three-photo square layouts.
        List<TPhotoCollageComposeInfo> layoutList = CollageLayoutManager.getInstance().getLayoutsByCountAndRatio(count,curInfoRatio);
        adapter.setData(curBitmaps, layoutList);
    }

    private List<Bitmap> curBitmaps = null;


    private CollageItemClickListener itemClickListener = null;
    public void setOnItemClickListener(CollageItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only preview item views carry compose info, so taps on any other view are ignored.
        if (view != null && view instanceof ImageCollagePreView) {

            TPhotoCollageComposeInfo composeInfo = ((ImageCollagePreView)view).getComposeInfo();

            // Highlighting and the callback need both a listener and compose info. The auto-scroll
            // below runs even when these are missing.
            if (itemClickListener != null && composeInfo != null) {
                adapter.setSelectIndex(position);

                itemClickListener.onCollageSelected(composeInfo, curInfoRatio, position);
            }

            if (enableAutoScroll) {
                this.setListViewSelectedByIndex(position);
                this.scrollToVisiableByItemView(position, view);
            }
        }
    }

    private boolean enableAutoScroll = true;

    /**
     * Sets the highlight again through the list's own adapter, and only when the position is below
     * the item count.
     */
    private void setListViewSelectedByIndex(int position) {

        if (horizontalListView.getAdapter() != null) {
            CollageCollectionAdapter adapter = (CollageCollectionAdapter) horizontalListView.getAdapter();
            if (position < adapter.getCount()) {
                adapter.setSelectIndex(position);
            }
        }
    }

    /**
     * Estimated width is dip2px(120) divided by the aspect ratio, truncated to int. For example,
     * 240 with a ratio of 0.75 gives 320.
     */
    private int itemWidth(TPhotoCollageComposeInfo info) {
        float defaultWidth = DensityUtil.dip2px(getContext(), 120);

        float itemWidth = defaultWidth / info.getAspectRatio();

        return (int) itemWidth;
    }

    private void scrollToVisiableByItemView(int position, View itemView) {
        int totalCount = adapter.getCount();
        // A 5 dp gap is added per item when estimating the space a neighbour needs.
        int offset = DensityUtil.dip2px(getContext(), 5);

        int itemLeft = itemView.getLeft();
        int itemRight = itemView.getRight();

        int itemWidth = itemView.getWidth();

        int listWidth = horizontalListView.getWidth();

        int pre_width = 0;

        /**
         * 选中的item在列表左半边，确保前一个item可见
         */
        if (itemLeft + itemWidth / 2 < listWidth / 2) {

            if (position > 0 && adapter != null) {

                TPhotoCollageComposeInfo info = (TPhotoCollageComposeInfo) adapter.getItem(position - 1);
                pre_width = itemWidth(info) + offset;

                // The scroll moves just far enough to fit the estimated previous item. For
                // example, with itemLeft 100 and pre_width 330, it scrolls by -230, which makes
                // room for the previous item on the left.
                if (itemLeft - pre_width < 0) {
                    horizontalListView.scrollByHorizolOffset(-(pre_width - itemLeft));
                }

            } else if (position == 0){
                // With no previous item, the first preview snaps the list back to its start.
                horizontalListView.scrollTo(0);
            }
        }
        /**
         * 选中的item在列表右半边，确保后一个item可见
         */
        else {
            if (position + 1 < totalCount && adapter != null) {
                TPhotoCollageComposeInfo info = (TPhotoCollageComposeInfo) adapter.getItem(position+1);
                // Uses twice the gap on the right. For example, with itemRight 900, a next item
                // estimated at 310 plus a 20 px gap, and listWidth 1000, 900 + 330 exceeds 1000,
                // so it scrolls by 230.
                pre_width = itemWidth(info) + offset * 2;
                if (itemRight + pre_width > listWidth ) {
                    horizontalListView.scrollByHorizolOffset(itemRight+pre_width - listWidth);
                }

            } else if (position + 1 == totalCount){
                // For the last item, the offset itemRight - listWidth is the distance by which its
                // right edge lies past the list's right edge.
                horizontalListView.scrollByHorizolOffset(itemRight - listWidth);
            }
        }

    }

    /**
     * Computes an absolute scroll position from estimated widths. It sums itemWidth plus the gap
     * for every item before the index, then subtracts the previous item's share so that item stays
     * in view. For example, with index 2, widths 320 and 240 and a 10 px gap, 330 + 250 - 250
     * gives 330.
     */
    private void scrollToVisiableByInfo(TPhotoCollageComposeInfo info) {
        if (adapter == null || info == null) return;
        int index = adapter.indexOfItem(info);
        int offset = DensityUtil.dip2px(getContext(), 5);
        if (index >= 0 && adapter != null && index < adapter.getCount()) {
            int totalWidth = 0;
            for (int i = 0; i < index; i++) {
                TPhotoCollageComposeInfo item = (TPhotoCollageComposeInfo) adapter.getItem(i);
                totalWidth = totalWidth + itemWidth(item) + offset;
            }

            if (index > 0) {
                TPhotoCollageComposeInfo preItem = (TPhotoCollageComposeInfo) adapter.getItem(index - 1);
                totalWidth -= (itemWidth(preItem) + offset);
            }


            horizontalListView.scrollTo(totalWidth);
        }
    }

    private HorizontalListView     horizontalListView;
    private CollageCollectionAdapter adapter;
    private ImageView collect_fav;
    private ImageView collect_11;
    private ImageView collect_34;
    private ImageView collect_43;
    private ImageView collect_169;
    private ImageView collect_down;
    private View line;

    /**
     * The compose info is null when the callback comes from the down button.
     */
    public interface CollageItemClickListener {
        public void onCollageSelected(TPhotoCollageComposeInfo composeInfo, Info_Ratio selectedRatio,int selectedIndex);
    }
}
