/*
 * Holds the data for a share prompt: a tag, a back URL with its id, alert and button texts, and an
 * expiry time. Plain getters and setters wrap each public field. checkIfExpired compares the
 * expiry with the current clock.
 */
package com.calmedex.model.res;

public class ShareInfoToline {
	public String shareTag;
	public String backUrl;
	public long backUrlID;
	public String alertText;
	public String okText;
	public String cancelText;
	public long expiredTime;

	public String getShareTag() {
		return shareTag;
	}

	public void setShareTag(String shareTag) {
		this.shareTag = shareTag;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public long gertBackUrlID() {
		return backUrlID;
	}

	public void setBackUrlID(long backUrlID) {
		this.backUrlID = backUrlID;
	}

	public String getAlertText() {
		return alertText;
	}

	public void setAlertText(String alertText) {
		this.alertText = alertText;
	}

	public String getOkText() {
		return okText;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public String getCancelText() {
		return cancelText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}

	/**
	 * Expiry counts only once the clock is past the stored second. With expiredTime 1000, the
	 * result is false at second 1000 and true from 1001. An unset expiredTime of 0 reads as
	 * expired.
	 */
	public boolean checkIfExpired() {
		// 过期时间以秒为单位
		long cur = System.currentTimeMillis() / 1000;
		return cur - getExpiredTime() > 0;
	}

	public void CheckInfoWidthShareKey(String shareKey) {

	}
}
