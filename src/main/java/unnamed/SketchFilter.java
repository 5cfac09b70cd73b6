/*
 * Produces a sketch look by chaining five sub-filters. The input is desaturated, and the gray
 * image is copied into a private render target that becomes the blend's second texture. The gray
 * texture is then inverted and eroded, and the result is color-dodge blended into the output
 * framebuffer. init must run first because setFrameBufferManager, setRenderSize and destroy all
 * call the sub-filters, and setRenderSize must run before render because it creates the render
 * target.
 */
package unnamed;

import android.content.Context;

import com.calmedex.piprender.renderengine.filters.BaseImageFilter;
import com.calmedex.piprender.renderengine.filters.BlendMode;
import com.calmedex.piprender.renderengine.filters.ImageFilterFactory;

import java.util.HashMap;

public class SketchFilter extends BaseImageFilter {
    // note: 素描 需要用到很多filter组合
    private SimpleFilter simpleFilter;
    private DesaturationFilter desaturationFilter;
    private InvertFilter invertFilter;
    private ErodeFilter erodeFilter;
    private ExBlendFilter exBlendFilter;

    /**
     * Created and released by this filter in setRenderSize and destroy, apart from the
     * framebuffers handed out by frameBufferManager. It holds the gray image that the blend reads.
     */
    private FrameBufferManager.FrameBuffer renderTarget;

    public SketchFilter() {
        setFilterName("_sketch");
    }

    @Override
    public void init(Context context, HashMap<String, Object> params){
        simpleFilter = (SimpleFilter) ImageFilterFactory.createFilter(context, ImageFilterFactory.TYPE.SIMPLE, params);
        desaturationFilter = (DesaturationFilter) ImageFilterFactory.createFilter(context, ImageFilterFactory.TYPE.DESATURATION, params);
        invertFilter = (InvertFilter) ImageFilterFactory.createFilter(context, ImageFilterFactory.TYPE.INVERT, params);

        // Erode and blend get their own parameter maps, not the caller's: a kernel size of 1 for
        // erosion and color dodge as the blend mode.
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("kSize", 1);
        erodeFilter = (ErodeFilter) ImageFilterFactory.createFilter(context, ImageFilterFactory.TYPE.ERODE, p);

        p = new HashMap<String, Object>();
        p.put("blendMode", BlendMode.COLORDODGE.ordinal());
        p.put("blendSrcLocation", 0);
        exBlendFilter = (ExBlendFilter) ImageFilterFactory.createFilter(context, ImageFilterFactory.TYPE.EXBLEND, p);
    }

    @Override
    public void renderToScreen(int inTexture) {
        render(0, inTexture);
    }

    @Override
    public void render(int framebuffer, int inTexture) {
        // gray
        int texture = desaturationFilter.renderToTexture(inTexture);

        // copy the gray image into the render target
        simpleFilter.render(renderTarget.getFrameBufferId(), texture);

        // use it as the blend source, then invert
        exBlendFilter.setSecondTexture(renderTarget.getTextureId());
        texture = invertFilter.renderToTexture(texture);

        // erode
       texture = erodeFilter.renderToTexture(texture);

        // blend
        if ( frameBufferManager.getFrameBufferOfTexture(texture) == framebuffer) {
            // the output framebuffer holds the texture, so copy it elsewhere first
            int n = frameBufferManager.getFreeFrameBuffer(texture);
            // Sampling a texture attached to the framebuffer being drawn forms a feedback loop
            // with undefined results in OpenGL ES. The eroded image is therefore copied into
            // framebuffer n before the blend reads it.
            simpleFilter.render(n, texture);

            texture = frameBufferManager.getTextureOfFrameBuffer(n);
            // blend
            exBlendFilter.render(framebuffer, texture);
        } else {
            exBlendFilter.render(framebuffer, texture);
        }
    }

    @Override
    public void setFrameBufferManager(FrameBufferManager viewPort) {
        super.setFrameBufferManager(viewPort);
        simpleFilter.setFrameBufferManager(viewPort);
        desaturationFilter.setFrameBufferManager(viewPort);
        invertFilter.setFrameBufferManager(viewPort);
        erodeFilter.setFrameBufferManager(viewPort);
        exBlendFilter.setFrameBufferManager(viewPort);
    }

    @Override
    public void setRenderSize(float renderWidth, float renderHeitgh) {
        super.setRenderSize(renderWidth, renderHeitgh);
        simpleFilter.setRenderSize(renderWidth, renderHeitgh);
        desaturationFilter.setRenderSize(renderWidth, renderHeitgh);
        invertFilter.setRenderSize(renderWidth, renderHeitgh);
        erodeFilter.setRenderSize(renderWidth, renderHeitgh);
        exBlendFilter.setRenderSize(renderWidth, renderHeitgh);
        // recreate the render target at the new size
        if (renderTarget != null) {
            renderTarget.release();
            renderTarget = null;
        }
        // Any earlier target is released first. The float size is truncated, so 1080.7 by 1920.2
        // gives a 1080 by 1920 buffer.
        renderTarget = FrameBufferManager.createFrameBuffer((int) renderWidth, (int) renderHeitgh);

    }

    @Override
    public void destroy() {
        super.destroy();
        simpleFilter.destroy();
        desaturationFilter.destroy();
        invertFilter.destroy();
        erodeFilter.destroy();
        exBlendFilter.destroy();
        // Nulling after release keeps a second destroy or a later setRenderSize from releasing the
        // same target twice.
        if (renderTarget != null) {
            renderTarget.release();
            renderTarget = null;
        }
    }

    /**
     * Left empty because render never draws with this filter's own program; all drawing is done by
     * the sub-filters.
     */
    @Override
    protected void initUniforms(int shaders) {

    }

}
