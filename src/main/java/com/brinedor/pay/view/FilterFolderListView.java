/*
 * Rebuilds every cell from FilterRepository on each change instead of updating views in place. A
 * change is construction, a more-button toggle, clearing, or a group or filter tap. At most one
 * group is open at a time, held in openGroup, and at most one filter position is selected, held in
 * selectedPosition with -1 meaning none. Both survive rebuilds, and so does the highlighting. The
 * optional more cell is always last.
 */
package com.brinedor.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.brinedor.paymodel.AppPayType;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.FilterRepository;
import unnamed.PurchaseManager;

/**
 * A strip of the filter groups ("folders") of FilterRepository, with a "more" button at the end.
 * A group that is locked (not bought) or not downloaded goes to onGroupClicked; an open group
 * shows its filters after it, and a filter tap reports onFilterClicked with the filter's position
 * among all the repository's filters (FilterRepository.getItem) and whether it was already chosen.
 */
public class FilterFolderListView extends HorizontalScrollView {

    public interface FilterFolderListener {
        void onFilterClicked(int position, String name, boolean selected, AppPayType payType);
        void onMoreClicked();
        void onGroupClicked(AppPayGroup group);
    }

    private final LinearLayout strip;
    private FilterFolderListener mListener;
    private boolean needMore = true;
    /**
     * openGroup is compared by reference, so it matches only the same group object the repository
     * hands back.
     */
    private AppPayGroup openGroup;
    private int selectedPosition = -1;

    public FilterFolderListView(Context context) {
        this(context, null);
    }

    public FilterFolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip);
        rebuild();
    }

    public void setmListener(FilterFolderListener listener) {
        mListener = listener;
    }

    public void needMoreButton(boolean need) {
        needMore = need;
        rebuild();
    }

    public void clearSelectedView() {
        selectedPosition = -1;
        rebuild();
    }

    private void rebuild() {
        strip.removeAllViews();
        ArrayList<AppPayGroup> groups = FilterRepository.getInstance(getContext()).getGroups();
        // position counts the filters of every group, open or not, so each filter keeps its
        // repository-wide index. With groups of 3 and 2 filters, the second filter of the second
        // group is 4.
        int position = 0;
        for (final AppPayGroup group : groups) {
            strip.addView(makeCell(group.groupName, group == openGroup, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupTapped(group);
                }
            }));
            if (group.filterInfos == null) {
                continue;
            }
            for (final AppPayItemInfo item : group.filterInfos) {
                // The index is taken before the open-group check, so closed groups still advance
                // the count.
                final int itemPosition = position++;
                if (group != openGroup) {
                    continue;
                }
                strip.addView(makeCell(item.name, itemPosition == selectedPosition, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is read before selectedPosition changes, so a tap on the already
                        // highlighted filter reports selected as true.
                        boolean wasSelected = itemPosition == selectedPosition;
                        selectedPosition = itemPosition;
                        // Rebuilding before the callback moves the highlight to the new filter
                        // first, and the listener then runs with the strip already redrawn.
                        rebuild();
                        if (mListener != null) {
                            mListener.onFilterClicked(itemPosition, item.name, wasSelected, group.filterType);
                        }
                    }
                }));
            }
        }
        if (needMore) {
            strip.addView(makeCell("+", false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClicked();
                    }
                }
            }));
        }
    }

    private void onGroupTapped(AppPayGroup group) {
        // A group is locked only when it needs buying and PurchaseManager has not unlocked it.
        // Locked groups and groups not yet downloaded both go to the listener and never open.
        boolean locked = group.needBuy && !PurchaseManager.isGroupUnlocked(getContext(), group);
        if (locked || !FilterRepository.getInstance(getContext()).isGroupDownloaded(group.groupId)) {
            if (mListener != null) {
                mListener.onGroupClicked(group);
            }
            return;
        }
        // Tapping the open group closes it, and tapping another group opens that one in place of
        // the previous one.
        openGroup = group == openGroup ? null : group;
        rebuild();
    }

    private TextView makeCell(String text, boolean highlighted, OnClickListener click) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(highlighted ? Color.YELLOW : Color.WHITE);
        // Padding of 8 dp on each side, converted to pixels for this screen.
        int pad = DensityUtil.dip2px(getContext(), 8);
        cell.setPadding(pad, pad, pad, pad);
        cell.setOnClickListener(click);
        return cell;
    }
}
