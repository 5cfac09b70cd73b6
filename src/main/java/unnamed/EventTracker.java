/*
 * Forwards analytics events to StaticFlurryEvent.logFabricEvent as (event, key, value) triples.
 * logEvent fixes the key to "label", logPayEvent fixes it to "source", and logCategoryEvent passes
 * all three values unchanged.
 */
package unnamed;

import com.brinedor.ad.StaticFlurryEvent;

/**
 * Reports clicks and purchase-funnel events to the analytics service.
 */
public class EventTracker {

    public static void logEvent(String eventName, String label) {
        StaticFlurryEvent.logFabricEvent(eventName, "label", label);
    }

    public static void logPayEvent(String eventName, String source) {
        StaticFlurryEvent.logFabricEvent(eventName, "source", source);
    }

    public static void logCategoryEvent(String category, String action, String label) {
        StaticFlurryEvent.logFabricEvent(category, action, label);
    }
}
