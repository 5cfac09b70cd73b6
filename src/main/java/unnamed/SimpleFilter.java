/*
 * Draws an input texture through the base filter's program into a given framebuffer. Only the
 * sampler unit and image size are sent as uniforms, and the base class's vertex and
 * texture-coordinate buffers are drawn as a four-vertex triangle strip.
 */
package unnamed;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUseProgram;
import static android.opengl.GLES20.glVertexAttribPointer;

import com.calmedex.piprender.renderengine.filters.BaseImageFilter;

public class SimpleFilter extends BaseImageFilter {
    public SimpleFilter(){
        setFilterName("simple");
    }

    /**
     * Framebuffer 0 is OpenGL's default framebuffer, so this draws to the surface rather than to
     * an offscreen target.
     */
    @Override
    public void renderToScreen(int inTexture) {
        render(0, inTexture);
    }

    @Override
    public int renderToTexture(int inTexture) {
        return super.renderToTexture(inTexture);
    }

    @Override
    public void render(int framebuffer, int inTexture) {
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glUseProgram(getProgram());

        // No glActiveTexture call is made, so the texture binds to whichever unit is active while
        // the sampler reads unit 0. The two agree only while unit 0 is the active unit.
        glBindTexture(GL_TEXTURE_2D, inTexture);
        glUniform1i(textureUniform, 0);

        // 图片尺寸
        glUniform1f(imageWidthUniform, imageWidth);
        glUniform1f(imageHeightUniform, imageHeight);

        glEnableVertexAttribArray(Attribute.RE_ATTRIB_VERTEX.ordinal());
        // Positions are three floats per vertex and texture coordinates are two. A stride of 0
        // means both buffers are tightly packed.
        glVertexAttribPointer(Attribute.RE_ATTRIB_VERTEX.ordinal(), 3, GL_FLOAT, false, 0, vertexBuffer);

        glEnableVertexAttribArray(Attribute.RE_ATTRIB_TEXTUREPOSITON.ordinal());
        glVertexAttribPointer(Attribute.RE_ATTRIB_TEXTUREPOSITON.ordinal(), 2, GL_FLOAT, false, 0, textureCoordBuffer);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    protected void initUniforms(int shaders) {

    }
}
