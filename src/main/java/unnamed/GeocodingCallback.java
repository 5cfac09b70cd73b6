package unnamed;

import com.brinedor.geocoderlib.enums.GeocodingStatus;

/** What Geocoder reports; each outcome has an empty default, so a caller overrides what it needs. */
public abstract class GeocodingCallback {
    public void onAddressGotResult(GeoAddress address) {
    }

    public void onAddressZeroResult() {
    }

    public void onAddressError(String error) {
    }

    /** A status other than OK or ZERO_RESULTS. */
    public void onAddressGotStatus(GeocodingStatus status) {
    }

    public void onConnectionFailed() {
    }

    public void onAddressJsonReceived(String json) {
    }
}
