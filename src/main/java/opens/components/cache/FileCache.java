/*
 * A hidden .tmp folder on external storage is tried first, then the app cache dir, and the bucket
 * name is appended to whichever was usable. get, put and remove map a name to rootDir/name through
 * getImageFileName. When neither place was available, that path is empty, so get returns null and
 * put and remove do nothing. I/O errors are printed and swallowed rather than thrown.
 */
package opens.components.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores one file per name in a single bucket directory. Methods are synchronized so reads and
 * writes on one instance never interleave. Subclasses may place the directory elsewhere by
 * overriding createRootDir.
 */
public class FileCache {
	/**
	 * Null when neither external storage nor the cache dir gave a usable folder.
	 */
	protected String rootDir;

	public FileCache(Context context,String name){
		rootDir = createRootDir(context, name);
	}
	
	protected String createRootDir(Context context,String name) {
		Context c = context.getApplicationContext();
		
		String ret = null;
		
		// Try to build a path under the SD card
		try {
			File externalRoot = Environment.getExternalStorageDirectory();
			File rootFile = new File(externalRoot.getPath() + "/.tmp/");
			if (!rootFile.exists()) {
				// The result of mkdir is not checked; the isDirectory and canWrite test below
				// decides whether this folder is used.
				rootFile.mkdir();
			}
			if (rootFile.isDirectory() && rootFile.canWrite()) {
				ret = rootFile.getAbsolutePath();
			}
		} catch (Exception e) {
		}

		// Fall back on the cache path
		if (ret == null) {
			File cacheDir = c.getCacheDir();
			if (cacheDir != null) {
				ret = cacheDir.getAbsolutePath();
			}
		}

		// Append the bucket name
		if (ret != null) {
			ret += "/" + name;
			File r = new File(ret);
			// The result of mkdirs is not checked, so a bucket that could not be created only
			// shows up later as logged write errors.
			r.mkdirs();
		}
		return ret;
	}

	public synchronized void remove(String name) {
		if (rootDir != null) {
			File file = new File(getImageFileName(name));
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * The empty string marks "no cache" for get and put.
	 */
	protected String getImageFileName(String name) {
		if (rootDir == null) {
			return "";
		} else {
			return rootDir + "/" + name;
		}
	}

	public synchronized byte[] get(String name) {
		Log.v("FileCache fileName", getImageFileName(name));
		byte[] buffer = null;
		String fileName = getImageFileName(name);
		if (fileName != null && fileName.length() != 0) {
			File file = new File(getImageFileName(name));
			BufferedInputStream bfs = null;
			ByteArrayOutputStream bos = null;
			try {
				if (file.exists()) {
					bfs = new BufferedInputStream(
							new FileInputStream(file));
					bos = new ByteArrayOutputStream();
					byte[] data = new byte[4096];
					// Copies the file in 4096-byte chunks until read returns -1.
					for (int index = bfs.read(data); index != -1; index = bfs
							.read(data)) {
						bos.write(data, 0, index);
					}
					// An empty file gives an empty array, while a missing or unreadable file
					// leaves buffer null.
					buffer = bos.toByteArray();
				}
			} catch (FileNotFoundException fe) {
				fe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				if (bfs != null) {
					try {
						bfs.close();
					} catch (IOException e) {
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return buffer;
	}
	
	public synchronized void put(String name, byte[] data) {
		String fileName = getImageFileName(name);
		if (fileName == null || fileName.length() == 0) {
			return;
		}
		File f = new File(getImageFileName(name));
		Log.v("FileCache fileName", getImageFileName(name));
		FileOutputStream file = null;
		try {
			// createNewFile does nothing when the file exists; FileOutputStream then truncates it,
			// so put replaces any earlier content.
			f.createNewFile();
			file = new FileOutputStream(f);
			file.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
