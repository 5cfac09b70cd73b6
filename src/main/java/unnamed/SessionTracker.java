package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinedor.ad.StaticFlurryEvent;

/**
 * Counts app sessions: a resume more than half an hour after the previous one starts a new
 * session, which is counted in the preferences and reported.
 */
public class SessionTracker {

    static final long SESSION_GAP_MS = 30 * 60 * 1000L;

    private static SessionTracker instance;
    private final SharedPreferences prefs;

    private SessionTracker(Context context) {
        prefs = context.getSharedPreferences("SessionTracker", Context.MODE_PRIVATE);
    }

    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void onResumed(Context context) {
        long now = System.currentTimeMillis();
        long last = prefs.getLong("lastResumed", 0);
        SharedPreferences.Editor editor = prefs.edit().putLong("lastResumed", now);
        if (last == 0 || now - last > SESSION_GAP_MS) {
            int count = prefs.getInt("sessionCount", 0) + 1;
            editor.putInt("sessionCount", count);
            StaticFlurryEvent.logFabricEvent("Session", "count", String.valueOf(count));
        }
        editor.commit();
    }
}
