package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.TResInfo;

import java.util.List;

/**
 * Cell sizes of the manage-materials grid: three cells a row with one grid unit (8 dp) between
 * and around them; a cell is as high as its template's shape makes it.
 */
public class CellSizeHelper {
    private static final int COLUMNS = 3;

    public static int getGridUnit() {
        return Math.round(8 * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getCellWidth(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (screenWidth - (COLUMNS + 1) * getGridUnit()) / COLUMNS;
    }

    private static int getCellWidth() {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return (screenWidth - (COLUMNS + 1) * getGridUnit()) / COLUMNS;
    }

    public static int getCellHeight(ObroRaType type) {
        return getHeight(type, getCellWidth());
    }

    /** The height for the width: portrait 480/320 of it, square 1, landscape 214/320, strips 960/320. */
    public static int getHeight(ObroRaType type, int width) {
        if (type == ObroRaType.SQ_LIB_SIZE_TYPE) {
            return width;
        } else if (type == ObroRaType.LANDSCAPE_LIB_SIZE_TYPE) {
            return width * 214 / 320;
        } else if (type == ObroRaType.LINK_LIB_SIZE_TYPE) {
            return width * 960 / 320;
        }
        return width * 480 / 320;
    }

    /** The height of a row: its highest cell. */
    public static int getListHeight(List<TResInfo> items) {
        int height = 0;
        if (items != null) {
            for (TResInfo item : items) {
                ObroRaType type = item instanceof TPhotoComposeInfo
                        ? TPhotoComposeInfo.getObroRaType((TPhotoComposeInfo) item) : ObroRaType.RECT_LIB_SIZE_TYPE;
                height = Math.max(height, getCellHeight(type));
            }
        }
        return height;
    }
}
