/*
 * Abstract rewarded ad whose constructor body is empty, so both arguments are dropped unless a
 * subclass stores them; isLoaded starts false.
 */
package unnamed;

import android.content.Context;

public abstract class RewardedAdBase {

    public boolean isLoaded;

    public RewardedAdBase(String strADUnId, String rewardCategory) {
    }

    public abstract void setRewardAdListener(RewardAdEventListener rewardAdEventListener);

    public abstract void requestAd(Context context);

    public abstract boolean show(String category);

    public abstract void destoryAd();
}
