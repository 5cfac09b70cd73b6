package unnamed;

/**
 * Given to AdVariantFacade.getPushService; told when the push service has registered.
 */
public interface PushConfig {
    void onPushRegistered(String messageDetail);
}
