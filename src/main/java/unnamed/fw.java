package unnamed;

/**
 * Package names of the maker's apps that share the launch-ad code.
 */
public class fw {
    public static final String THIS_APP = "com.obrora.activity";
    public static final String FOTORUS = MarketHelper.FOTORUS_PACKAGE;
    public static final String BEAUTY = MarketHelper.BEAUTY_PACKAGE;
    public static final String PIP = "com.pip.app";
}
