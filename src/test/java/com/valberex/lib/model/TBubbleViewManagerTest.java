/*
 * Walks every cut-off bubble model from the shared TBubbleViewManager and checks that the right
 * and bottom edges of its text rectangle lie within the frame's width and height.
 */
package com.valberex.lib.model;

import static org.junit.Assert.assertTrue;

import com.valberex.lib.BUBBLE_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TBubbleViewManagerTest {

    /** The text of every cut-off bubble is laid out inside the bubble's frame. */
    @Test
    public void cutoffBubbleTextStaysInsideTheFrame() {
        for (BubbleModel model : TBubbleViewManager.instance().getBubbleModelsByTypes(BUBBLE_TYPE.BUBBLE_CUTOFF)) {
            // The icon is the failure message, so a failure names the bubble; the left and top
            // edges are not checked.
            assertTrue(model.icon, model.txtRect.right <= model.frameSize.width
                    && model.txtRect.bottom <= model.frameSize.height);
        }
    }
}
