/*
 * read parses the header, the global colour table and every block in one pass. It pairs each image
 * with the graphic control values before it and decodes its LZW data into one colour index per
 * pixel. Playback keeps a frame pointer and a composited ARGB canvas of the logical screen.
 * getNextFrame extends that canvas from the last drawn frame up to the pointer, and starts from a
 * blank canvas when the pointer has moved back.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an animated GIF (87a/89a) into its frames. read() parses the whole file; the decoder
 * then stands at frame -1: advance() moves to the next frame (wrapping round), getNextFrame()
 * draws the current frame over the frames before it as their disposal methods say, and
 * getNextDelay() gives its delay in ms.
 */
public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;

    /**
     * Twelve-bit LZW codes allow at most 4096 table entries.
     */
    private static final int MAX_CODES = 4096;

    private static class Frame {
        int x, y, w, h;
        boolean interlace;
        int[] colorTable;
        int transIndex = -1;
        int dispose;
        int delayMs;
        byte[] pixels;
    }

    private byte[] data;
    private int pos;
    private int width, height;
    private int[] globalTable;
    private int bgIndex;
    private final List<Frame> frames = new ArrayList<Frame>();
    private int framePointer = -1;
    private int[] canvas;
    /**
     * Index of the last frame composited into canvas. previous holds the canvas as it was before a
     * frame with disposal 3 was drawn.
     */
    private int renderedIndex = -1;
    private int[] previous;

    public int read(byte[] bytes) {
        data = bytes;
        pos = 0;
        frames.clear();
        framePointer = -1;
        renderedIndex = -1;
        try {
            // 13 bytes is the 6-byte header plus the 7-byte logical screen descriptor. Only the
            // GIF signature is checked, and pos 6 skips the version.
            if (bytes == null || bytes.length < 13 || !new String(bytes, 0, 3, "US-ASCII").equals("GIF")) {
                return STATUS_FORMAT_ERROR;
            }
            pos = 6;
            width = readShort();
            height = readShort();
            int packed = readByte();
            bgIndex = readByte();
            readByte();
            if ((packed & 0x80) != 0) {
                // The low three bits n give 2 << n entries; for example, n = 7 gives 256 colours
                // in 768 bytes.
                globalTable = readColorTable(2 << (packed & 7));
            }
            // Collects a graphic control extension until the image descriptor it belongs to
            // arrives. A fresh one follows each image, so settings do not carry over.
            Frame pending = new Frame();
            boolean done = false;
            while (!done && pos < data.length) {
                int code = readByte();
                if (code == 0x21) {
                    int label = readByte();
                    if (label == 0xF9) {
                        readByte();
                        int p = readByte();
                        pending.dispose = (p >> 2) & 7;
                        // The delay is stored in hundredths of a second, so 5 becomes 50 ms. p
                        // holds the disposal in bits 2 to 4 and the transparency flag in bit 0.
                        // skipBlocks then consumes the block terminator.
                        pending.delayMs = readShort() * 10;
                        int ti = readByte();
                        pending.transIndex = (p & 1) != 0 ? ti : -1;
                        skipBlocks();
                    } else {
                        skipBlocks();
                    }
                } else if (code == 0x2C) {
                    Frame f = pending;
                    f.x = readShort();
                    f.y = readShort();
                    f.w = readShort();
                    f.h = readShort();
                    int p = readByte();
                    f.interlace = (p & 0x40) != 0;
                    f.colorTable = (p & 0x80) != 0 ? readColorTable(2 << (p & 7)) : globalTable;
                    if (f.colorTable == null) {
                        return STATUS_FORMAT_ERROR;
                    }
                    f.pixels = decodeLzw(f.w * f.h);
                    frames.add(f);
                    pending = new Frame();
                } else {
                    done = true; // 0x3B trailer, or anything unknown ends the file
                }
            }
        } catch (RuntimeException e) {
            return STATUS_FORMAT_ERROR;
        } catch (java.io.UnsupportedEncodingException e) {
            return STATUS_FORMAT_ERROR;
        }
        return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public void advance() {
        if (!frames.isEmpty()) {
            framePointer = (framePointer + 1) % frames.size();
        }
    }

    public int getNextDelay() {
        if (framePointer < 0 || framePointer >= frames.size()) {
            return -1;
        }
        return frames.get(framePointer).delayMs;
    }

    public synchronized Bitmap getNextFrame() {
        if (frames.isEmpty() || framePointer < 0) {
            return null;
        }
        // A fresh int array is all zeros, which is fully transparent. This branch also runs after
        // a wrap, since the pointer is then at or below renderedIndex.
        if (canvas == null || framePointer <= renderedIndex) {
            canvas = new int[width * height];
            renderedIndex = -1;
            previous = null;
        }
        // Jumping ahead composites the skipped frames too; for example, renderedIndex 1 with
        // pointer 3 draws frames 2 and 3.
        for (int i = renderedIndex + 1; i <= framePointer; i++) {
            if (i > 0) {
                Frame last = frames.get(i - 1);
                // Applies the prior frame's disposal: 2 clears its rectangle to 0, and 3 restores
                // the canvas saved before it was drawn. Other values leave the canvas as it is.
                if (last.dispose == 2) {
                    fillRect(last, 0);
                } else if (last.dispose == 3 && previous != null) {
                    canvas = previous;
                }
            }
            Frame f = frames.get(i);
            previous = f.dispose == 3 ? canvas.clone() : null;
            draw(f);
        }
        renderedIndex = framePointer;
        return Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
    }

    private void fillRect(Frame f, int color) {
        for (int row = f.y; row < Math.min(height, f.y + f.h); row++) {
            for (int col = f.x; col < Math.min(width, f.x + f.w); col++) {
                canvas[row * width + col] = color;
            }
        }
    }

    private void draw(Frame f) {
        int pass = 0, step = 8, line = 0;
        for (int i = 0; i < f.h; i++) {
            int row = i;
            // Interlaced rows are stored in four passes. For h = 10 the stored rows map to 0 and
            // 8, then 4, then 2 and 6, then 1, 3, 5, 7 and 9.
            if (f.interlace) {
                if (line >= f.h) {
                    pass++;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                }
                row = line;
                line += step;
            }
            int y = f.y + row;
            if (y >= height) continue;
            for (int col = 0; col < f.w; col++) {
                int x = f.x + col;
                if (x >= width) continue;
                // Pixels are read in stored order i, while row gives their placement. The
                // transparent index, and any index past the table, leave the canvas pixel as it
                // was.
                int index = f.pixels[i * f.w + col] & 0xFF;
                if (index != f.transIndex && index < f.colorTable.length) {
                    canvas[y * width + x] = f.colorTable[index];
                }
            }
        }
    }

    private int readByte() {
        return data[pos++] & 0xFF;
    }

    private int readShort() {
        int lo = readByte();
        return lo | (readByte() << 8);
    }

    private int[] readColorTable(int count) {
        int[] table = new int[count];
        for (int i = 0; i < count; i++) {
            table[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();
        }
        return table;
    }

    private void skipBlocks() {
        int size;
        // Each sub-block starts with a length byte; a zero length ends the chain and is consumed
        // too.
        while ((size = readByte()) > 0) {
            pos += size;
        }
    }

    /** The frame's colour indices, row by row as stored (LZW with variable code size). */
    private byte[] decodeLzw(int count) {
        int minCodeSize = readByte();
        byte[] out = new byte[count];
        // With a minimum code size of 8, clear is 256, end is 257, the first free code is 258, and
        // codes start at 9 bits.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        int available = clear + 2, codeSize = minCodeSize + 1, codeMask = (1 << codeSize) - 1;
        int oldCode = -1, first = 0, bits = 0, datum = 0, outPos = 0, blockLeft = 0;
        boolean terminated = false;
        for (int c = 0; c < clear; c++) {
            suffix[c] = (byte) c;
        }
        while (outPos < count) {
            // Codes are packed least significant bit first, so each new byte is shifted in above
            // the bits already held.
            if (bits < codeSize) {
                if (blockLeft == 0) {
                    blockLeft = readByte();
                    // A zero-length sub-block is the image data terminator. It has already been
                    // consumed here, so the skip at the end is not done.
                    if (blockLeft == 0) {
                        terminated = true;
                        break;
                    }
                }
                datum |= readByte() << bits;
                bits += 8;
                blockLeft--;
                continue;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                oldCode = -1;
                continue;
            }
            if (code == end) break;
            if (oldCode == -1) {
                out[outPos++] = suffix[code];
                oldCode = code;
                first = code;
                continue;
            }
            int inCode = code, top = 0;
            // A code not yet in the table stands for the previous string plus that string's own
            // first index.
            if (code >= available) {
                stack[top++] = (byte) first;
                code = oldCode;
            }
            // Walks the prefix chain and pushes each suffix, so the string sits reversed on the
            // stack.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            if (available < MAX_CODES) {
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // The code width grows when the next free code needs another bit. For example,
                // available reaching 512 under mask 511 moves to 10 bits, and growth stops at 12
                // bits.
                if ((available & codeMask) == 0 && available < MAX_CODES) {
                    codeSize++;
                    codeMask = (1 << codeSize) - 1;
                }
            }
            oldCode = inCode;
            while (top > 0 && outPos < count) {
                out[outPos++] = stack[--top];
            }
        }
        // skip what is left of this image's data, up to its terminator
        if (!terminated) {
            // Skips the unread rest of the current sub-block before the remaining sub-blocks.
            pos += blockLeft;
            skipBlocks();
        }
        return out;
    }
}
