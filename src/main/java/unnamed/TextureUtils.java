/*
 * Makes and fills GL textures from bitmaps. Both methods need a thread with a current GL context.
 * Each upload binds the texture first, so the parameters and pixels go to that texture, and it
 * stays bound afterwards.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads bitmaps into GL textures.
 */
public class TextureUtils {

    /**
     * Creates one texture name, fills it from the bitmap and returns the new id for the caller to
     * use later and to delete.
     */
    public static int createTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        uploadBitmap(bitmap, ids[0]);
        return ids[0];
    }

    public static void uploadBitmap(Bitmap bitmap, int textureId) {
        // Binding comes first because setParameters and texImage2D both act on whatever texture is
        // bound to GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        setParameters();
        // Only mipmap level 0 is uploaded, taking its format and size from the bitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /** Linear sampling, clamped edges, for the texture bound to GL_TEXTURE_2D. */
    static void setParameters() {
        // A plain linear minifying filter is needed because only level 0 exists; the default
        // filter uses mipmaps and would leave the texture unusable.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // In GLES 2.0, clamped wrapping also allows textures whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
