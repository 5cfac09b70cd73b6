// Stands in for PLA_AbsListView of the PinterestLikeAdapterView library (not published): the
// list base, with the item LayoutParams the adapters set.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
