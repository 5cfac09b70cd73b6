/*
 * A GL filter pass that erodes the image: per channel, each output pixel is the minimum of nine
 * samples on a 3 x 3 grid around it. kSize is read from the init params and sets the spacing
 * between samples in pixels. render uploads kSize before each draw, using the location that
 * initUniforms stored, so initUniforms has to run on the program first.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.calmedex.piprender.renderengine.filters.BaseImageFilter;

import java.util.HashMap;

/**
 * GL erode pass: each pixel takes the minimum of its 3 x 3 neighbourhood, spread kSize pixels.
 */
public class ErodeFilter extends BaseImageFilter {

    private int kSizeUniform;
    /**
     * Sample spacing in pixels; for example, kSize 2 on a 1000-px-wide image gives a step of 0.002
     * in texture coordinates, so samples fall at -2, 0 and +2 pixels.
     */
    private float kSize = 1.0f;

    public ErodeFilter() {
        setFilterName("erode");
    }

    @Override
    public void init(Context context, HashMap<String, Object> params) {
        super.init(context, params);
        kSize = floatParam(params, "kSize", kSize);
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform float imageWidth;\n"
                + "uniform float imageHeight;\n"
                + "uniform float kSize;\n"
                + "void main() {\n"
                + "  vec2 step = vec2(kSize / imageWidth, kSize / imageHeight);\n"
                + "  vec4 m = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  for (int x = -1; x <= 1; x++) {\n"
                + "    for (int y = -1; y <= 1; y++) {\n"
                + "      m = min(m, texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * step));\n"
                + "    }\n"
                + "  }\n"
                + "  gl_FragColor = m;\n"
                + "}\n";
    }

    @Override
    protected void initUniforms(int program) {
        kSizeUniform = GLES20.glGetUniformLocation(program, "kSize");
    }

    @Override
    public void render(int framebuffer, int inTexture) {
        beginDraw(framebuffer, inTexture);
        // glUniform1f writes to the program currently in use, so it comes after beginDraw; four
        // vertices are then drawn as a triangle strip.
        GLES20.glUniform1f(kSizeUniform, kSize);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
