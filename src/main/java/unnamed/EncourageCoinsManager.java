package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The coin wallet: rewarded videos earn coins, unlockCost coins unlock one filter group.
 */
public class EncourageCoinsManager {
    public static int unlockCost = 30;
    public static int coinsPerReward = 10;
    private static final String PREFS = "encourage_coins";
    private static final String KEY = "coins";
    private static final EncourageCoinsManager instance = new EncourageCoinsManager();

    public static EncourageCoinsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getCoins(Context context) {
        return prefs(context).getInt(KEY, 0);
    }

    /** Whether a coin unlock is offered; whether the coins suffice is decided at the click. */
    public boolean canUnlock(Context context) {
        return unlockCost > 0;
    }

    public void addCoins(Context context, int coins) {
        prefs(context).edit().putInt(KEY, getCoins(context) + coins).apply();
    }

    /** Pays unlockCost coins; the wallet never goes below zero. */
    public void consumeCoins(Context context) {
        prefs(context).edit().putInt(KEY, Math.max(0, getCoins(context) - unlockCost)).apply();
    }
}
