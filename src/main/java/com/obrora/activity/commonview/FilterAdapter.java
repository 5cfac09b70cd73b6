/*
 * Backs a list view with the caller's own filter list, which it reads and changes in place rather
 * than copying. Each row's state comes from the filter's isHide flag, where null counts as shown.
 * A tap writes the new flag into that same TImageFilterInfo and persists it through
 * FilterSelectionStore. getSelectedItems reads the flags again, so it reflects taps without any
 * extra bookkeeping.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmedex.imagelib.filter.TImageFilterInfo;
import com.obrora.activity.library.view.FilterManageItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterSelectionStore;

/**
 * The show/hide list of the filter manager: one row per filter, checked when the filter is shown.
 * A tap flips the row and saves the filter's hidden state.
 */
public class FilterAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<TImageFilterInfo> filters;

    public FilterAdapter(Context context, ArrayList<TImageFilterInfo> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public TImageFilterInfo getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is already a FilterManageItemView; any other view is
        // replaced by a new row.
        final FilterManageItemView itemView = convertView instanceof FilterManageItemView
                ? (FilterManageItemView) convertView : new FilterManageItemView(context);
        final TImageFilterInfo info = getItem(position);
        itemView.setIcon(info.iconUrl);
        itemView.setItemName(info.filterName);
        itemView.setItemSelected(info.isHide == null || !info.isHide);
        // The listener is set on every bind, so a reused row always acts on the filter it now
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the row's own checked state, not from info.isHide; the
                // two agree because the bind and each tap set them together.
                boolean shown = !itemView.getItemSelected();
                itemView.setItemSelected(shown);
                info.isHide = !shown;
                FilterSelectionStore.saveFilterHiddenState(context, info.filterName, !shown);
            }
        });
        return itemView;
    }

    /** The names of the filters shown, in list order. */
    public List<String> getSelectedItems() {
        ArrayList<String> names = new ArrayList<String>();
        for (TImageFilterInfo info : filters) {
            if (info.isHide == null || !info.isHide) {
                names.add(info.filterName);
            }
        }
        return names;
    }
}
