/*
 * Blends the input texture with a second texture in a fragment shader, then mixes that result over
 * the base layer at the given opacity. init reads the mode, opacity and layer order from the
 * params, and it may load an asset image into a texture this filter owns. setSecondTexture instead
 * takes a texture that stays with the caller. render sets texture unit 1 and the uniforms and
 * draws a four-vertex strip, and destroy deletes only an owned texture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calmedex.piprender.renderengine.filters.BaseImageFilter;
import com.calmedex.piprender.renderengine.filters.BlendMode;

import java.util.HashMap;

/**
 * GL two-texture blend: the input blended with a second texture (set with setSecondTexture, or an
 * asset image "blendImagePath") in "blendMode" (a BlendMode ordinal) at "opacity".
 * "blendSrcLocation" 0 takes the second texture as the base layer, otherwise the input is the base.
 */
public class ExBlendFilter extends BaseImageFilter {

    private int secondTexture = -1;
    /**
     * True only when init built the texture from an asset image. destroy checks this flag, so a
     * texture passed to setSecondTexture is never deleted here.
     */
    private boolean ownsSecondTexture;
    private int secondTextureUniform, blendModeUniform, opacityUniform, srcLocationUniform;
    /**
     * Kept as floats because the shader compares them against half-way thresholds. For example,
     * any mode between 0.5 and 1.5 multiplies, and a srcLocation below 0.5 swaps the layers.
     */
    private float blendMode = BlendMode.NORMAL.ordinal();
    private float opacity = 1.0f;
    private float srcLocation = 1.0f;

    public ExBlendFilter() {
        setFilterName("exblend");
    }

    @Override
    public void init(Context context, HashMap<String, Object> params) {
        super.init(context, params);
        blendMode = floatParam(params, "blendMode", blendMode);
        opacity = floatParam(params, "opacity", opacity);
        srcLocation = floatParam(params, "blendSrcLocation", srcLocation);
        // A missing or non-String path, or an image that fails to load, leaves the second texture
        // as it was.
        if (params != null && params.get("blendImagePath") instanceof String) {
            Bitmap image = AssetBitmapLoader.loadBitmap((String) params.get("blendImagePath"));
            if (image != null) {
                secondTexture = TextureUtils.createTexture(image);
                ownsSecondTexture = true;
                image.recycle();
            }
        }
    }

    /**
     * Calling this after an asset load clears ownership, so destroy will no longer delete that
     * asset texture.
     */
    public void setSecondTexture(int texture) {
        secondTexture = texture;
        ownsSecondTexture = false;
    }

    @Override
    protected String getFragmentShader() {
        // Mode 1 multiplies and 2 screens. Mode 3 overlays, picking per base channel, and 4
        // soft-lights, picking per top channel. Mode 5 divides base by 1 - top, with the divisor
        // floored at 0.001 and the result capped at 1, and modes above 5.5 take the absolute
        // difference. Below 0.5 the top layer is kept, and alpha always comes from the input.
        // Example: base 0.8, top 0.5, multiply at opacity 0.25 gives 0.8 + 0.25 * (0.4 - 0.8) =
        // 0.7.
        return "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D secondTexture;\n"
                + "uniform float blendMode;\n"
                + "uniform float opacity;\n"
                + "uniform float srcLocation;\n"
                + "void main() {\n"
                + "  vec4 a = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  vec4 b = texture2D(secondTexture, textureCoordinate);\n"
                + "  vec3 base = srcLocation < 0.5 ? b.rgb : a.rgb;\n"
                + "  vec3 top = srcLocation < 0.5 ? a.rgb : b.rgb;\n"
                + "  vec3 r = top;\n"
                + "  if (blendMode > 0.5 && blendMode < 1.5) r = base * top;\n"
                + "  else if (blendMode < 2.5 && blendMode > 1.5) r = 1.0 - (1.0 - base) * (1.0 - top);\n"
                + "  else if (blendMode < 3.5 && blendMode > 2.5) r = mix(2.0 * base * top, 1.0 - 2.0 * (1.0 - base) * (1.0 - top), step(0.5, base));\n"
                + "  else if (blendMode < 4.5 && blendMode > 3.5) r = mix(2.0 * base * top + base * base * (1.0 - 2.0 * top), sqrt(base) * (2.0 * top - 1.0) + 2.0 * base * (1.0 - top), step(0.5, top));\n"
                + "  else if (blendMode < 5.5 && blendMode > 4.5) r = min(base / max(1.0 - top, 0.001), 1.0);\n"
                + "  else if (blendMode > 5.5) r = abs(base - top);\n"
                + "  gl_FragColor = vec4(mix(base, r, opacity), a.a);\n"
                + "}\n";
    }

    @Override
    protected void initUniforms(int program) {
        secondTextureUniform = GLES20.glGetUniformLocation(program, "secondTexture");
        blendModeUniform = GLES20.glGetUniformLocation(program, "blendMode");
        opacityUniform = GLES20.glGetUniformLocation(program, "opacity");
        srcLocationUniform = GLES20.glGetUniformLocation(program, "srcLocation");
    }

    @Override
    public void render(int framebuffer, int inTexture) {
        beginDraw(framebuffer, inTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glUniform1i(secondTextureUniform, 1);
        GLES20.glUniform1f(blendModeUniform, blendMode);
        GLES20.glUniform1f(opacityUniform, opacity);
        GLES20.glUniform1f(srcLocationUniform, srcLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Resets the active unit to 0 so that later binds without an explicit unit do not replace
        // this filter's unit-1 binding.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The > 0 test skips the -1 that means no texture. The reset below makes a second destroy
        // delete nothing.
        if (ownsSecondTexture && secondTexture > 0) {
            GLES20.glDeleteTextures(1, new int[] {secondTexture}, 0);
        }
        secondTexture = -1;
    }
}
