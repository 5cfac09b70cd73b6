/*
 * Turns a TYPE into a new filter and runs its init with the caller's params before returning it.
 * The program is therefore already compiled, so createFilter must run where a GL context is
 * current. Three filters are nested here: a colour lookup through a table texture, a levels
 * adjustment and a luminance-gated blur. Each reads its settings once in init and sends them as
 * uniforms on every render; each render override calls beginDraw first so the program, input
 * texture and quad are bound.
 */
package com.calmedex.piprender.renderengine.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.HashMap;

import unnamed.AssetBitmapLoader;
import unnamed.DesaturationFilter;
import unnamed.ErodeFilter;
import unnamed.ExBlendFilter;
import unnamed.ImageFilter;
import unnamed.InvertFilter;
import unnamed.SimpleFilter;
import unnamed.TextureUtils;

/**
 * Makes a GL filter of a type and initialises it with its parameters.
 */
public class ImageFilterFactory {

    /**
     * SIMPLE has no case of its own; it is reached through the default branch.
     */
    public enum TYPE {
        SIMPLE, DESATURATION, INVERT, ERODE, EXBLEND, COLORLOOKUP, SELECTIVEBLUR, LEVELCONTROL
    }

    public static ImageFilter createFilter(Context context, TYPE type, HashMap<String, Object> params) {
        BaseImageFilter filter;
        // type must not be null, because switching on a null enum reference throws
        // NullPointerException.
        switch (type) {
            case DESATURATION: filter = new DesaturationFilter(); break;
            case INVERT: filter = new InvertFilter(); break;
            case ERODE: filter = new ErodeFilter(); break;
            case EXBLEND: filter = new ExBlendFilter(); break;
            case COLORLOOKUP: filter = new ColorLookupFilter(); break;
            case SELECTIVEBLUR: filter = new SelectiveBlurFilter(); break;
            case LEVELCONTROL: filter = new LevelControlFilter(); break;
            default: filter = new SimpleFilter(); break;
        }
        filter.init(context, params);
        return filter;
    }

    /**
     * Colour look-up through a square table image ("mapImageAssetPath"): 64 levels of blue as an
     * 8 x 8 grid of 64 x 64 red/green tiles.
     */
    static class ColorLookupFilter extends BaseImageFilter {
        /**
         * A value of -1 means no table texture was made, either because the key was absent or
         * because the bitmap could not be loaded.
         */
        private int lookupTexture = -1;
        private int lookupUniform;

        ColorLookupFilter() {
            setFilterName("colorlookup");
        }

        @Override
        public void init(Context context, HashMap<String, Object> params) {
            super.init(context, params);
            // The key must hold a String; anything else, or null params, leaves lookupTexture at
            // -1.
            if (params != null && params.get("mapImageAssetPath") instanceof String) {
                Bitmap table = AssetBitmapLoader.loadBitmap((String) params.get("mapImageAssetPath"));
                if (table != null) {
                    lookupTexture = TextureUtils.createTexture(table);
                    // The bitmap is recycled right after upload, so createTexture must be finished
                    // with its pixels by the time it returns.
                    table.recycle();
                }
            }
        }

        @Override
        protected String getFragmentShader() {
            // The blue level picks two tiles, red and green index into each tile, and fract(blue)
            // blends the two results. Example: c.b = 0.5 gives blue 31.5; floor 31 is tile (31 -
            // 3*8, 3) = (7, 3) and ceil 32 is tile (0, 4). Each tile spans 0.125 of the table, and
            // the inner offset stays half a texel of a 512-pixel table from each tile edge so
            // neighbouring tiles do not bleed in.
            return "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform sampler2D lookupTexture;\n"
                    + "void main() {\n"
                    + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "  float blue = c.b * 63.0;\n"
                    + "  vec2 q1 = vec2(floor(floor(blue) - floor(floor(blue) / 8.0) * 8.0), floor(floor(blue) / 8.0));\n"
                    + "  vec2 q2 = vec2(floor(ceil(blue) - floor(ceil(blue) / 8.0) * 8.0), floor(ceil(blue) / 8.0));\n"
                    + "  vec2 inner = vec2(0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.r, 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.g);\n"
                    + "  vec4 n1 = texture2D(lookupTexture, q1 * 0.125 + inner);\n"
                    + "  vec4 n2 = texture2D(lookupTexture, q2 * 0.125 + inner);\n"
                    + "  gl_FragColor = vec4(mix(n1, n2, fract(blue)).rgb, c.a);\n"
                    + "}\n";
        }

        @Override
        protected void initUniforms(int program) {
            lookupUniform = GLES20.glGetUniformLocation(program, "lookupTexture");
        }

        @Override
        public void render(int framebuffer, int inTexture) {
            beginDraw(framebuffer, inTexture);
            // The table goes on unit 1 and its sampler points at 1, leaving unit 0 to the input
            // that beginDraw bound.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(lookupUniform, 1);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Restores unit 0 as the active unit, so later texture binds elsewhere do not land on
            // the table's unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        @Override
        public void destroy() {
            super.destroy();
            // Only a texture that was created is deleted; resetting to -1 keeps a second destroy
            // from deleting it again.
            if (lookupTexture > 0) {
                GLES20.glDeleteTextures(1, new int[] {lookupTexture}, 0);
                lookupTexture = -1;
            }
        }
    }

