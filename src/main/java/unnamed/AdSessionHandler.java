/*
 * Abstract start, resume and stop hooks; AdVariantFacade's startAds, resumeAds and stopAds forward
 * to them.
 */
package unnamed;

import android.content.Context;

public abstract class AdSessionHandler {

    public abstract void onStart(Context context);

    public abstract void onResume(Context context);

    public abstract void onStop(Context context);
}
