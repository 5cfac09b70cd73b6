/*
 * A two-button message dialog. The Builder records the message, colours, texts and listeners, and
 * create inflates dialog_tip and applies them. bind shows and wires each button, or hides it when
 * it has no listener. Colours left at -1 keep the layout's own colours.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import android.app.Dialog;

import com.obrora.activity.R;

/** A message with up to two buttons, built like the app's other dialogs (also the version alert of downloads). */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
    }

    /**
     * Every setter returns the builder so calls can be chained; nothing is read until create runs.
     */
    public static class Builder {
        private final Context context;
        private String message;
        /**
         * -1 means unset for each of the three colours; create and bind apply a colour only when
         * it differs from -1.
         */
        private int messageColor = -1;
        private int positiveColor = -1;
        private int negativeColor = -1;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Colour of the message; -1 (as for each colour here) leaves the layout's colour. */
        public Builder setColor(int color) {
            // This is the same as setMessageColor.
            return setMessageColor(color);
        }

        public Builder setMessageColor(int color) {
            messageColor = color;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            // The resource is resolved to a string right away, using the builder's context.
            return setMessage(context.getString(resId));
        }

        /** An empty text keeps the layout's default word for the button. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings, so one builder can make several
         * dialogs.
         */
        public TipDialog create() {
            final TipDialog dialog = new TipDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
            TextView messageView = (TextView) layout.findViewById(R.id.message);
            // A null message shows empty text.
            messageView.setText(message);
            if (messageColor != -1) {
                messageView.setTextColor(messageColor);
            }
            // Each button gets the button constant it passes to its listener, so one listener can
            // serve both buttons and tell them apart with which.
            bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
                    positiveColor, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener,
                    negativeColor, DialogInterface.BUTTON_NEGATIVE);
            // The inflated view becomes the dialog's content; the dialog keeps its default window
            // setup.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The listener receives the dialog and which; bind does not dismiss the dialog, so a
         * listener that wants it closed must dismiss it.
         */
        private void bind(final TipDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, int color, final int which) {
            if (listener == null) {
                // With no listener the button is hidden, and any text or colour set for it is
                // ignored.
                button.setVisibility(View.GONE);
                return;
            }
            // A null or empty text keeps the word the layout gives the button.
            if (text != null && text.length() > 0) {
                button.setText(text);
            }
            if (color != -1) {
                button.setTextColor(color);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
