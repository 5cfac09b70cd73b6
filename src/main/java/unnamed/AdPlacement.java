/*
 * Base ad placement whose methods are all empty defaults, so calling them on this class has no
 * effect. poskey and wallConfig start null, and instances come from
 * AdVariantFacade.getAdPositionLoader.
 */
package unnamed;

import android.content.Context;

public class AdPlacement {

    public String poskey = null;
    public AdWallConfig wallConfig = null;

    public void setLisenter(AdResultListener listener){}

    public void loadAd(Context aty, String poskey, int adLoadNewCount, AdResultListener ad) {};

    public void loadAd(Context context, AdResultListener callback, String posKey, boolean isOnline) {

    }

    public void setFabricEvent(String name) {

    }

    public void loadApiData(Object adWallConfig, boolean isOnline) {

    }
}
