/*
 * Sends the earn-coins flow's events through EventTracker.logPayEvent, each as an event name plus
 * one string value.
 */
package unnamed;

/**
 * Analytics events of the earn-coins flow.
 */
public class EncourageTracker {

    public static void trackUnlockAttempt(boolean coinsOffered, boolean byPurchase) {
        // For example, byPurchase false with coinsOffered true gives the value "coins_offered".
        EventTracker.logPayEvent("ENCOURAGE_UNLOCK_ATTEMPT", (byPurchase ? "purchase" : "coins") + (coinsOffered ? "_offered" : "_none"));
    }

    public static void trackEntry() {
        EventTracker.logPayEvent("ENCOURAGE_ENTRY", "open");
    }

    public static void trackCoinsUnlock(String skuId) {
        EventTracker.logPayEvent("ENCOURAGE_COINS_UNLOCK", skuId);
    }
}
