/*
 * Abstract check that decides, for a given context, whether an ad identified by id and category
 * may be shown.
 */
package unnamed;

import android.content.Context;

public abstract class AdDisplayGate {

    public abstract boolean canShowAd(Context context, String adId,String category);
}
