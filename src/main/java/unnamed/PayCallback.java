/*
 * Callbacks for purchase results: purchased or restored groups, completion of the flow, and error
 * messages.
 */
package unnamed;

import com.brinedor.paymodel.AppPayGroup;

public interface PayCallback {
    void onGroupPurchased(AppPayGroup group);
    void onGroupRestored(AppPayGroup group);
    void onComplete();
    void onError(String errMessage);

}
