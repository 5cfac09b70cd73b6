package com.calmedex.weibo.other.sina;

import unnamed.AccessToken;

/**
 * An OAuth token of Sina Weibo, parsed from "oauth_token=...&oauth_token_secret=..." by
 * AccessToken.
 */
public class Token extends AccessToken {

    public Token(String authResult) {
        super(authResult);
    }
}
