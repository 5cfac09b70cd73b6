// Stands in for MultiColumnListView of the PinterestLikeAdapterView library (not published): a
// two-column grid of the adapter's items.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
    }
}
