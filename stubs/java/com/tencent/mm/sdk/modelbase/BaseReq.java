// Stand-in for the WeChat SDK (com.tencent.mm.sdk): a request to or from WeChat.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;

    public int getType() {
        return 0;
    }
}
