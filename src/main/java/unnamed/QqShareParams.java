/*
 * Plain holder for the app id, app key, access token and open id of a QQ post. It does no checks,
 * and any field stays null until it is set.
 */
package unnamed;

/**
 * The app and user a QQ post is made for.
 */
public class QqShareParams {
    private String appId;
    private String appKey;
    private String accessToken;
    private String openId;

    public void setAppId(String appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getAppId() { return appId; }
    public String getAppKey() { return appKey; }
    public String getAccessToken() { return accessToken; }
    public String getOpenId() { return openId; }
}
