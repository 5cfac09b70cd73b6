// Stand-in for Google Play services plus (com.google.android.gms.plus): the +1 button, a plain
// view here.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(PlusClient client, String url, int requestCode) {
    }
}
