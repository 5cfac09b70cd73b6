package unnamed;

import java.util.ArrayList;

import com.jalmetro.activity.model.data.Rect3Infos;

/**
 * The 3 length rows: the rect layouts of three tiles (Rect3Infos).
 */
public class RowTable3 {

    public static ArrayList<String> loadRows() {
        return Rect3Infos.getCollageInfos();
    }
}
