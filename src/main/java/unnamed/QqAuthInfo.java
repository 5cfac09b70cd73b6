package unnamed;

/**
 * A QQ sign-in: access token and open id.
 */
public class QqAuthInfo {
    private final String accessToken;
    private final String openId;

    public QqAuthInfo(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
