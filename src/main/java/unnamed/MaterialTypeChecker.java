package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.calmedex.model.res.TResInfo;

/**
 * Promotion popups of the maker's material promotion service (the home popup, the save-page
 * dialog and the page of a "special" promoted material). That service is not part of this app:
 * there is no promotion to show, so no material counts as special and no popup is created.
 */
public class MaterialTypeChecker {

    /** Home-screen popup for the given position; null when there is nothing to show. */
    public static Dialog showHomePopup(Context context, String position, String id) {
        Dialog dialog = createDialog(context, position, id);
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    /** Promotion dialog for the given position; null when there is nothing to show. */
    public static Dialog createDialog(Context context, String position, String id) {
        return null;
    }

    /** A material the promotion service opens instead of downloading it. */
    public static boolean isSpecialMaterial(TResInfo info) {
        return false;
    }

    /** Opens the promotion of a special material at the given position. */
    public static void showMaterial(Context context, String position, String resId) {
        showHomePopup(context, position, resId);
    }
}
