/*
 * Feeds GIFs written by the app's AnimatedGifEncoder into GifDecoder and compares decoded pixels
 * with the colours drawn. paletteColor gives each index 0 to 255 a distinct colour for building
 * the frames and the expected values. The second test edits the encoded bytes to set frame
 * disposal and transparency.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.calmedex.utility.gif.AnimatedGifEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    /**
     * Splits the index into 3-3-2 bits for red, green and blue and scales each to 0 to 255. For
     * example, 200 gives red 6 × 255 / 7 = 218, green 2 × 255 / 7 = 72 and blue 0; 3 gives pure
     * blue, 0xFF0000FF.
     */
    private static int paletteColor(int i) {
        return 0xFF000000 | (((i >> 5) & 7) * 255 / 7) << 16 | (((i >> 2) & 7) * 255 / 7) << 8 | ((i & 3) * 255 / 3);
    }

    /** A GIF written by the app's encoder (long LZW runs, code-size growth) decodes to the same pixels, frame by frame. */
    @Test
    public void decodesTheFramesTheEncoderWrote() {
        Bitmap first = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // The pattern changes along both axes so runs vary; at x = 5 and y = 9 the index
                // is 35 + 27 = 62.
                first.setPixel(x, y, paletteColor((x * 7 + y * 3) % 256));
            }
        }
        Bitmap second = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        second.eraseColor(paletteColor(3));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(out);
        encoder.addFrame(first);
        encoder.addFrame(second);
        encoder.finish();

        GifDecoder decoder = new GifDecoder();
        assertEquals(GifDecoder.STATUS_OK, decoder.read(out.toByteArray()));
        assertEquals(2, decoder.getFrameCount());
        assertEquals(64, decoder.getWidth());
        // advance() must be called before each getNextFrame() to move to the next frame.
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        // Samples every 5th column of every 9th row rather than all 4096 pixels.
        for (int y = 0; y < 64; y += 9) {
            for (int x = 0; x < 64; x += 5) {
                assertEquals(paletteColor((x * 7 + y * 3) % 256), frame.getPixel(x, y));
            }
        }
        assertEquals(500, decoder.getNextDelay());
        decoder.advance();
        assertEquals(paletteColor(3), decoder.getNextFrame().getPixel(40, 40));
    }

    /** A frame that asks to restore the previous image (disposal 3) is undone before the next frame is drawn. */
    @Test
    public void restoresTheImageUnderADisposeToPreviousFrame() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(out);
        for (int index : new int[]{200, 3, 7}) {
            Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            frame.eraseColor(paletteColor(index));
            encoder.addFrame(frame);
        }
        encoder.finish();
        byte[] gif = out.toByteArray();
        int extension = 0;
        // Looks for each GIF graphic control extension: introducer 0x21, label 0xF9, block size 4.
        // The byte at i + 3 is its packed field, with disposal in bits 2 to 4 and the transparency
        // flag in bit 0, and i + 6 is the transparent index. The bound keeps i + 6 inside the
        // array.
        for (int i = 0; i + 6 < gif.length; i++) {
            if (gif[i] == 0x21 && gif[i + 1] == (byte) 0xf9 && gif[i + 2] == 4) {
                extension++;
                if (extension == 2) {
                    gif[i + 3] = 3 << 2; // the second frame: restore to previous
                } else if (extension == 3) {
                    gif[i + 3] = 1; // the third frame: colour 7 is transparent, so it draws nothing
                    gif[i + 6] = 7;
                }
            }
        }

        GifDecoder decoder = new GifDecoder();
        assertEquals(GifDecoder.STATUS_OK, decoder.read(gif));
        decoder.advance();
        decoder.getNextFrame();
        decoder.advance();
        // The second frame is still drawn normally; its disposal only matters once the third frame
        // is drawn.
        assertEquals(paletteColor(3), decoder.getNextFrame().getPixel(4, 4));
        decoder.advance();
        // The first frame's colour shows again, because the second frame's area was restored and
        // the third frame changed nothing.
        assertEquals(paletteColor(200), decoder.getNextFrame().getPixel(4, 4));
    }
}
