package com.calmedex.ResourceOnlineLibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinedor.ad.ApplicationState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Local store of the online library: one folder per EOnlineResType under the app's files folder
 * (files/ResourceOnlineLibrary/<type>/), and the archive files of the resource lists.
 */
public class FileManager {
	private static final String ROOT = "ResourceOnlineLibrary";
	private static final String ASSET_ADDITION_STYLES = "AssetAddtionObroRaStyles.json";
	private static FileManager instance;

	public static synchronized FileManager getInstance() {
		if (instance == null) {
			instance = new FileManager();
		}
		return instance;
	}

	private Context getContext() {
		return ApplicationState.getmContext();
	}

	public File getRootDir() {
		File dir = new File(getContext().getFilesDir(), ROOT);
		dir.mkdirs();
		return dir;
	}

	/** The folder of one kind of online resource, created when missing. */
	public File getOnlineResDir(EOnlineResType type) {
		File dir = new File(getRootDir(), TOnlineResOperationInterface.getStringByResType(type));
		dir.mkdirs();
		return dir;
	}

	/**
	 * The file of an online resource: name itself when it is an absolute path, else the file of
	 * that name (the part after the last '/') in the type's folder.
	 */
	public File getOnlineResFile(EOnlineResType type, String name) {
		File file = new File(name);
		if (file.isAbsolute() && file.exists()) {
			return file;
		}
		return new File(getOnlineResDir(type), name.substring(name.lastIndexOf('/') + 1));
	}

	/** The decoded image of an online resource, or null when it is not stored. */
	public Bitmap getOnlineBitmapRes(EOnlineResType type, String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		File file = getOnlineResFile(type, name);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Writes the archive of the bundled album styles (Gson JSON of their compose infos). */
	public void archiveTest(String json) {
		writeString(new File(getRootDir(), ASSET_ADDITION_STYLES), json);
	}

	/** The archive written by archiveTest, as a String, or null when there is none. */
	public Object unarachiveAssetAddtionObroRaStyles() {
		return readString(new File(getRootDir(), ASSET_ADDITION_STYLES));
	}

	public boolean writeString(File file, String text) {
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	public String readString(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			return readStream(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Deletes a file or a folder with everything in it. */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
