/*
 * Callback that reports a finished load with the loaded list and its AdWallConfig, a failure, or a
 * click.
 */
package unnamed;

import java.util.List;

public interface AdResultListener {

    public void onAdFinished(List<Object> loadedAdList, AdWallConfig wallConfig);

    public void onAdFailed();

    public void onAdClicked();
}
