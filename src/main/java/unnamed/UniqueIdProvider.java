/*
 * Abstract id lookup that reports through a callback, either with the id via onSuccess or through
 * onFailed.
 */
package unnamed;

import android.content.Context;

public abstract class UniqueIdProvider {

    public interface UniqueIdCallback {
        void onSuccess(String uniqueId);
        void onFailed();
    }

    public abstract void getUniqueId(Context context, UniqueIdCallback callback);
}
