package com.calmedex.utility.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.brinedor.ad.ApplicationState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps finished images as files between screens: the compose screen stores its result under a
 * key, the share screen reads it back. The static stPut* methods write share files by name.
 */
public class ImageKeeper {
    private static final String TAG = "ImageKeeper";
    private static final String KEEP_DIR = "imagekeeper";
    private static final String SHARE_DIR = "share";
    private static ImageKeeper _instance;

    private ImageKeeper() {
    }

    public static synchronized ImageKeeper getInstance() {
        if (_instance == null) {
            _instance = new ImageKeeper();
        }
        return _instance;
    }

    private static File dir(String name, boolean shared) {
        Context context = ApplicationState.getmContext();
        File base = null;
        if (context != null) {
            base = shared ? context.getExternalCacheDir() : context.getFilesDir();
            if (base == null) {
                base = context.getCacheDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }

    private File fileOf(String key) {
        return new File(dir(KEEP_DIR, false), key + ".png");
    }

    /**
     * Writes each bitmap as a PNG under its key on a worker thread, then gets the handler called:
     * with a message when all were written, with null when one failed.
     */
    public void putBitmapToPNG(final HashMap<String, Bitmap> bitmaps, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                for (Map.Entry<String, Bitmap> e : bitmaps.entrySet()) {
                    ok &= write(fileOf(e.getKey()), e.getValue(), Bitmap.CompressFormat.PNG, 100);
                }
                if (handler == null) {
                    return;
                }
                if (ok) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.handleMessage(null);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /** The image kept under the key, or null. */
    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Deletes every kept image. */
    public void clear() {
        File[] files = dir(KEEP_DIR, false).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Writes the bitmap as a PNG share file of that name; returns its path, or null. */
    public static String stPutPNG(String name, Bitmap bitmap) {
        File file = new File(dir(SHARE_DIR, true), name);
        return write(file, bitmap, Bitmap.CompressFormat.PNG, 100) ? file.getAbsolutePath() : null;
    }

    /** Writes the bitmap as a JPEG share file of that name; returns its path, or null. */
    public static String stPutJPG(String name, Bitmap bitmap) {
        File file = new File(dir(SHARE_DIR, true), name);
        return write(file, bitmap, Bitmap.CompressFormat.JPEG, 95) ? file.getAbsolutePath() : null;
    }

    /** Writes encoded JPEG bytes as a share file of that name; returns its path, or null. */
    public static String stPutJPG(String name, byte[] jpeg) {
        File file = new File(dir(SHARE_DIR, true), name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(jpeg);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "stPutJPG " + name + ": " + e);
            return null;
        } finally {
            close(out);
        }
    }

    /** Writes the bitmap into the file in the format; false when it could not be written. */
    public static boolean write(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "write " + file + ": " + e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignore) {
            }
        }
    }
}
