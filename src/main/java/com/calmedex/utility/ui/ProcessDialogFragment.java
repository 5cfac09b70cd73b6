/*
 * A DialogFragment that shows an indeterminate spinner ProgressDialog. newInstance stores the
 * message in the fragment's arguments and onCreateDialog reads it back, so the message survives
 * the fragment being recreated from those arguments.
 */
package com.calmedex.utility.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A modal "processing" dialog with a spinner and a message. */
public class ProcessDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static ProcessDialogFragment newInstance(String message) {
        ProcessDialogFragment fragment = new ProcessDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Arguments are absent when the fragment was built with the plain constructor; the dialog
        // then shows no message.
        dialog.setMessage(getArguments() == null ? null : getArguments().getString(ARG_MESSAGE));
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
}
