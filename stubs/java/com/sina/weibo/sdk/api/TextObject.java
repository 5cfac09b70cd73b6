// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk): the text part of a post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
