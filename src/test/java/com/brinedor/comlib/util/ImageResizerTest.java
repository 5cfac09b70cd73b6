/*
 * Runs image loading from start to finish. The test writes a 400 by 200 PNG to the app cache
 * directory and gives a worker both a memory and a disk cache. It then loads the file path into an
 * ImageView and polls until a bitmap is shown, and checks the scaled width and the disk cache
 * entry.
 */
package com.brinedor.comlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageResizerTest {

    /** A local image is decoded in the background, scaled down, shown in the view and kept in the disk cache. */
    @Test
    public void loadsAFileIntoTheViewThroughTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File png = new File(context.getCacheDir(), "src.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(context, ImageCache.DISKCACHEDIR);
        params.setMemCacheSizePercent(0.05f);
        // With a target of 100, the asserts below expect the 400-wide source to come back 200
        // wide, so it is halved and not shrunk to exactly 100.
        ImageResizer worker = new ImageResizer(context, 100);
        worker.addImageCache(null, params);
        // Turned off so the test can wait for a drawable whose class is exactly BitmapDrawable.
        worker.setImageFadeIn(false);
        ImageView view = new ImageView(context);
        worker.loadImage(png.getAbsolutePath(), view);

        // Up to 100 rounds of 20 ms. The real sleep lets the background decode proceed, and the
        // idle delivers its result on the main thread. The exact class check keeps waiting while
        // any other drawable is set.
        for (int i = 0; i < 100 && !(view.getDrawable() != null && view.getDrawable().getClass() == BitmapDrawable.class); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        // Disk cache entries are named by hashing the source path, so this looks up the entry for
        // the loaded file.
        assertTrue(new File(params.diskCacheDir, ImageCache.hashKeyForDisk(png.getAbsolutePath())).exists());
    }
}
