// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk).
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();
    boolean isWeiboAppInstalled();
    boolean sendRequest(BaseRequest request);
}
