/*
 * Turns a flat list of AblumInfo into list rows of two, so each row shows a left and a right cell.
 * buildItemsByJsonArray splits the input into consecutive pairs, and getCount and getItem expose
 * those pairs as rows. getView inflates or reuses a two-cell row, sizes both cells from the screen
 * width, then hands each AblumInfo to its AblumlibItemView. The item listener is passed to the
 * child views only when a row is first inflated, so setCellItemLisener must be called before the
 * list first asks for views. setItemInfos rebuilds the rows and tells the list to redraw.
 */
package com.obrora.ablum.model;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.obrora.ablum.AblumlibItemView;
import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AblumInfo;
import unnamed.DensityUtil;

public class TAblumStyleListAdapter extends BaseAdapter {
    private final static String TAG = "AblumStyleListAdapter";
    private Context ctx;
    private LayoutInflater mInflater;
    private AblumlibItemView.ItemListener mLisener;

    public void setCellItemLisener(AblumlibItemView.ItemListener lisener) {
        mLisener = lisener;
    }

    /**
     * Holds the row's two cell containers and is stored as the row view's tag, so recycled rows
     * skip the findViewById lookups.
     */
    static class PairCellHolder {
        public FrameLayout leftCell;
        public FrameLayout rightCell;
    }

    /**
     * Rows in input order, each holding one or two infos; created in the constructor, so it is
     * never null afterwards.
     */
    private List<ArrayList<AblumInfo>> items;

    public TAblumStyleListAdapter(Context _ctx, List<AblumInfo> itemInfos) {
        this.ctx = _ctx;
        // Must exist before buildItemsByJsonArray runs, because that method clears and appends to
        // it.
        items = new ArrayList<ArrayList<AblumInfo>>();
        this.mInflater = LayoutInflater.from(_ctx);
        buildItemsByJsonArray(itemInfos);
    }

    /**
     * Clears the rows, then groups the infos in pairs; for example, 5 infos give ceil(5/2)=3 rows:
     * [0,1], [2,3], [4]. Null or empty input leaves zero rows.
     */
    private void buildItemsByJsonArray(List<AblumInfo> itemInfos) {
        if (items != null) {
            items.clear();
        }

        if (itemInfos != null && itemInfos.size() > 0) {
            final int pairCount = 2;
            int ti = 0;
            int rowCount = (int) Math.ceil((float) itemInfos.size() / (float) pairCount);
            for (int i = 0; i < rowCount; i++) {
                // Start index of this row's pair; the factor 2 matches pairCount.
                ti = i * 2;
                ArrayList<AblumInfo> recordItems = new ArrayList<AblumInfo>();
                for (int j = 0; j < pairCount; j++) {
                    // Only the last row can run past the end, which happens when the count is odd.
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
        // Each position is one row (a list of up to two infos), not a single AblumInfo.
        List<AblumInfo> listItem = (List<AblumInfo>) getItem(position);
        PairCellHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_ablumstyle_cell, parent, false);
            holder = new PairCellHolder();
            holder.leftCell = (FrameLayout) convertView.findViewById(R.id.cellitem_1);
            holder.rightCell = (FrameLayout) convertView.findViewById(R.id.cellitem_2);
            // set listener
            AblumlibItemView childItemView1 = (AblumlibItemView) holder.leftCell.findViewById(R.id.cell_view1);
            AblumlibItemView childItemView2 = (AblumlibItemView) holder.rightCell.findViewById(R.id.cell_view2);
            childItemView1.setItemLisener(mLisener);
            childItemView2.setItemLisener(mLisener);
            convertView.setTag(holder);
        } else {
            holder = (PairCellHolder) convertView.getTag();
        }
        // relayout
        relayoutCellItemsView(holder);

        if (listItem != null) {
            setHoldViewByInfo(holder, listItem);
        }
        return convertView;
    }

    public void setItemInfos(List<AblumInfo> itemInfos) {
        buildItemsByJsonArray(itemInfos);
        notifyDataSetChanged();
    }

    private void relayoutCellItemsView(PairCellHolder holder) {
        if (holder == null) {
            return;
        }
        // margin size
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Three gaps of width/16 (left, middle, right) share the row with two cells. At 1080 px:
        // gap 67.5, cell width (1080-202.5)/2=438.75, height 438.75*402/268=658.125 plus 40dp.
        float subgap = dm.widthPixels * 1.0f / 16.0f;
        float cellWidth = (dm.widthPixels - subgap * 3) / 2.0f;
        float cellHeight = (cellWidth * 402.0f) / 268.0f;// 基于背景图的高宽比计算
        cellHeight += DensityUtil.dip2px(ctx, 40.0f);// 字体高度


        // left
        FrameLayout leftCell = holder.leftCell;
        FrameLayout.LayoutParams llayoutParam = (FrameLayout.LayoutParams) leftCell.getLayoutParams();
        llayoutParam.width = (int) cellWidth;
        llayoutParam.height = (int) cellHeight;
        llayoutParam.setMargins((int) subgap, 0, 0, 0);
        leftCell.setLayoutParams(llayoutParam);

        // right
        FrameLayout rightCell = holder.rightCell;
        FrameLayout.LayoutParams rlayoutParam = (FrameLayout.LayoutParams) rightCell.getLayoutParams();
        rlayoutParam.width = (int) cellWidth;
        rlayoutParam.height = (int) cellHeight;
        // The right cell starts after the left gap, the left cell and the middle gap: at 1080 px,
        // 135+438.75=573.75, truncated to 573.
        rlayoutParam.setMargins((int) (subgap * 2 + cellWidth), 0, 0, 0);
        rightCell.setLayoutParams(rlayoutParam);

    }

    private void setHoldViewByInfo(PairCellHolder holder, List<AblumInfo> itemInfos) {
        if (itemInfos == null || holder == null) {
            return;
        }
        // 设置cell可见性
        holder.leftCell.setVisibility(itemInfos.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.rightCell.setVisibility(itemInfos.size() > 1 ? View.VISIBLE : View.INVISIBLE);

        // convert with info
        AblumlibItemView childItemView1 = (AblumlibItemView) holder.leftCell.findViewById(R.id.cell_view1);
        AblumlibItemView childItemView2 = (AblumlibItemView) holder.rightCell.findViewById(R.id.cell_view2);
        if (itemInfos.size() > 0) {
            AblumInfo info = itemInfos.get(0);
            childItemView1.SetDataInfo(info);
        }
        // When the right slot is empty, its view is not rebound and only its visibility changes.
        if (itemInfos.size() > 1) {
            AblumInfo info = itemInfos.get(1);
            childItemView2.SetDataInfo(info);
        }
    }

}
