/*
 * A bottom bar whose new-folder button opens a dialog with a one-line text field. On confirm, the
 * trimmed name goes to the listener, but only if a listener is set and the name is not empty.
 */
package com.obrora.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obrora.activity.R;

/**
 * Bottom bar of the folder browser: "new folder" asks for a name and hands it to the
 * CreateFolderListener. An empty name is not handed on.
 */
public class CommonBottomView extends FrameLayout {

    public interface CreateFolderListener {
        void createFolder(String name);
    }

    private CreateFolderListener listener;

    public CommonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_bottom, this, true);
        findViewById(R.id.btn_new_folder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                askFolderName();
            }
        });
    }

    public void setOnClickCreateFolderListener(CreateFolderListener listener) {
        this.listener = listener;
    }

    /**
     * A new EditText and dialog are built on each tap, so no text carries over from an earlier
     * dialog.
     */
    private void askFolderName() {
        final EditText nameView = new EditText(getContext());
        nameView.setSingleLine(true);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.new_folder)
                .setView(nameView)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Because the name is trimmed, a name of only spaces counts as empty and
                        // is dropped. For example, " Trips " is passed on as "Trips".
                        String name = nameView.getText().toString().trim();
                        if (listener != null && name.length() > 0) {
                            listener.createFolder(name);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
