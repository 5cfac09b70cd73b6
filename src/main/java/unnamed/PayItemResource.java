package unnamed;

import com.brinedor.paymodel.AppPayItemInfo;
import com.brinedor.paymodel.ResType;

/**
 * Where the image resource (the filter's look-up picture) of a pay filter item lies: a path in the
 * assets or a file of a downloaded group.
 */
public class PayItemResource {
    public final AppPayItemInfo item;
    public final ResType resType;
    public final String path;

    public PayItemResource(AppPayItemInfo item, ResType resType, String path) {
        this.item = item;
        this.resType = resType;
        this.path = path;
    }
}
