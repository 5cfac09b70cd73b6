/*
 * An icon button whose tint follows its selected state: every setter ends in applyColor, so the
 * icon, the colours and the selection can be set in any order.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * A size-type button of NewMagFilterActionBar: one icon, tinted with the normal or the selected
 * colour.
 */
public class FilterMagItemView extends ImageView {

    /**
     * Both colours start as opaque white, so until setImageColor is called the selected and normal
     * icons look the same.
     */
    private int normalColor = 0xffffffff;
    private int selectedColor = 0xffffffff;

    public FilterMagItemView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setResId(int resId) {
        setImageResource(resId);
        applyColor();
    }

    public void setImageColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        applyColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyColor();
    }

    private void applyColor() {
        // SRC_IN keeps the icon's shape from its alpha and paints it in one flat colour.
        setColorFilter(isSelected() ? selectedColor : normalColor, PorterDuff.Mode.SRC_IN);
    }
}
