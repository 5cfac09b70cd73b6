package com.calmedex.model.res;

/**
 * Sina Weibo download-share text of a resource: image and message.
 */
public class SINADLShareInfo {
	public String imageUrl;
	public String message;
}
