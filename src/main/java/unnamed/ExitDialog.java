/*
 * Builds an exit confirmation dialog from the dialog_exit layout. The exit button dismisses the
 * dialog and then calls the listener, while cancel only dismisses. A third button forwards a
 * "noad" click to the context, and it is shown only when requested and when the context is a
 * HeadClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obrora.activity.R;

/**
 * Asks before the app closes. With the remove-ads offer shown, its button opens the home screen's
 * remove-ads offer (the "noad" tile of the screen that shows the dialog).
 */
public class ExitDialog extends Dialog {

    public interface OnExitListener {
        void onExit();
    }

    public ExitDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private boolean showRemoveAd;
        private OnExitListener onExitListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowRemoveAd(boolean showRemoveAd) {
            this.showRemoveAd = showRemoveAd;
            return this;
        }

        public Builder setOnExitListener(OnExitListener listener) {
            onExitListener = listener;
            return this;
        }

        public ExitDialog create() {
            final ExitDialog dialog = new ExitDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
            layout.findViewById(R.id.exitButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before onExit runs. With no listener set, the button
                    // only closes the dialog.
                    dialog.dismiss();
                    if (onExitListener != null) {
                        onExitListener.onExit();
                    }
                }
            });
            layout.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            View removeAd = layout.findViewById(R.id.removeAdButton);
            // The instanceof test here is what keeps the cast in the click handler below valid.
            // Without a HeadClickListener context the button is GONE, so it can never be clicked.
            removeAd.setVisibility(showRemoveAd && context instanceof HeadClickListener ? View.VISIBLE : View.GONE);
            removeAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((HeadClickListener) context).onItemClick(v, "noad");
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
