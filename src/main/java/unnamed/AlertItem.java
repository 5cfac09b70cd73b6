package unnamed;

import com.brinedor.alertAd.AlertAdItem;

/**
 * The home screen's pop-up promotion: the same item as the ad server's AlertAdItem.
 */
public class AlertItem extends AlertAdItem {

    public static String toJson(AlertItem item) {
        return toJsonString(item);
    }
}
