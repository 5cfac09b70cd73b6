/*
 * Exposes WechatSender's sending under other method names. Each method passes its arguments
 * straight to one inherited call and returns that call's result where there is one.
 */
package com.brinedor.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.calmedex.model.res.WXDLShareInfo;

import unnamed.WechatSender;

/**
 * WechatSender under the names the download pages and ShareAssistant call it by.
 */
public class WeChatShareAssistant extends WechatSender {

    public WeChatShareAssistant(Context context) {
        super(context);
    }

    public boolean isWechatInstall() {
        return isWechatInstalled();
    }

    public boolean sendMoment(String text) {
        return sendTextToTimeline(text);
    }

    public boolean sendWebPageUrlToWeChat(WXDLShareInfo shareInfo, Bitmap thumb, boolean inTimeline) {
        return sendWebpage(shareInfo, thumb, inTimeline);
    }

    /**
     * true sends the bitmap to the timeline.
     */
    public void sendWeChatTimeLine(Bitmap bmp) {
        sendBitmap(bmp, true);
    }

    /**
     * false sends the bitmap to a chat session instead of the timeline.
     */
    public void sendWeChatSession(Bitmap bmp) {
        sendBitmap(bmp, false);
    }
}
