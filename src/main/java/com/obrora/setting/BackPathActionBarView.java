/*
 * A title bar whose back button depends on whether the done button is visible. When it is visible,
 * back asks the listener to go up one level; when it is hidden, back closes the screen. Done
 * always asks to close, and without a listener neither button does anything.
 */
package com.obrora.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrora.activity.R;

/**
 * Title bar of the save-path screens: back button, title and a done button. While the done button
 * is shown (the folder browser), back goes up one folder and done closes the screen; otherwise
 * back closes it.
 */
public class BackPathActionBarView extends FrameLayout {

    public interface BackPathListener {
        void onBackTopLayer();

        void closeActivity();
    }

    private final TextView titleView;
    private final Button saveButton;
    private BackPathListener listener;

    public BackPathActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attach set to true makes the layout's views children of this bar, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_back_path_action_bar, this, true);
        titleView = (TextView) findViewById(R.id.tx_title);
        saveButton = (Button) findViewById(R.id.btn_save);
        findViewById(R.id.edit_back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // The done button's visibility, set through saveButtomIsShow, is the only flag
                // that chooses between the two back behaviours.
                if (saveButton.getVisibility() == VISIBLE) {
                    listener.onBackTopLayer();
                } else {
                    listener.closeActivity();
                }
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.closeActivity();
                }
            }
        });
    }

    public void setBackTopLayerListener(BackPathListener listener) {
        this.listener = listener;
    }

    public void saveButtomIsShow(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no room and back switches to
        // closing.
        saveButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTextViewText(String text) {
        titleView.setText(text);
    }
}
