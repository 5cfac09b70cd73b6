/*
 * Builds ImageCollageView with a two-cell layout, namely two side-by-side rects in 1000-unit
 * layout space on a 1:1 ratio, and two copies of one photo. Touch events go straight to
 * onTouchEvent rather than through dispatch, so only the view's own hit testing is involved. The
 * test checks that a tap selects and a second tap deselects, and that a drag across cells reports
 * a swap through the listener.
 */
package com.calmedex.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calmedex.model.res.collage.Info_Ratio;
import com.calmedex.model.res.collage.TPhotoCollageComposeInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCollageViewTest {

    /**
     * The layout's cells are scaled onto the view, a tap selects the photo under it (a
     * second tap deselects), and a drag from one photo onto another asks for the swap.
     */
    @Test
    public void tapSelectsTheCellUnderItAndDragAsksToSwap() {
        TPhotoCollageComposeInfo layout = new TPhotoCollageComposeInfo();
        layout.setInfoRatio(Info_Ratio.Ratio_1_1);
        layout.setPhotoFrameArray(Arrays.asList(new Rect(0, 0, 500, 1000), new Rect(500, 0, 1000, 1000)));
        ImageCollageView view = new ImageCollageView(RuntimeEnvironment.getApplication());
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        view.setCollageImages(Arrays.asList(photo, photo), true);
        view.setCollageStyle(layout, 200, 400);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view chooses its own size. layout
        // then applies that size, so the cells are placed in view pixels before any touch.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final int[] swapped = new int[2];
        view.setItemOnClickListener(new ImageCollageView.ItemOnClickListener() {
            @Override
            public void onSelectionChanged(boolean selected, boolean isSwap) {
            }

            @Override
            public void onBitmapExchanged(int from, int to) {
                swapped[0] = from;
                swapped[1] = to;
            }
        });

        // Point (300, 100) lies in the second cell, so the first tap selects index 1 and the same
        // tap again returns the selection to -1.
        tap(view, 300, 100);
        assertEquals(1, view.getSelectIndex());
        tap(view, 300, 100);
        assertEquals(-1, view.getSelectIndex());

        // The drag starts at x 50 in cell 0 and is released at x 350 in cell 1, so the listener
        // must receive from 0 and to 1.
        touch(view, MotionEvent.ACTION_DOWN, 50, 100);
        touch(view, MotionEvent.ACTION_MOVE, 200, 100);
        touch(view, MotionEvent.ACTION_UP, 350, 100);
        assertArrayEquals(new int[] {0, 1}, swapped);
    }

    private static void tap(ImageCollageView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(ImageCollageView view, int action, float x, float y) {
        // Down time and event time are both the current uptime, and metaState is 0; a tap is these
        // events sent one after another.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
