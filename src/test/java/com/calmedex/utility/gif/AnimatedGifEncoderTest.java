/*
 * Encodes two identical 120×90 frames with AnimatedGifEncoder into memory and reads the result
 * back with the JDK's GIF ImageReader. The test checks that two images are found and that sampled
 * pixels of the second frame keep their colours to within the few high bits it compares. The pixel
 * formula gives many distinct colours, so the encoder's code stream runs long enough to pass a
 * full code table.
 */
package com.calmedex.utility.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
public class AnimatedGifEncoderTest {

    /** A standard GIF reader gets back every frame with the palette colours of the pixels (past the 4096-code table reset). */
    @Test
    public void framesDecodeWithTheirColours() throws Exception {
        Bitmap frame = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                // Red, green and blue each come from a different formula. For example, at x=10 and
                // y=5: red = (70 + 65) % 256 = 135, green = 50 % 256 = 50, and blue = 15.
                frame.setPixel(x, y, 0xff000000 | ((x * 7 + y * 13) % 256) << 16 | ((x * y) % 256) << 8 | (y * 3 % 256));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AnimatedGifEncoder gif = new AnimatedGifEncoder();
        assertTrue(gif.start(bytes));
        assertTrue(gif.addFrame(frame));
        assertTrue(gif.addFrame(frame));
        assertTrue(gif.finish());

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        reader.setInput(in);
        // Passing true makes the reader scan the whole stream to count the frames, instead of
        // answering -1.
        assertEquals(2, reader.getNumImages(true));
        BufferedImage decoded = reader.read(1);
        // Samples every 7th row and every 5th column of the second frame.
        for (int y = 0; y < 90; y += 7) {
            for (int x = 0; x < 120; x += 5) {
                int c = frame.getPixel(x, y);
                int d = decoded.getRGB(x, y);
                // Compares only the top 3 bits of red and green and the top 2 bits of blue, so
                // palette rounding inside those bands is allowed. For example, red 135 and 140
                // both give 135 >> 5 = 140 >> 5 = 4.
                assertEquals(((c >> 16) & 0xff) >> 5, ((d >> 16) & 0xff) >> 5);
                assertEquals(((c >> 8) & 0xff) >> 5, ((d >> 8) & 0xff) >> 5);
                assertEquals((c & 0xff) >> 6, (d & 0xff) >> 6);
            }
        }
    }
}
