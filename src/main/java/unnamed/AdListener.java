package unnamed;

import android.view.View;

/**
 * Callback of a launch ad or native ad wall: adLoaded(String) hands on the launch content,
 * adLoaded(View) the wall that now holds the ad.
 */
public abstract class AdListener {

    public abstract void adLoaded(String content);

    public void adLoaded(View adView) {
    }

    public abstract void adFailed();

    public void adClose() {
    }

    public void adClicked() {
    }
}
