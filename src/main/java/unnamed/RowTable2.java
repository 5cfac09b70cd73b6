package unnamed;

import java.util.ArrayList;

import com.jalmetro.activity.model.data.Rect2Infos;

/**
 * The 2 length rows: the rect layouts of two tiles (Rect2Infos).
 */
public class RowTable2 {

    public static ArrayList<String> loadRows() {
        return Rect2Infos.getCollageInfos();
    }
}
