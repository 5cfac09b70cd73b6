package unnamed;

/**
 * Names shared by the analytics events.
 */
public class EventConstants {
    /** Category of the web-launch ad requests. */
    public static final String CATEGORY = "WebLaunchAd";
}
