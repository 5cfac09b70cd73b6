/*
 * Holds string constants for social sign-in: consumer keys and secrets, app IDs, callback URIs,
 * and the key names for the Facebook connection flag, access token and token expiry.
 */
package com.obrora.activity.weibo;

public class WeiboConfig {

    public static final String SINA_CONSUMER_KEY = "YOUR_SINA_CONSUMER_KEY";
    public static final String SINA_CONSUMER_SECRET = "YOUR_SINA_CONSUMER_SECRET";
    /**
     * Custom-scheme URI naming the activity that is to receive the authorization redirect.
     */
    public static final String SINA_URL_ACTIVITY_CALLBACK = "obrora://SinaCallBackActivity";

    public static final String RENREN_API_KEY = "YOUR_RENREN_API_KEY";
    public static final String RENREN_SECRET_KEY = "YOUR_RENREN_SECRET_KEY";
    public static final String RENREN_APP_ID = "YOUR_RENREN_APP_ID";

    public static final String QQ_CONSUMER_KEY = "YOUR_QQ_CONSUMER_KEY";
    public static final String QQ_CONSUMER_SECRET = "YOUR_QQ_CONSUMER_SECRET";
    public static final String QQ_URL_ACTIVITY_CALLBACK = "pipcamera://QQCallBackActivity";

    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * These are key names, not values; each is a distinct namespaced string so the three entries
     * never collide.
     */
    public static final String Facebook_ISCONNECT_Key = "com.obrora.android.facebook.isconnected.key";
    public static final String Facebook_AccessToken_Key = "com.obrora.android.facebook.accesstoken.key";
    public static final String Facebook_AccessTokenExpire_Key = "com.obrora.android.facebook.accesstoken.expire.key";
}
