/*
 * Builds its icon and label in code and keeps the icon ids and label colours in fields. Every
 * setter that touches them, and setSelected, calls refresh, which works out the shown icon and
 * colour from the current selection, so they may be set in any order. setText changes only the
 * label and needs no refresh.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab item (the bottom tabs, the tile type buttons): an icon over a label. Selecting it swaps
 * in the selected icon and label colour.
 */
public class TitleItemView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;
    /**
     * 0 means no icon has been set.
     */
    private int resId;
    private int selectedResId;
    private int textColor = 0xff8a8a8a;
    private int textSelectedColor = 0xff000000;

    public TitleItemView(Context context) {
        super(context);
        init(context);
    }

    public TitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setTextColor(int color) {
        textColor = color;
        refresh();
    }

    public void setTextSelectedColor(int color) {
        textSelectedColor = color;
        refresh();
    }

    public void setResId(int resId) {
        this.resId = resId;
        refresh();
    }

    public void setSelectedResId(int selectedResId) {
        this.selectedResId = selectedResId;
        refresh();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        // refresh does nothing until init has created the children, so a call that comes earlier
        // changes nothing.
        if (iconView == null) {
            return;
        }
        boolean selected = isSelected();
        // A selected item whose selectedResId is still 0 shows resId instead.
        int icon = selected && selectedResId != 0 ? selectedResId : resId;
        // When both ids are 0 the image view is left as it was.
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        textView.setTextColor(selected ? textSelectedColor : textColor);
    }
}
