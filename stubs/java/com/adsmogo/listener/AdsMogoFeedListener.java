// Stand-in for the AdsMogo feed-ad SDK (com.adsmogo.listener): feed request callbacks.
package com.adsmogo.listener;

import com.adsmogo.config.AdsMogoFeedAdInfo;

import java.util.List;

public interface AdsMogoFeedListener {
    void onRequestFeedAdSuccess(String adId, List<AdsMogoFeedAdInfo> ads);

    void onRequestFeedAdFail(String adId, int errorCode);

    void onClicked(String adId);
}
