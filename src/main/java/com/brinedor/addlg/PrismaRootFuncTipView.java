package com.brinedor.addlg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tip bubble pointing at a function tile of the home screen; setTipPos places it with its
 * top-left corner at (x, y) in the parent.
 */
public class PrismaRootFuncTipView extends TextView {

    public PrismaRootFuncTipView(Context context) {
        super(context);
    }

    public PrismaRootFuncTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipPos(int x, int y) {
        setX(x);
        setY(y);
    }
}
