package unnamed;

/**
 * A stored Sina Weibo token and its secret.
 */
public class SinaAccessToken extends AccessToken {
    public SinaAccessToken(String token, String secret) {
        super(token, secret);
    }
}
