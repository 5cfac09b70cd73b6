package com.calmedex.model.res;

/**
 * WeChat web-page share of a resource (share to unlock).
 */
public class WXDLShareInfo {
	public String title;
	public String description;
	public String webpageUrl;
	public String thumbUrl;
	public String message;
}
