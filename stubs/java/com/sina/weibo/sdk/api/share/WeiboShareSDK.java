// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk): the API it hands out reports the
// Weibo app as not installed and sends nothing.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() { return false; }
            public boolean isWeiboAppInstalled() { return false; }
            public boolean sendRequest(BaseRequest request) { return false; }
        };
    }
}
