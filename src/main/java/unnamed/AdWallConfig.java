/*
 * Plain holder of an ad type, a configuration key and an ad count, passed back through
 * AdResultListener.onAdFinished.
 */
package unnamed;

public class AdWallConfig {

    public int adType;
    public String configKey;
    public int adCount;

}
