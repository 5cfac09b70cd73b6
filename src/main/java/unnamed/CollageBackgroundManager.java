/*
 * Builds two fixed lists of collage background choices, once per process: solid colors and image
 * assets. The private constructor fills both lists through the add helpers, so the instance
 * returned by getInstance already holds them. The getters return those same list objects. Color
 * items carry an ARGB value and a hex name, and background items carry an asset path under
 * collage/gridback.
 */
package unnamed;

import com.calmedex.model.res.EResProcessType;
import com.calmedex.model.res.EResType;
import com.calmedex.model.res.TFrameItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollageBackgroundManager {

    /**
     * Volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a non-null reference before the constructor's writes to the lists are visible.
     */
    private static volatile CollageBackgroundManager instance;

    private List<TFrameItemInfo> colorItems;

    private List<TFrameItemInfo> gridBackItems;

    /**
     * The first check, outside the lock, skips locking once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from building two managers.
     */
    public static CollageBackgroundManager getInstance() {
        if (instance == null) {
            synchronized (CollageBackgroundManager.class) {
                if (instance == null) {
                    instance = new CollageBackgroundManager();
                }
            }
        }
        return instance;
    }

    private CollageBackgroundManager() {
        loadColors();
        loadBackgrounds();
    }


    /**
     * Wraps a file name in a frame item whose path is collage/gridback/ plus the name, so
     * bg_19.png becomes collage/gridback/bg_19.png. The list is created on first use, and entries
     * are appended in call order with no duplicate check.
     */
    private void addGridBackItem(String assetName){
        String assetPath = String.format(Locale.getDefault(),"collage/gridback/%s", assetName);
        TFrameItemInfo item = TFrameItemInfo.ItemByInfo(assetName, null, EResType.ASSET, EResProcessType.OTHER, assetPath);
        if(gridBackItems == null){
            gridBackItems = new ArrayList<>();
        }
        gridBackItems.add(item);
    }

    private void loadBackgrounds(){
        // Appends 38 items in display order: bg_19 to bg_38 first, then bg_1 to bg_18. Numbers 19
        // and 20 alone are .png; every other number is .jpg, so i = 21 gives bg_21.jpg.
        for(int i=19;i <=38; i++){
            String assetName = String.format(Locale.getDefault(), "bg_%d.jpg", i);
            if(i == 19 || i == 20){
                assetName = String.format(Locale.getDefault(), "bg_%d.png", i);
            }
            addGridBackItem(assetName);
        }

        for(int i=1;i <=18; i++){
            String assetName = String.format(Locale.getDefault(), "bg_%d.jpg", i);
            addGridBackItem(assetName);
        }

    }


    /**
     * Passes the color as the item's last argument and uses the hex text as its name. The list is
     * created lazily, keeps insertion order and appends even when an identical color is already
     * present.
     */
    private void addColorItem(int colorValue, String colorName){
        TFrameItemInfo item = TFrameItemInfo.ItemByInfo(colorName, null, EResType.ASSET, EResProcessType.OTHER, colorValue);
        if(colorItems == null){
            colorItems = new ArrayList<>();
        }
        colorItems.add(item);
    }

    /**
     * The call order here is the order of colorItems, which has 71 entries. Each name is its
     * value's hex digits with the FF alpha byte dropped.
     */
    private void loadColors(){
        addColorItem(0xFFFFFFFF, "FFFFFF");
        addColorItem(0xFFE5E5E7, "E5E5E7");
        addColorItem(0xFFC1C6CA, "C1C6CA");
        addColorItem(0xFF9DA1A4, "9DA1A4");
        addColorItem(0xFF000000, "000000");
        addColorItem(0xFFD3CCC6, "D3CCC6");
        addColorItem(0xFFB3ADAC, "B3ADAC");
        addColorItem(0xFFA68F87, "A68F87");
        addColorItem(0xFF928179, "928179");
        addColorItem(0xFFB38C6F, "B38C6F");
        addColorItem(0xFF6F4B3D, "6F4B3D");
        addColorItem(0xFFE5E6FA, "E5E6FA");
        addColorItem(0xFFD0C0D7, "D0C0D7");
        addColorItem(0xFFCCA6BF, "CCA6BF");
        addColorItem(0xFFA69ABE, "A69ABE");
        addColorItem(0xFFA37BB8, "A37BB8");
        addColorItem(0xFFCD77FE, "CD77FE");
        addColorItem(0xFFBC54EF, "BC54EF");
        addColorItem(0xFF986EF2, "986EF2");
        addColorItem(0xFFEBF7F7, "EBF7F7");
        addColorItem(0xFFC1E4E8, "C1E4E8");
        addColorItem(0xFFA7EEE6, "A7EEE6");
        addColorItem(0xFFA0D8EF, "A0D8EF");
        addColorItem(0xFF84A2D4, "84A2D4");
        addColorItem(0xFF27CAFF, "27CAFF");
        addColorItem(0xFF1673FF, "1673FF");
        addColorItem(0xFF1D50A3, "1D50A3");
        addColorItem(0xFFE0EBAF, "E0EBAF");
        addColorItem(0xFFC8DC69, "C8DC69");
        addColorItem(0xFFABCF53, "ABCF53");
        addColorItem(0xFF93CA76, "93CA76");
        addColorItem(0xFF19D2B2, "19D2B2");
        addColorItem(0xFF00A597, "00A597");
        addColorItem(0xFF00A381, "00A381");
        addColorItem(0xFF006E55, "006E55");
        addColorItem(0xFFF2F3B1, "F2F3B1");
        addColorItem(0xFFF9E58C, "F9E58C");
        addColorItem(0xFFFCD675, "FCD675");
        addColorItem(0xFFF6B978, "F6B978");
        addColorItem(0xFFF6AC94, "F6AC94");
        addColorItem(0xFFFC9314, "FC9314");
        addColorItem(0xFFEF7800, "EF7800");
        addColorItem(0xFFED6801, "ED6801");
        addColorItem(0xFFEB5606, "EB5606");
        addColorItem(0xFFF7511A, "F7511A");
        addColorItem(0xFFFFEB01, "FFEB01");
        addColorItem(0xFFFFD900, "FFD900");
        addColorItem(0xFFF7B500, "F7B500");
        addColorItem(0xFFE0AA12, "E0AA12");
        addColorItem(0xFFFEEFF2, "FEEFF2");
        addColorItem(0xFFF7D5D3, "F7D5D3");
        addColorItem(0xFFF8BEBA, "F8BEBA");
        addColorItem(0xFFF2A0A2, "F2A0A2");
        addColorItem(0xFFE597B1, "E597B1");
        addColorItem(0xFFEF827D, "EF827D");
        addColorItem(0xFFEB6D71, "EB6D71");
        addColorItem(0xFFEB6FA5, "EB6FA5");
        addColorItem(0xFFE95295, "E95295");
        addColorItem(0xFFFE4F88, "FE4F88");
        addColorItem(0xFFE85464, "E85464");
        addColorItem(0xFFE80030, "E80030");
        addColorItem(0xFFFF0000, "FF0000");
        addColorItem(0xFFA52141, "A52141");
        addColorItem(0xFFB90000, "B90000");
        addColorItem(0xFF000000, "000000");
        addColorItem(0xFFEF9286, "EF9286");
        addColorItem(0xFFEACFA2, "EACFA2");
        addColorItem(0xFFF2E07C, "F2E07C");
        addColorItem(0xFFA3EDAE, "A3EDAE");
        addColorItem(0xFF89DCE5, "89DCE5");
        addColorItem(0xFFCD98E5, "CD98E5");
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every later
     * caller.
     */
    public List<TFrameItemInfo> getColorItems() {
        return colorItems;
    }
    public List<TFrameItemInfo> getGridBackItems() {
        return gridBackItems;
    }

}
