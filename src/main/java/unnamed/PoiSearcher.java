/*
 * Wraps POIManager and passes each successful place search to the given PoiResultListener. search
 * and cancel pass straight through to the request methods.
 */
package unnamed;

import com.brinedor.poi.FotoPoiItem;
import com.brinedor.poi.FotoPoiUtility;
import com.brinedor.poi.POIManager;

import java.util.Vector;

/** The places near a position, searched by POIManager and handed to a PoiResultListener. */
public class PoiSearcher extends POIManager {

    public PoiSearcher(final FotoPoiUtility.PoiResultListener listener) {
        super(new FotoPoiUtility.FotoPoiUtilityRequestListner() {
            @Override
            public void onLoadSuccess(Vector<FotoPoiItem> pois) {
                listener.onPoisLoaded(pois);
            }

            // A failed search is dropped, so the listener gets no call of any kind.
            @Override
            public void onLoadFailed(String err) {
            }
        });
    }

    public void search(double longitude, double latitude, String countryCode) {
        // Longitude comes before latitude here, in the order requestPoi takes them.
        requestPoi(longitude, latitude, countryCode);
    }

    public void cancel() {
        cancelRequest();
    }
}
