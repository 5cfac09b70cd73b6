/*
 * Extends the base file data with an encrypted path, a file extension and a file name key, all
 * versioned Gson strings read and written through plain getters and setters.
 */
package com.brinedor.photoselector.uicomp;

import com.google.gson.annotations.Since;

public class EncryptedFile extends BasieFileData {

	@Since(1.0)
	private String mEncryptPath;
	
	//file extension 
	@Since(1.0)
	private String mExtension;
	
	//file name key
	@Since(1.0)
	private String mFileNameKey;
	
	
	public String getmEncryptPath() {
		return mEncryptPath;
	}

	public void setmEncryptPath(String mEncryptPath) {
		this.mEncryptPath = mEncryptPath;
	}

	public String getmExtension() {
		return mExtension;
	}

	public void setmExtension(String mExtension) {
		this.mExtension = mExtension;
	}

	public String getmFileNameKey() {
		return mFileNameKey;
	}

	public void setmFileNameKey(String mFileNameKey) {
		this.mFileNameKey = mFileNameKey;
	}

}
