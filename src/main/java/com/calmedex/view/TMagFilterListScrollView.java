package com.calmedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The filter strip of the magazine editor; its users implement its selection listener.
 */
public class TMagFilterListScrollView extends HorizontalScrollView {

    /** A filter was picked by its name. */
    public interface FilterSelectedListener {
        void onFilterSelected(String filterName);
    }

    public TMagFilterListScrollView(Context context) {
        super(context);
    }

    public TMagFilterListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
