/*
 * Builds a fixed pool of framebuffers up front, each backed by an RGBA texture of one size.
 * getFreeFrameBuffer hands them out in rotation and skips the one whose texture is the pass's
 * input, while the two lookups map between framebuffer and texture ids. Every method issues GLES20
 * calls, so the GL context must be current on the calling thread.
 */
package unnamed;

import android.opengl.GLES20;

import java.util.ArrayList;

/**
 * Off-screen framebuffers (each with a colour texture) of one render size, handed out to filter
 * passes so that a pass never draws into the texture it reads.
 */
public class FrameBufferManager {

    public static class FrameBuffer {
        private int frameBufferId;
        private int textureId;

        FrameBuffer(int frameBufferId, int textureId) {
            this.frameBufferId = frameBufferId;
            this.textureId = textureId;
        }

        public int getFrameBufferId() {
            return frameBufferId;
        }

        public int getTextureId() {
            return textureId;
        }

        /**
         * Ids are zeroed after deletion, so a second release passes 0, which GL ignores.
         */
        public void release() {
            GLES20.glDeleteFramebuffers(1, new int[] {frameBufferId}, 0);
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            frameBufferId = 0;
            textureId = 0;
        }
    }

    private final ArrayList<FrameBuffer> buffers = new ArrayList<FrameBuffer>();
    /**
     * Index where the next search starts, so successive calls cycle through the pool.
     */
    private int next = 0;

    public FrameBufferManager(int width, int height, int count) {
        for (int i = 0; i < count; i++) {
            buffers.add(createFrameBuffer(width, height));
        }
    }

    /** A framebuffer with an RGBA texture of width x height attached as its colour buffer. */
    public static FrameBuffer createFrameBuffer(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        int texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Called while the new texture is still bound to GL_TEXTURE_2D.
        TextureUtils.setParameters();
        GLES20.glGenFramebuffers(1, ids, 0);
        int framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        // Unbinds so later drawing goes to the default framebuffer until a pass binds its own.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new FrameBuffer(framebuffer, texture);
    }

    /** A framebuffer whose texture is not the one given (the texture the next pass reads). */
    public int getFreeFrameBuffer(int inTexture) {
        // Take three buffers on textures t0, t1 and t2, with next at 0. Input t0 skips buffer 0,
        // returns buffer 1 and sets next to 2; a following call with t1 returns buffer 2 and wraps
        // next to 0.
        for (int i = 0; i < buffers.size(); i++) {
            FrameBuffer fb = buffers.get((next + i) % buffers.size());
            if (fb.getTextureId() != inTexture) {
                next = (buffers.indexOf(fb) + 1) % buffers.size();
                return fb.getFrameBufferId();
            }
        }
        // Reached only when the pool is empty or every buffer holds the input texture, for example
        // a pool of one.
        return 0;
    }

    public int getTextureOfFrameBuffer(int frameBuffer) {
        for (FrameBuffer fb : buffers) {
            if (fb.getFrameBufferId() == frameBuffer) {
                return fb.getTextureId();
            }
        }
        return 0;
    }

    public int getFrameBufferOfTexture(int texture) {
        for (FrameBuffer fb : buffers) {
            if (fb.getTextureId() == texture) {
                return fb.getFrameBufferId();
            }
        }
        // A texture that is not found gives -1 here, while getTextureOfFrameBuffer uses 0.
        return -1;
    }

    public void release() {
        for (FrameBuffer fb : buffers) {
            fb.release();
        }
        buffers.clear();
    }
}
