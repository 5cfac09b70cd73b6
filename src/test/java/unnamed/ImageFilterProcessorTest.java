/*
 * Applies the shipped "Mono" filter from filter group 1 to a solid-colour photo through
 * ImageFilterProcessor, with a blur mask, at full and zero strength. Each photo() call makes a new
 * bitmap, so no call sees another's result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.brinedor.paymodel.AppPayItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterProcessorTest {

    /**
     * A filter from the shipped list, picked for a collage cell, changes the photo's pixels
     * through its look-up table ("Mono" turns a colour pixel into the grey of its luminance); at strength 0 nothing changes.
     */
    @Test
    public void shippedFilterChangesThePixels() {
        Context context = RuntimeEnvironment.getApplication();
        AppPayItemInfo mono = null;
        // Keeps the last item named "Mono"; if none matches, mono stays null.
        for (AppPayItemInfo item : FilterRepository.getInstance(context).getGroupById(1).filterInfos) {
            if ("Mono".equals(item.name)) {
                mono = item;
            }
        }
        PayItemResource resource = PayResourceManager.getInstance(context).getResource(mono);
        BlurredImageHolder mask = ImageFilterProcessor.blur(context, photo(), true, 0.2f, 0f, 0f);

        // Read from a fresh bitmap, so the filter below cannot change the value it is compared
        // with.
        int before = photo().getPixel(3, 3);
        int after = ImageFilterProcessor.applyFilter(context, photo(), resource, 1.0f, mask).getPixel(3, 3);
        assertNotEquals(before, after);
        // With the common luminance weights 0.299, 0.587 and 0.114, rgb(200, 60, 30) gives 59.8 +
        // 35.2 + 3.4 ≈ 98. The tolerance of 6 allows for the look-up table's rounding.
        assertEquals(98, Color.red(after), 6);
        assertEquals(98, Color.green(after), 6);
        assertEquals(98, Color.blue(after), 6);

        // At strength 0 the pixel must come back exactly as it was.
        assertEquals(before, ImageFilterProcessor.applyFilter(context, photo(), resource, 0f, mask).getPixel(3, 3));
    }

    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 30));
        return bitmap;
    }
}
