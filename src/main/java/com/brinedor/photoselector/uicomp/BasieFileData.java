/*
 * Data holder for a file's creation date and MIME type; @Since(1.0) makes a versioned Gson include
 * them from version 1.0.
 */
package com.brinedor.photoselector.uicomp;

import com.google.gson.annotations.Since;

import java.util.Date;

public class BasieFileData {

	@Since(1.0)
	private Date mCreateDate = new Date();

	@Since(1.0)
	private String mMimeType;

	public Date getmCreateDate() {
		return mCreateDate;
	}

	public void setmCreateDate(Date mCreateDate) {
		this.mCreateDate = mCreateDate;
	}

	public String getmMimeType() {
		return mMimeType;
	}

	public void setmMimeType(String mMimeType) {
		this.mMimeType = mMimeType;
	}
}
