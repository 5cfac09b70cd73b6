/*
 * Checks that a horizontal list lays out only the items that fit its width, and that a scroll
 * request moves the visible range once main-looper time passes. The view is never attached to a
 * window, so the test runs each layout pass itself through a helper with a fixed 300 by 50 size.
 */
package com.brinedor.comlib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    /** Only the items in view are children, and scrolling to an offset brings later items in. */
    @Test
    public void laysOutTheVisibleItemsAndScrolls() {
        Context context = RuntimeEnvironment.getApplication();
        HorizontalListView list = new HorizontalListView(context);
        // Every item is a new 100 by 50 view whatever its text, so exactly three items fit in the
        // 300 pixel width.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = new View(getContext());
                v.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return v;
            }
        });
        layout(list);
        // 300 / 100 = 3 children, which are positions 0 to 2.
        assertEquals(3, list.getChildCount());
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(2, list.getLastVisiblePosition());

        // 500 pixels is five item widths, so item 5 starts at the left edge and items 5, 6 and 7
        // fill the 300 width.
        list.scrollTo(500);
        // Twenty 50 ms steps give the scroll up to one second of looper time, with a layout pass
        // after each step so the list lays out again at its current offset.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout(list);
        }
        assertEquals(5, list.getFirstVisiblePosition());
        assertEquals(7, list.getLastVisiblePosition());
    }

    /** One layout pass, as a frame of an attached view would run it. */
    private static void layout(View v) {
        // Marks the view as needing layout so that measure and layout run again even when the
        // specs have not changed.
        v.requestLayout();
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 300, 50);
    }
}
