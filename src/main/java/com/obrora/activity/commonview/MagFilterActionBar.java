package com.obrora.activity.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obrora.activity.R;

/**
 * Bottom bar of the local library: the size-type tabs (all, square, portrait, landscape, strips),
 * each a TabItemView that the screen looks up by id.
 */
public class MagFilterActionBar extends LinearLayout {

    public MagFilterActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mag_filter_action_bar, this, true);
    }
}
