/*
 * Adds a check to the inherited file cache that reports whether an image file for a given name
 * exists, answering false when the cache has no root directory.
 */
package com.brinedor.adbuttonlib;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import opens.components.cache.FileCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TAdButtonImageCache extends FileCache {

	public TAdButtonImageCache(Context context,String name){
		super(context, name);
	}
	
	/**
	 * Synchronized on this cache, so the check cannot overlap other synchronized methods on the
	 * same instance. The path comes from getImageFileName, so it follows the parent cache's file
	 * naming.
	 */
	public synchronized Boolean isExistTAdImage(String name) {
		Boolean b = true;
		if (rootDir == null) {
			b = false;
		} else {
			File file = new File(getImageFileName(name));
			b = file.exists() ? true : false;
		}
		return b;
	}
}
