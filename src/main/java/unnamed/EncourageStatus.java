package unnamed;

/**
 * Remembers, while the user is away earning rewards, whether a group could already be unlocked
 * then and whether the trip started from a buy button.
 */
public class EncourageStatus {
    private static boolean pending;
    private static boolean unlockedWhenLeft;
    private static boolean fromBuy;

    public static void setPending(boolean unlocked, boolean fromBuyButton) {
        pending = true;
        unlockedWhenLeft = unlocked;
        fromBuy = fromBuyButton;
    }

    public static boolean isPending() {
        return pending;
    }

    public static boolean wasUnlocked() {
        return unlockedWhenLeft;
    }

    public static boolean isFromBuy() {
        return fromBuy;
    }

    public static void clear() {
        pending = false;
        unlockedWhenLeft = false;
        fromBuy = false;
    }
}
