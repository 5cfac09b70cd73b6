/*
 * Fetches the pop-up promotion once per load call. The constructor builds the request and takes
 * the listener from the context. load then downloads the request URL, parses the JSON into a new
 * AlertItem, and reports a non-null item.
 */
package unnamed;

import android.content.Context;

import com.brinedor.adbuttonlib.TAdASyncItemsJsonRequest;
import com.brinedor.alertAd.THttpAlertAdRequest;

/**
 * Asks the ad server for the home screen's pop-up promotion; the Listener hears only of one not
 * shown before.
 */
public class AlertAdHelper {

    public interface Listener {
        void onAlertItemLoaded(AlertItem alertItem);
    }

    private final THttpAlertAdRequest request;
    private final Listener listener;

    public AlertAdHelper(Context context, String appName) {
        request = new THttpAlertAdRequest(context, appName);
        // If the context does not implement Listener, listener stays null, and load still
        // downloads but nobody is told.
        listener = context instanceof Listener ? (Listener) context : null;
    }

    public void load(final Context context) {
        new TAdASyncItemsJsonRequest().download(request.requestUrl(), new TAdASyncItemsJsonRequest.requestCallback() {
            @Override
            public void onRequestSuccess(String jsonstring) {
                // When parse returns null, no callback happens, and download errors are also
                // silently ignored.
                AlertItem item = THttpAlertAdRequest.parse(context, jsonstring, new AlertItem());
                if (item != null && listener != null) {
                    listener.onAlertItemLoaded(item);
                }
            }

            @Override
            public void onRequestError(Error error) {
            }
        });
    }
}
