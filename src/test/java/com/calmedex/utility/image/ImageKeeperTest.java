/*
 * Checks ImageKeeper's round trip. putBitmapToPNG takes a key-to-bitmap map and a Handler, and
 * signals the handler on the main looper when it is done; get then returns the bitmap for a key
 * until clear empties the keeper. ApplicationState is initialised first, as the other tests here
 * do before using app-wide singletons.
 */
package com.calmedex.utility.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinedor.ad.ApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ImageKeeperTest {

    /** The compose screen's result is written as a PNG under its key and read back by the share screen. */
    @Test
    public void keptImageIsReadBackByKeyUntilCleared() throws Exception {
        ApplicationState.init(RuntimeEnvironment.getApplication(), true, "a", "b");
        // A copy is taken with Message.obtain because the looper recycles the original once
        // handleMessage returns.
        final Message[] got = new Message[1];
        HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
        map.put("result", Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));
        ImageKeeper.getInstance().putBitmapToPNG(map, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        });
        // Waits at most 100 × 20 ms, about 2 seconds, idling the main looper so that the handler
        // message is delivered.
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        // A width of 64 shows that the bitmap stored under the key is read back with the size it
        // was put in with.
        assertEquals(64, ImageKeeper.getInstance().get("result").getWidth());
        ImageKeeper.getInstance().clear();
        assertNull(ImageKeeper.getInstance().get("result"));
    }
}
