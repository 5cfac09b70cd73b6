/*
 * Checks that the page-turning view advances one page per goNext call and stops at the end. A
 * provider reports two pages and returns blank ARGB_8888 bitmaps of whatever size it is asked for.
 * A listener records every reported index, and the main looper is idled for a second after each
 * call so any delayed turn can finish.
 */
package com.obrora.ablum.albumpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TAlbumPageViewTest {

    /** goNext turns to the next page and reports it; at the last page it does nothing. */
    @Test
    public void goNextTurnsUntilTheLastPage() {
        TAlbumPageView view = new TAlbumPageView(RuntimeEnvironment.getApplication());
        view.setBitmapProvider(new TAlbumPageView.BitmapProvider() {
            @Override
            public Bitmap getBitmap(int width, int height, int index) {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            @Override
            public int getPageCount() {
                return 2;
            }
        });
        final List<Integer> pages = new ArrayList<Integer>();
        view.setPageChangedObserver(new TAlbumPageView.PageChangedListener() {
            @Override
            public void onPageChanged(int index) {
                pages.add(index);
            }
        });
        // Laying the view out at 320 by 480 gives it a nonzero size before any turn is asked for.
        view.layout(0, 0, 320, 480);
        view.goNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With two pages, index 1 is already the last, so this call must leave the index at 1 and
        // report nothing; that is why the listener list holds exactly one entry.
        view.goNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, view.getCurrentIndex());
        assertEquals(1, pages.size());
    }
}
