/*
 * Builds a small progress dialog entirely in code: a horizontal row holding a spinner and a
 * message, padded on all sides, that the user cannot cancel.
 */
package com.calmedex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog: a spinner and one line of text.
 */
public class ProgressDialog1 extends Dialog {

    private final TextView messageView;

    public ProgressDialog1(Context context, String message) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, used both for the outer padding and as the gap between the spinner and
        // the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        messageView.setText(message);
        content.addView(messageView);
        setContentView(content);
        // The back key cannot close it, so the code that shows it must also dismiss it.
        setCancelable(false);
    }
}
