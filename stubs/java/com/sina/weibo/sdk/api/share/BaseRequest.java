// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk): a request to the Weibo app.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
    public String transaction;
}