    /** Levels: input range minInput..maxInput, gamma, output range minOutput..maxOutput. */
    static class LevelControlFilter extends BaseImageFilter {
        /**
         * These defaults make the filter an identity: input 0..1, gamma 1, output 0..1.
         */
        private float minInput = 0f, gamma = 1f, maxInput = 1f, minOutput = 0f, maxOutput = 1f;
        private int minInputU, gammaU, maxInputU, minOutputU, maxOutputU;

        LevelControlFilter() {
            setFilterName("levelcontrol");
        }

        @Override
        public void init(Context context, HashMap<String, Object> params) {
            super.init(context, params);
            // Any missing or non-numeric parameter keeps the default set just above.
            minInput = floatParam(params, "minInput", minInput);
            gamma = floatParam(params, "gamma", gamma);
            maxInput = floatParam(params, "maxInput", maxInput);
            minOutput = floatParam(params, "minOutput", minOutput);
            maxOutput = floatParam(params, "maxOutput", maxOutput);
        }

        @Override
        protected String getFragmentShader() {
            // Example: minInput 0.2 and maxInput 0.8 map 0.5 to 0.5 and clamp 0.9 to 1; gamma 2
            // then raises 0.5 to 0.707, brightening mid-tones, before mix spreads v over
            // minOutput..maxOutput. The max(..., 0.001) keeps the division finite when minInput
            // equals maxInput.
            return "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform float minInput, gamma, maxInput, minOutput, maxOutput;\n"
                    + "void main() {\n"
                    + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "  vec3 v = clamp((c.rgb - minInput) / max(maxInput - minInput, 0.001), 0.0, 1.0);\n"
                    + "  v = pow(v, vec3(1.0 / gamma));\n"
                    + "  gl_FragColor = vec4(mix(vec3(minOutput), vec3(maxOutput), v), c.a);\n"
                    + "}\n";
        }

        @Override
        protected void initUniforms(int program) {
            minInputU = GLES20.glGetUniformLocation(program, "minInput");
            gammaU = GLES20.glGetUniformLocation(program, "gamma");
            maxInputU = GLES20.glGetUniformLocation(program, "maxInput");
            minOutputU = GLES20.glGetUniformLocation(program, "minOutput");
            maxOutputU = GLES20.glGetUniformLocation(program, "maxOutput");
        }

        @Override
        public void render(int framebuffer, int inTexture) {
            beginDraw(framebuffer, inTexture);
            // These are sent after beginDraw has made this program current, since glUniform only
            // affects the program in use.
            GLES20.glUniform1f(minInputU, minInput);
            GLES20.glUniform1f(gammaU, gamma);
            GLES20.glUniform1f(maxInputU, maxInput);
            GLES20.glUniform1f(minOutputU, minOutput);
            GLES20.glUniform1f(maxOutputU, maxOutput);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    /** Smoothing that averages only neighbours whose luminance is within "threshold" of the pixel. */
    static class SelectiveBlurFilter extends BaseImageFilter {
        /**
         * The largest luminance difference at which a neighbour is still averaged in.
         */
        private float threshold = 0.1f;
        private int thresholdU;

        SelectiveBlurFilter() {
            setFilterName("selectiveblur");
        }

        @Override
        public void init(Context context, HashMap<String, Object> params) {
            super.init(context, params);
            threshold = floatParam(params, "threshold", threshold);
        }

        @Override
        protected String getFragmentShader() {
            // Samples a 5 x 5 block of 25 texels, one pixel apart via imageWidth and imageHeight,
            // so setRenderSize must have been called with the real size. step(d, threshold) is 1
            // when d <= threshold: with threshold 0.1 and centre luminance 0.5, a neighbour at
            // 0.58 counts and one at 0.65 does not. The centre pixel has d = 0 and counts whenever
            // threshold is not negative; max(n, 1.0) keeps the division defined otherwise.
            return "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform float imageWidth;\n"
                    + "uniform float imageHeight;\n"
                    + "uniform float threshold;\n"
                    + "void main() {\n"
                    + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "  float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                    + "  vec3 sum = vec3(0.0);\n"
                    + "  float n = 0.0;\n"
                    + "  for (int x = -2; x <= 2; x++) {\n"
                    + "    for (int y = -2; y <= 2; y++) {\n"
                    + "      vec3 s = texture2D(inputImageTexture, textureCoordinate + vec2(float(x) / imageWidth, float(y) / imageHeight)).rgb;\n"
                    + "      float w = step(abs(dot(s, vec3(0.299, 0.587, 0.114)) - l), threshold);\n"
                    + "      sum += s * w;\n"
                    + "      n += w;\n"
                    + "    }\n"
                    + "  }\n"
                    + "  gl_FragColor = vec4(sum / max(n, 1.0), c.a);\n"
                    + "}\n";
        }

        @Override
        protected void initUniforms(int program) {
            thresholdU = GLES20.glGetUniformLocation(program, "threshold");
        }

        @Override
        public void render(int framebuffer, int inTexture) {
            beginDraw(framebuffer, inTexture);
            GLES20.glUniform1f(thresholdU, threshold);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
