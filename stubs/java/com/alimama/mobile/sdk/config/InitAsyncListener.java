// Stand-in for the Alimama/AdsMogo SDK (com.alimama.mobile.sdk.config): init callbacks.
package com.alimama.mobile.sdk.config;

public interface InitAsyncListener {
    void onInitAsyncSuccess();

    void onInitASyncFailed();
}
