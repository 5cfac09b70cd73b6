package unnamed;

/**
 * The event category of the launch-ad events (as EventConstants.CATEGORY).
 */
public class kg {
    public static final String a = EventConstants.CATEGORY;
}
