/*
 * Keeps one shared tracker that forwards page views and events to
 * StaticFlurryEvent.logFabricEvent. The Context parameters are not used.
 */
package unnamed;

import android.content.Context;

import com.brinedor.ad.StaticFlurryEvent;

/**
 * Reports shown pages and UI events to the analytics service.
 */
public class PageTracker {

    private static PageTracker instance;

    public static synchronized PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    public void logPage(Context context, String pageName) {
        // A page view is sent as event "PageView", with "page" as the key and the page name as the
        // value.
        StaticFlurryEvent.logFabricEvent("PageView", "page", pageName);
    }

    public void logEvent(Context context, String category, String label, String action) {
        StaticFlurryEvent.logFabricEvent(category, label, action);
    }
}
