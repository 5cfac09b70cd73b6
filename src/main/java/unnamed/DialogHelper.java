package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** Dialog helpers of the settings screen. */
public class DialogHelper {

    /** Builds a plain alert dialog (title, message, buttons). */
    public static class DialogBuilder extends AlertDialog.Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
