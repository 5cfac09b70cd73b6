package unnamed;

import android.content.Context;

import com.calmedex.weibo.other.sina.WeiboException;

/**
 * Stand-in for the Sina Weibo OAuth 1.0 sign-in: Sina Weibo is not reachable from this app, so
 * asking for a request or access token fails with a WeiboException.
 */
public class WeiboOAuthClient {
    public static String authorizeUrl = "http://api.t.sina.com.cn/oauth/authorize";
    private static final WeiboOAuthClient instance = new WeiboOAuthClient();
    private String verifier;

    public static WeiboOAuthClient getInstance() {
        return instance;
    }

    public static String getAppKey() {
        return OAuthConfig.getConsumerKey();
    }

    public static String getAppSecret() {
        return OAuthConfig.getConsumerSecret();
    }

    public void setAppKey(String key, String secret) {
        OAuthConfig.setConsumer(key, secret);
    }

    public void setOauthVerifier(String verifier) {
        this.verifier = verifier;
    }

    public ResponseAccessToken getRequestToken(Context context, String key, String secret, String callbackUrl)
            throws WeiboException {
        throw new WeiboException("Sina Weibo sign-in is not available");
    }

    public OAuthException getAccessToken(Context context, String pin) throws WeiboException {
        throw new WeiboException("Sina Weibo sign-in is not available");
    }
}
