/*
 * Draws the input texture the same way SimpleFilter does, but also uploads scanValue to the shader
 * uniform named scanline on every render.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.calmedex.piprender.renderengine.filters.BaseImageFilter;

import java.util.HashMap;
import java.util.Set;

public class ThermalVisionFilter extends BaseImageFilter {

    protected int scanlineLocation;
    protected float scanValue;

    public ThermalVisionFilter() {
        setFilterName("ThemalVision");
    }

    /**
     * scanValue is left unchanged (0 on a new instance) when params is null or has no key equal to
     * scanValue ignoring case. The value must be a Float, because the cast throws
     * ClassCastException for an Integer or Double. If several keys match ignoring case, the
     * HashMap's unspecified order decides which one wins.
     */
    @Override
    public void init(Context context, HashMap<String, Object> params) {
        super.init(context, params);
        if (params == null) {
            return;
        }
        Set<String> keys = params.keySet();
        for (String k : keys) {
            if (k.equalsIgnoreCase("scanValue")) {
                scanValue = (Float) params.get(k);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void initUniforms(int shaders) {
        // Gets -1 if the linked program has no active scanline uniform, and OpenGL ES silently
        // ignores glUniform1f at location -1.
        scanlineLocation = GLES20.glGetUniformLocation(shaders, "scanline");
    }

    @Override
    public void renderToScreen(int inTexture) {
        render(0, inTexture);
    }

    @Override
    public void render(int framebuffer, int inTexture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glUseProgram(getProgram());

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inTexture);
        GLES20.glUniform1i(textureUniform, 0);

        // 图片尺寸
        GLES20.glUniform1f(imageWidthUniform, imageWidth);
        GLES20.glUniform1f(imageHeightUniform, imageHeight);

        GLES20.glUniform1f(scanlineLocation, scanValue);

        GLES20.glEnableVertexAttribArray(Attribute.RE_ATTRIB_VERTEX.ordinal());
        GLES20.glVertexAttribPointer(Attribute.RE_ATTRIB_VERTEX.ordinal(), 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        GLES20.glEnableVertexAttribArray(Attribute.RE_ATTRIB_TEXTUREPOSITON.ordinal());
        GLES20.glVertexAttribPointer(Attribute.RE_ATTRIB_TEXTUREPOSITON.ordinal(), 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }


}
