package com.brinedor.wechatgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MarketHelper;

@RunWith(RobolectricTestRunner.class)
public class WechatGiftActivityTest {

    /** J47: the gift page loads with where it was opened from. */
    @Test
    public void giftPageCarriesItsOrigin() {
        WechatGiftActivity.fromType = "1";
        WechatGiftActivity.fromPage = "home";
        WechatGiftActivity page = Robolectric.buildActivity(WechatGiftActivity.class).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WechatGiftActivity.GIFT_URL) && url.contains("fromType=1") && url.contains("fromPage=home"));
    }

    /** J46: a sibling app that is not installed opens its market page. */
    @Test
    public void missingSiblingAppOpensTheMarket() {
        MarketHelper.openApp(RuntimeEnvironment.getApplication(), MarketHelper.BEAUTY_PACKAGE, true);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + MarketHelper.BEAUTY_PACKAGE, market.getDataString());
    }
}
