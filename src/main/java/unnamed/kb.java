package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The older launch-ad form: loadAd(activity, container, listener) with an AdListener. It is an
 * AdLauncher; the AdLauncher call shows the ad in its container and turns the listener's
 * adLoaded into onAdShown.
 */
public abstract class kb extends AdLauncher {

    public abstract void loadAd(Activity activity, ViewGroup container, AdListener listener);

    @Override
    public void loadAd(Activity context, ViewGroup parent, final ViewGroup container, final AdLauncherListener listener) {
        loadAd(context, container, new AdListener() {
            @Override
            public void adLoaded(String content) {
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void adLoaded(View adView) {
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void adFailed() {
            }
        });
    }
}
