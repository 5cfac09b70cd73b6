/*
 * reverseGeocode builds the request URL on the calling thread, fetches it on a new thread and
 * posts every outcome to the main looper. A fetch failure is reported as onConnectionFailed.
 * Otherwise the raw JSON is passed on first, then parsed and reported as a zero result, the first
 * result, another status or an error.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.geocoderlib.enums.GeocodingStatus;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Reverse geocoding: the address at a position, from the geocoding service (a placeholder host,
 * pointed at the stand-in server by the "obrora.server" setting). The callback hears on the main
 * thread.
 */
public class Geocoder {
    static final String GEOCODE_URL = "https://geocode.example/maps/api/geocode/json?latlng=%f,%f&language=%s";

    private final GeocodingCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GeocodingRequest request = new GeocodingRequest();

    public Geocoder(Context context, GeocodingCallback callback) {
        this.callback = callback;
    }

    public void setRequest(GeocodingRequest request) {
        this.request = request;
    }

    public void requestAddress(double latitude, double longitude) {
        reverseGeocode(latitude, longitude);
    }

    public void reverseGeocode(final double latitude, final double longitude) {
        // Locale.US keeps a decimal point in the coordinates whatever the device locale; for
        // example 48.8584 becomes 48.858400. The language is taken from the request at the time of
        // the call.
        final String url = TServiceUrls.rebase(String.format(Locale.US, GEOCODE_URL, latitude, longitude,
                request.getLanguage()));
        // Each call starts a fresh thread and nothing cancels it, so answers to overlapping calls
        // can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                try {
                    json = WeatherManager.get(url);
                } catch (Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConnectionFailed();
                        }
                    });
                    return;
                }
                deliver(json);
            }
        }).start();
    }

    private void deliver(final String json) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAddressJsonReceived(json);
                try {
                    JSONObject answer = new JSONObject(json);
                    GeocodingStatus status = GeocodingStatus.fromString(answer.optString("status"));
                    JSONArray results = answer.optJSONArray("results");
                    // OK with a missing or empty results array is treated like ZERO_RESULTS, so
                    // results is non-empty in the OK branch below.
                    if (status == GeocodingStatus.ZERO_RESULTS
                            || (status == GeocodingStatus.OK && (results == null || results.length() == 0))) {
                        callback.onAddressZeroResult();
                    } else if (status == GeocodingStatus.OK) {
                        callback.onAddressGotResult(GeoAddress.fromJson(results.getJSONObject(0)));
                    } else {
                        callback.onAddressGotStatus(status);
                    }
                } catch (Exception e) {
                    // Covers malformed JSON and any exception thrown by the callbacks inside this
                    // try.
                    callback.onAddressError(e.getMessage());
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
