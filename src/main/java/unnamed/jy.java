package unnamed;

import com.brinedor.ads.InlandNativeIcon;

/**
 * Result of a native icon request: loaded, failed, or "try again later" (adDelayLoad(true) when
 * the icon needs an Activity it does not have yet).
 */
public interface jy {
    void adIconLoaded(InlandNativeIcon icon);

    void adIconFailed();

    void adDelayLoad(boolean delay);
}
