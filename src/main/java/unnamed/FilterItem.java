/*
 * Holds one filter entry's display and purchase state as public mutable fields, along with
 * name-based tests for the special "more" and original entries. isUnavailable combines those tests
 * with an unlock lookup in FilterRepository.
 */
package unnamed;

import android.content.Context;

import com.brinedor.paymodel.AppPayType;
import com.brinedor.paymodel.ResType;

public class FilterItem {
    public int filterId;
    public String name;
    public String iconName;
    public ResType resType = ResType.ASSET;
    public boolean builtIn = false;
    public boolean selected = false;
    public boolean owned = false;
    public AppPayType payType;
    public boolean checkUnlock = true;
    public boolean hidden = false;

    public FilterItem(int filterID, String name, String iconName, ResType resType, AppPayType payType) {
        this.filterId = filterID;
        this.name = name;
        this.resType = resType;
        if (iconName != null) {
            this.iconName = iconName;
        }
        this.payType = payType;
    }

    /**
     * Id -100 together with builtIn marks the placeholder, and isMore needs both the builtIn flag
     * and the name "more".
     */
    public static FilterItem createMoreItem() {
        FilterItem moreHolder =
                new FilterItem(-100, "more", "gr_more", ResType.ONLINE, AppPayType.Filter);
        moreHolder.builtIn = true;
        return moreHolder;
    }

    public boolean isMore() {
        return builtIn && (name != null) && name.equalsIgnoreCase("more");
    }

    /**
     * A null name counts as the original entry; otherwise the name is matched without regard to
     * case against three fixed names.
     */
    public boolean isOriginal() {
        return (name == null)
                || name.equalsIgnoreCase("Original")
                || name.equalsIgnoreCase("原图")
                || name.equalsIgnoreCase("原圖");
    }

    /**
     * Evaluation short-circuits, so FilterRepository is asked only when no earlier test matched
     * and checkUnlock is set. Note that contains("more") is case-sensitive.
     */
    public boolean isUnavailable(Context context) {
        return builtIn
                || (name == null)
                || name.equalsIgnoreCase("Original")
                || name.equalsIgnoreCase("原图")
                || name.equalsIgnoreCase("原圖")
                || name.contains("more")
                || (checkUnlock &&
                        !FilterRepository.getInstance(context).isFilterUnlocked(filterId));
    }

    /**
     * Sets builtIn, so a reset item counts as unavailable. The selected, owned, hidden,
     * checkUnlock and payType values are left as they were.
     */
    public void reset() {
        filterId = 0;
        name = "";
        iconName = "";
        resType = ResType.ASSET;
        builtIn = true;
    }
}
