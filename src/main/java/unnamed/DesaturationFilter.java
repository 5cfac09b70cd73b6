/*
 * A filter pass with a fixed fragment shader that turns the image grey: each pixel's colour
 * becomes its weighted luminance and its alpha is kept.
 */
package unnamed;

import com.calmedex.piprender.renderengine.filters.BaseImageFilter;

/**
 * GL grey pass: every pixel becomes its luminance.
 */
public class DesaturationFilter extends BaseImageFilter {

    public DesaturationFilter() {
        setFilterName("desaturation");
    }

    @Override
    protected String getFragmentShader() {
        // The weights sum to 1, so white stays white; for example, pure red (1, 0, 0) becomes grey
        // 0.299.
        return "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  gl_FragColor = vec4(vec3(l), c.a);\n"
                + "}\n";
    }

    /**
     * The shader has no parameter uniform, so no location is looked up here.
     */
    @Override
    protected void initUniforms(int program) {
    }
}
