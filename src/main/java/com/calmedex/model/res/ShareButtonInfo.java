package com.calmedex.model.res;

/**
 * Share-page button of a template: image, target url, expiry in seconds since the epoch.
 */
public class ShareButtonInfo {
	public String adUrl;
	public String imgUrl;
	public long expiredTime;
}
