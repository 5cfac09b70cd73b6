/*
 * Fires tracking requests and ignores their results. report copies the URL list and starts one
 * background thread, and that thread sends a GET to each URL in turn. No result goes back to the
 * caller.
 */
package unnamed;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reports an impression or click of a recommendation: a GET to each of its tracking URLs, in the
 * background.
 */
public class ShowEventReporter {

    /**
     * A null or empty list returns at once without starting a thread.
     */
    public static void report(ArrayList<Object> urls, final String event) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Copying the list means that if the caller changes its list after this returns, the
        // thread still works on the URLs as they were.
        final ArrayList<Object> copy = new ArrayList<Object>(urls);
        new Thread() {
            @Override
            public void run() {
                for (Object url : copy) {
                    // A null entry is skipped; any other object becomes a URL through toString.
                    if (url == null) continue;
                    try {
                        // Each URL gets its own connection. Any error, such as a malformed URL or
                        // a timeout, drops only that one URL.
                        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        // Asking for the response code is what sends the request and waits for the
                        // reply; the body is never read.
                        conn.getResponseCode();
                        conn.disconnect();
                    } catch (Exception e) {
                        // Only a warning carrying the event name is logged, and the loop goes on
                        // to the next URL.
                        Log.w("ShowEventReporter", event + ": " + e);
                    }
                }
            }
        }.start();
    }
}
