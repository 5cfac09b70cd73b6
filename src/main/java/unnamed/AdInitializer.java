package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Starts the flavour's ad SDK (if the build has one) and its ad service.
 */
public class AdInitializer {

    public void initialize(Context context, ArrayList<Class<? extends Activity>> ignoredActivities) {
        AdVariantFacade.initAds(context);
        AdSdk sdk = AdVariantFacade.getAdSdk(context);
        if (sdk != null) {
            sdk.initSDK(context, ignoredActivities != null ? ignoredActivities : new ArrayList<Class<? extends Activity>>());
        }
        AdVariantFacade.startAdService(context);
    }
}
