/*
 * GL pass that inverts colours: its fragment shader writes 1 - rgb for each pixel and keeps alpha
 * as it was, and the constructor names the filter "invert".
 */
package unnamed;

import com.calmedex.piprender.renderengine.filters.BaseImageFilter;

/**
 * GL invert pass: each colour channel becomes 1 - value.
 */
public class InvertFilter extends BaseImageFilter {

    public InvertFilter() {
        setFilterName("invert");
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  gl_FragColor = vec4(1.0 - c.rgb, c.a);\n"
                + "}\n";
    }

    /**
     * The shader declares no uniform besides the input sampler, so there is nothing extra to set
     * here.
     */
    @Override
    protected void initUniforms(int program) {
    }
}
