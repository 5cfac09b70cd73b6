/*
 * Checks that a place search that brings back no places is reported through onLoadFailed alone.
 * The test polls the main looper until a callback has written into a shared buffer.
 */
package com.brinedor.poi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class POIManagerTest {

    /** A search that brings back no places is reported as a failure, not as a null success. */
    @Test
    public void failedSearchReachesOnLoadFailed() throws Exception {
        // Collects the callback names, so the exact string "failed" rules out a success and a
        // second call.
        final StringBuilder heard = new StringBuilder();
        POIManager manager = new POIManager(new FotoPoiUtility.FotoPoiUtilityRequestListner() {
            @Override
            public void onLoadSuccess(Vector<FotoPoiItem> poisList) {
                heard.append("success");
            }

            @Override
            public void onLoadFailed(String err) {
                heard.append("failed");
            }
        });
        manager.requestPoi(2.35, 48.85, null);
        // Up to 100 rounds of 20 ms. The sleep gives the background search time to run, and the
        // idle delivers its result on the main thread.
        for (int i = 0; i < 100 && heard.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("failed", heard.toString());
    }
}
