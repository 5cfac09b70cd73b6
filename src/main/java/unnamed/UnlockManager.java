package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the rewarded videos watched; REQUIRED_COUNT of them unlock one pay group for free.
 */
public class UnlockManager {
    public static int REQUIRED_COUNT = 3;
    private static final String PREFS = "encourage_unlock";
    private static final String KEY = "reward_count";
    private static final UnlockManager instance = new UnlockManager();

    public static UnlockManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getRewardCount(Context context) {
        return prefs(context).getInt(KEY, 0);
    }

    /** Whether a free unlock through rewards is offered; whether the rewards suffice is decided at the click. */
    public boolean isUnlocked(Context context) {
        return REQUIRED_COUNT > 0;
    }

    public void addReward(Context context) {
        prefs(context).edit().putInt(KEY, getRewardCount(context) + 1).apply();
    }

    /** Uses up REQUIRED_COUNT rewards for one unlock. */
    public void consume(Context context) {
        prefs(context).edit().putInt(KEY, Math.max(0, getRewardCount(context) - REQUIRED_COUNT)).apply();
    }
}
