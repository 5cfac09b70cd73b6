/*
 * Static helpers over three services. logEvent sends to Flurry and, when enabled, echoes to
 * logcat. logFabricEvent sends Answers custom events with the key and value folded into the event
 * name. Exceptions go to Crashlytics. The key-value helpers wrap a single pair in a map for
 * Flurry, and session start and end go straight to FlurryAgent.
 */
package com.brinedor.ad;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/** Analytics and crash-report facade: events go to Flurry and Fabric Answers, exceptions to Crashlytics. */
public final class StaticFlurryEvent {
    private static final String TAG = "StaticFlurryEvent";

    /**
     * Event names and action values for the native ad placements.
     */
    public static final String GDTNativeAD = "GDTNativeAD";
    public static final String GDTNativeIconAD = "GDTNativeIconAD";
    public static final String TBNativeIconAD = "TBNativeIconAD";
    public static final String adRequest = "adRequest";
    public static final String adLoaded = "adLoaded";
    public static final String adClicked = "adClicked";
    public static final String GDTNativeAD_Click = "GDTNativeAD_Click";
    public static final String GDTNativeIconAD_Click = "GDTNativeIconAD_Click";
    public static final String TBNativeIconAD_Click = "TBNativeIconAD_Click";

    /**
     * Gates only the logcat echo; Flurry receives events either way.
     */
    private static boolean flurryLogEnabled = true;

    private StaticFlurryEvent() {
    }

    public static void setFlurryLogEnabled(boolean enabled) {
        flurryLogEnabled = enabled;
    }

    public static void onFlurryStartSession(Context context, String apiKey) {
        FlurryAgent.onStartSession(context, apiKey);
    }

    public static void onFlurryEndSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    public static void logException(Throwable e) {
        if (e == null) {
            // A null throwable is ignored.
            return;
        }
        Crashlytics.logException(e);
    }

    public static void logThrowable(Throwable e) {
        // Same path as logException.
        logException(e);
    }

    public static void logEvent(String event) {
        if (flurryLogEnabled) {
            Log.d(TAG, event);
        }
        // Sent whatever the logcat flag says.
        FlurryAgent.logEvent(event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        if (flurryLogEnabled) {
            Log.d(TAG, event + " " + params);
        }
        FlurryAgent.logEvent(event, params);
    }

    public static void logGCMEventWithKV(String key, String value) {
        // Flurry event "GCM" carrying one key-value pair.
        logEvent("GCM", keyValue(key, value));
    }

    public static void logADEventWithKV(String adName, String action) {
        // For example, ("GDTNativeAD", adLoaded) sends event "GDTNativeAD" with {action=adLoaded}.
        logEvent(adName, keyValue("action", action));
    }

    public static void logADClickedEvent(Context context, String event) {
        logEvent(event);
    }

    public static void logFabricEvent(String event) {
        Answers.getInstance().logCustom(new CustomEvent(event));
    }

    public static void logFabricEvent(String event, String key, String value) {
        // Answers gets no parameters here; ("GDTNativeAD", "action", "adClicked") becomes the
        // event name "GDTNativeAD_action_adClicked".
        Answers.getInstance().logCustom(new CustomEvent(event + "_" + key + "_" + value));
    }

    public static void logADFabricEventWithKV(String adName, String action) {
        logFabricEvent(adName, "action", action);
    }

    /** Timing events are only sent for a known country. */
    public static boolean isFabricLogCountry(String country) {
        // Any non-empty string counts as known; null and "" do not.
        return country != null && country.length() > 0;
    }

    private static Map<String, String> keyValue(String key, String value) {
        // A new single-entry map on each call.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        return map;
    }
}
