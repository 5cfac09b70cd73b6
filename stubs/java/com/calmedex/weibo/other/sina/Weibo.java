package com.calmedex.weibo.other.sina;

import android.content.Context;

/**
 * Stand-in for the old Sina Weibo client: the service is not reachable from this app, so every
 * request fails with a WeiboException.
 */
public class Weibo {
    private Token accessToken;

    public void setAccessToken(Token token) {
        accessToken = token;
    }

    public Token getAccessToken() {
        return accessToken;
    }

    public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
            throws WeiboException {
        throw new WeiboException("Sina Weibo is not available");
    }
}
