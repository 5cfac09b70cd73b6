package com.brinedor.comlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView of the cached grids: it lets go of its bitmap when it leaves the window. */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
