/*
 * Builds one GLES 2 program per filter in init and draws a four-vertex strip covering the viewport
 * on each render. Calls must come in order: init on the thread that owns the GL context,
 * setRenderSize before drawing, setFrameBufferManager before renderToTexture, and destroy last. A
 * subclass supplies getFragmentShader, which is read once while init links the program, and
 * initUniforms, which runs at the end of init after the shared uniforms are found. Most subclasses
 * also override render, calling beginDraw first and then setting their own uniforms before
 * drawing.
 */
package com.calmedex.piprender.renderengine.filters;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

import unnamed.FrameBufferManager;
import unnamed.ImageFilter;

/**
 * Base of the GLES 2 filters: one shader program drawn over a full-quad triangle strip, the input
 * texture on unit 0 ("inputImageTexture") and the render size ("imageWidth", "imageHeight").
 * A subclass gives its fragment shader and looks up its own uniforms in initUniforms.
 */
public abstract class BaseImageFilter implements ImageFilter {

    /** Attribute locations the program binds its vertex inputs to. */
    public enum Attribute {
        /**
         * Each ordinal serves as the attribute location, both when buildProgram binds it and when
         * beginDraw feeds it, so the two stay matched if the order changes.
         */
        RE_ATTRIB_VERTEX,
        RE_ATTRIB_TEXTUREPOSITON
    }

    protected static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";

    protected static final String PASS_THROUGH_SHADER =
            "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * Clip-space corners in strip order (bottom-left, bottom-right, top-left, top-right) form two
     * triangles covering the whole viewport; the vertex shader passes them on unchanged.
     */
    private static final float[] VERTICES = {-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f};
    /**
     * Texture corners follow the same order, so texel (0,0) lands at clip (-1,-1) with no flip.
     */
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private String filterName;
    private int program;
    protected Context context;

    protected int textureUniform;
    protected int imageWidthUniform;
    protected int imageHeightUniform;
    protected float imageWidth;
    protected float imageHeight;
    /**
     * These are direct buffers in native byte order because glVertexAttribPointer reads memory
     * outside the Java heap.
     */
    protected FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    protected FloatBuffer textureCoordBuffer = floatBuffer(TEXTURE_COORDS);
    protected FrameBufferManager frameBufferManager;

    private static FloatBuffer floatBuffer(float[] values) {
        // Uses four bytes per float, so the 12 vertex values take 48 bytes and the 8 texture
        // values take 32.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is rewound to 0; otherwise GL would start
        // reading past the last value.
        buffer.put(values).position(0);
        return buffer;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getProgram() {
        return program;
    }

    /** The fragment shader of this filter; the pass-through one by default. */
    protected String getFragmentShader() {
        return PASS_THROUGH_SHADER;
    }

    @Override
    public void init(Context context, HashMap<String, Object> params) {
        this.context = context;
        // getFragmentShader is called during init, so an override must not rely on values that a
        // subclass reads from params after super.init returns.
        program = buildProgram(VERTEX_SHADER, getFragmentShader());
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        // Yields -1 when the shader has no such uniform, as with the pass-through shader; GL
        // ignores glUniform calls at location -1.
        imageWidthUniform = GLES20.glGetUniformLocation(program, "imageWidth");
        imageHeightUniform = GLES20.glGetUniformLocation(program, "imageHeight");
        initUniforms(program);
    }

    protected abstract void initUniforms(int program);

    private static int buildProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        // Locations bound before linking take effect at link time; binding them after the link
        // would not change this program.
        GLES20.glBindAttribLocation(program, Attribute.RE_ATTRIB_VERTEX.ordinal(), "position");
        GLES20.glBindAttribLocation(program, Attribute.RE_ATTRIB_TEXTUREPOSITON.ordinal(), "inputTextureCoordinate");
        GLES20.glLinkProgram(program);
        // This only flags the shaders for deletion; they stay attached and are freed together with
        // the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Binds the target, program, input texture and quad; a subclass then sets its own uniforms. */
    protected void beginDraw(int framebuffer, int inTexture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glUseProgram(program);
        // The input goes on unit 0 and the sampler uniform is set to 0 to match; ColorLookupFilter
        // puts its table on unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inTexture);
        GLES20.glUniform1i(textureUniform, 0);
        GLES20.glUniform1f(imageWidthUniform, imageWidth);
        GLES20.glUniform1f(imageHeightUniform, imageHeight);
        GLES20.glEnableVertexAttribArray(Attribute.RE_ATTRIB_VERTEX.ordinal());
        // Three floats per vertex; a stride of 0 means the data is tightly packed.
        GLES20.glVertexAttribPointer(Attribute.RE_ATTRIB_VERTEX.ordinal(), 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(Attribute.RE_ATTRIB_TEXTUREPOSITON.ordinal());
        GLES20.glVertexAttribPointer(Attribute.RE_ATTRIB_TEXTUREPOSITON.ordinal(), 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
    }

    @Override
    public void render(int framebuffer, int inTexture) {
        beginDraw(framebuffer, inTexture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void renderToScreen(int inTexture) {
        // Framebuffer 0 is the default framebuffer, the surface shown on screen.
        render(0, inTexture);
    }

    /** Draws into a free framebuffer of the manager and returns that framebuffer's texture. */
    @Override
    public int renderToTexture(int inTexture) {
        // The manager decides which framebuffer comes back; the returned texture id can be passed
        // to another filter's render as inTexture.
        int framebuffer = frameBufferManager.getFreeFrameBuffer(inTexture);
        render(framebuffer, inTexture);
        return frameBufferManager.getTextureOfFrameBuffer(framebuffer);
    }

    @Override
    public void setFrameBufferManager(FrameBufferManager frameBufferManager) {
        this.frameBufferManager = frameBufferManager;
    }

    @Override
    public void setRenderSize(float renderWidth, float renderHeight) {
        imageWidth = renderWidth;
        imageHeight = renderHeight;
    }

    @Override
    public void destroy() {
        // The zero check makes a second destroy do nothing.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /** A float parameter of params, or the fallback when it is absent. */
    protected static float floatParam(HashMap<String, Object> params, String key, float fallback) {
        // instanceof is false for null, so a missing key, a null value or a non-number such as the
        // String "2" all give the fallback; an Integer 2 gives 2.0f.
        if (params == null || !(params.get(key) instanceof Number)) {
            return fallback;
        }
        return ((Number) params.get(key)).floatValue();
    }
}
