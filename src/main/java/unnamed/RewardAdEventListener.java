/*
 * Callbacks for a rewarded ad: reward granted, shown, error with message, and closed.
 */
package unnamed;

public interface RewardAdEventListener {

    public void onRewarded();

    public void onAdShown();

    public void onAdError(String error);

    public void onAdClosed();

}
