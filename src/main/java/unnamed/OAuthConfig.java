package unnamed;

/**
 * The OAuth consumer (app key and secret) requests are signed with.
 */
public class OAuthConfig {
    private static String consumerKey = "";
    private static String consumerSecret = "";

    public static void setConsumer(String key, String secret) {
        consumerKey = key;
        consumerSecret = secret;
    }

    public static String getConsumerKey() {
        return consumerKey;
    }

    public static String getConsumerSecret() {
        return consumerSecret;
    }
}
