package unnamed;

/**
 * Package names of the maker's apps that share the launch-ad code: g is this app.
 */
public class fw {
    public static final String g = "com.obrora.activity";
    public static final String b = MarketHelper.FOTORUS_PACKAGE;
    public static final String c = MarketHelper.BEAUTY_PACKAGE;
    public static final String d = "com.pip.app";
}
