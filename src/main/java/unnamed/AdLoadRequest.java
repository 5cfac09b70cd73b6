package unnamed;

/**
 * Asks an AdLoader (through AdVariantFacade.getAdLoader) for the location; the answer comes back
 * here.
 */
public interface AdLoadRequest {
    void onLocationReturned(AdLoadResult result);
}
