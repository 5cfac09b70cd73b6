package com.brinedor.comlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The launch ad kept on the device: an image file and the time until which it may be shown.
 * No ad server is reached in this build, so none is stored and none is shown.
 */
public class FLaunchAD {
    private static final String PREFS = "FLaunchAD";
    private static final String KEY_EXPIRE = "expireTime";
    private static final String FILE_NAME = "launchad.img";

    private FLaunchAD() {
    }

    private static File imageFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public static boolean isLaunchADvalid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return imageFile(context).exists() && System.currentTimeMillis() < prefs.getLong(KEY_EXPIRE, 0);
    }

    public static Bitmap getLaunchADImage(Context context) {
        File file = imageFile(context);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void clearLaunchAD(Context context) {
        imageFile(context).delete();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_EXPIRE).commit();
    }
}
