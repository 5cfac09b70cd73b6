package unnamed;

import android.content.Context;

import com.calmedex.weibo.other.sina.WeiboException;

/**
 * Stand-in for the Sina Weibo posting client: Sina Weibo is not reachable from this app, so a post
 * fails with a WeiboException of status -1 (the generic error).
 */
public class SinaWeiboClient {
    private static final SinaWeiboClient instance = new SinaWeiboClient();

    public static SinaWeiboClient getInstance() {
        return instance;
    }

    public void init(String appKey, String appSecret) {
        OAuthConfig.setConsumer(appKey, appSecret);
    }

    public void setAccessToken(SinaAccessToken token) {
    }

    public void shareImage(Context context, String text, String imagePath) throws WeiboException {
        throw new WeiboException("Sina Weibo is not available", -1);
    }
}
