/*
 * Builds an animated GIF one frame at a time: start opens a stream (given or a file), addFrame
 * writes the header on the first frame and then one image per call, and finish writes the trailer
 * and closes a file it opened. Calls must come in that order. addFrame and finish return false
 * unless start succeeded, and finish clears started so later frames are refused. Each frame's
 * pixels are mapped straight to a byte index into the fixed palette that writeHeader writes, then
 * LZW-coded by writeLzw through BitPacker into GIF data sub-blocks.
 */
package com.calmedex.utility.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an endlessly looping GIF89a: the first frame fixes the size (later frames are scaled to
 * it), colours are reduced to a fixed 256-colour palette (3 bits red, 3 green, 2 blue), pixels
 * are LZW-compressed, and every frame shows for DELAY_CS hundredths of a second.
 */
public class AnimatedGifEncoder {
    /**
     * Written low byte first into each graphic control extension; 50 hundredths means each frame
     * shows for half a second.
     */
    private static final int DELAY_CS = 50;
    /**
     * The GIF code table limit: codes are at most 12 bits wide, so there are 4096 values.
     */
    private static final int MAX_CODES = 4096;

    private OutputStream out;
    /**
     * Set only by start(String), because a stream the caller supplied stays the caller's to close.
     */
    private boolean closeStream;
    private boolean started;
    /**
     * Stays true until the first addFrame writes the header, so the header's size comes from that
     * frame.
     */
    private boolean firstFrame;
    private int width;
    private int height;

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        closeStream = false;
        started = true;
        firstFrame = true;
        return true;
    }

    /**
     * Opens the file through start(OutputStream) and then marks the stream as owned, so finish
     * closes it. A file that cannot be opened throws FileNotFoundException, an IOException, and
     * gives false.
     */
    public boolean start(String file) {
        try {
            boolean ok = start(new BufferedOutputStream(new FileOutputStream(file)));
            closeStream = true;
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns false before start, after finish, on a null frame, or when a write fails.
     */
    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeHeader();
                firstFrame = false;
            }
            Bitmap image = frame;
            // A frame of another size is scaled to the first frame's size, and the scaled copy is
            // recycled once its pixels are read; the caller's bitmap is not recycled here.
            if (frame.getWidth() != width || frame.getHeight() != height) {
                image = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            int[] argb = new int[width * height];
            image.getPixels(argb, 0, width, 0, 0, width, height);
            if (image != frame) {
                image.recycle();
            }
            byte[] indexed = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                // Puts the top 3 bits of red in bits 7-5, the top 3 of green in bits 4-2 and the
                // top 2 of blue in bits 1-0, matching the palette's order, and drops alpha;
                // 0xFF804020 gives 7<<5 | 4<<2 | 0 = 240.
                indexed[i] = (byte) ((((c >> 16) & 0xff) >> 5) << 5 | (((c >> 8) & 0xff) >> 5) << 2 | ((c & 0xff) >> 6));
            }
            // graphic control extension: no disposal, no transparency, the frame delay
            out.write(new byte[] {0x21, (byte) 0xf9, 4, 0, (byte) (DELAY_CS & 0xff), (byte) (DELAY_CS >> 8), 0, 0});
            // image descriptor: the whole canvas, global colour table
            out.write(0x2c);
            // Frame position 0,0 and then the first frame's size, each a 16-bit value with the low
            // byte first.
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            // Packed field 0: no local colour table and no interlace, so the global palette
            // applies.
            out.write(0);
            writeLzw(indexed);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        // Cleared before the trailer is written, so a failed write still ends the run.
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            if (closeStream) {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeHeader() throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0xf7); // global colour table of 256 entries, 8 bits per primary
        // Background colour index 0, then pixel aspect ratio 0, meaning no aspect information.
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Entry i spreads its 3-bit red, 3-bit green and 2-bit blue fields over 0..255; entry
            // 240 gives red 7*255/7 = 255, green 4*255/7 = 145, blue 0.
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        // application extension: loop forever
        out.write(new byte[] {0x21, (byte) 0xff, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // A 3-byte sub-block: id 1, then loop count 0 low byte first (loop forever), then the
        // terminator 0.
        out.write(new byte[] {3, 1, 0, 0, 0});
    }

    /**
     * GIF stores 16-bit values low byte first; 300 is written as 44 and then 1.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /**
     * A table key is the prefix code shifted left 8 bits plus the next pixel; codes stay within 12
     * bits, so the key fits in an int. The code size starts at 9 bits because the clear code (256)
     * and end code (257) sit above the 8-bit pixels.
     */
    private void writeLzw(byte[] pixels) throws IOException {
        final int minCodeSize = 8;
        final int clearCode = 1 << minCodeSize;
        final int endCode = clearCode + 1;
        out.write(minCodeSize);
        BitPacker bits = new BitPacker(out);
        HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
        int codeSize = minCodeSize + 1;
        int next = endCode + 1;
        // A leading clear code makes the decoder start from a fresh table.
        bits.write(clearCode, codeSize);
        int prefix = pixels[0] & 0xff;
        for (int i = 1; i < pixels.length; i++) {
            int k = pixels[i] & 0xff;
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            // The string matched so far plus this pixel is already in the table, so the match
            // grows instead of being emitted.
            if (code != null) {
                prefix = code;
                continue;
            }
            bits.write(prefix, codeSize);
            // New codes start at 258. The width grows once next passes the current range: when
            // next becomes 513 the size goes from 9 to 10 bits, up to 12.
            if (next < MAX_CODES) {
                table.put(key, next++);
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // With the table full, a clear code is sent at the current width, and both sides
                // restart with an empty table and 9-bit codes.
                bits.write(clearCode, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                next = endCode + 1;
            }
            prefix = k;
        }
        // The last match is still pending after the loop and must be emitted before the end code.
        bits.write(prefix, codeSize);
        bits.write(endCode, codeSize);
        bits.flush();
        out.write(0); // block terminator
    }

    /** Packs codes least significant bit first into data sub-blocks of up to 255 bytes. */
    private static class BitPacker {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockLength;
        private int buffer;
        private int bufferBits;

        BitPacker(OutputStream out) {
            this.out = out;
        }

        /**
         * Each code is ORed in above the pending bits and whole low bytes are taken off, so at
         * most 7 bits stay pending; with 12-bit codes the buffer holds no more than 19 bits.
         */
        void write(int code, int size) throws IOException {
            buffer |= code << bufferBits;
            bufferBits += size;
            while (bufferBits >= 8) {
                addByte(buffer & 0xff);
                buffer >>>= 8;
                bufferBits -= 8;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLength++] = (byte) b;
            // A full 255-byte block is written at once because a sub-block's length must fit in
            // one byte.
            if (blockLength == 255) {
                writeBlock();
            }
        }

        private void writeBlock() throws IOException {
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }

        /**
         * Pads the last partial byte with zeros and writes any remaining partial block; writeLzw
         * then adds the zero-length terminator.
         */
        void flush() throws IOException {
            if (bufferBits > 0) {
                addByte(buffer & 0xff);
                buffer = 0;
                bufferBits = 0;
            }
            writeBlock();
        }
    }
}
