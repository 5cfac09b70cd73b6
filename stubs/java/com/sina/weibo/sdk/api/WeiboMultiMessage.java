// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk): a post of text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
