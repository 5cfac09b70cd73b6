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

    private static int paletteColor(int i) {
        return 0xFF000000 | (((i >> 5) & 7) * 255 / 7) << 16 | (((i >> 2) & 7) * 255 / 7) << 8 | ((i & 3) * 255 / 3);
    }

    /** A GIF written by the app's encoder (long LZW runs, code-size growth) decodes to the same pixels, frame by frame. */
    @Test
    public void decodesTheFramesTheEncoderWrote() {
        Bitmap first = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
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
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        for (int y = 0; y < 64; y += 9) {
            for (int x = 0; x < 64; x += 5) {
                assertEquals(paletteColor((x * 7 + y * 3) % 256), frame.getPixel(x, y));
            }
        }
        assertEquals(500, decoder.getNextDelay());
        decoder.advance();
        assertEquals(paletteColor(3), decoder.getNextFrame().getPixel(40, 40));
    }
}
