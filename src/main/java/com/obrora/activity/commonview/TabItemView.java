package com.obrora.activity.commonview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab button (icon above a label) of the size-type bars. The selected tab shows its icon and
 * label in the highlight colour.
 */
public class TabItemView extends TextView {

    private int normalColor = 0xff8a8a8a;
    private int selectedColor = 0xFF9BA6F0;

    public TabItemView(Context context) {
        super(context);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? selectedColor : normalColor;
        setTextColor(color);
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable d : drawables) {
            if (d != null) {
                d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
