package unnamed;

/**
 * Settings of one interstitial placement, handed to the flavour's IVariantFactory; a caller
 * overrides what it needs.
 */
public interface InterstitialConfig {
}
