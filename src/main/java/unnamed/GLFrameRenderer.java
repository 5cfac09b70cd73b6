/*
 * Holds the current filter, the render size and a pool of three framebuffers, which setSize
 * rebuilds and hands to the filter. drawFrame takes one of three paths: a lazily made copy filter
 * when there is no filter, a direct render at full intensity, or a render to texture followed by a
 * blend of that result with the input. The blend filter fixes the size and intensity when it is
 * built, so setSize and setIntensity drop it and the next drawFrame builds it again.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.calmedex.piprender.renderengine.filters.BlendMode;
import com.calmedex.piprender.renderengine.filters.ImageFilterFactory;

import java.util.HashMap;

/**
 * Draws one frame of the on-screen GL view: the input texture through the current filter, mixed
 * with the unfiltered input at the intensity.
 */
public class GLFrameRenderer {

    private final Context context;
    private int width, height;
    private ImageFilter filter;
    private ImageFilter copyFilter;
    private ExBlendFilter mixFilter;
    private float intensity = 1.0f;
    private FrameBufferManager frameBufferManager;

    public GLFrameRenderer(Context context) {
        this.context = context;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (frameBufferManager != null) {
            frameBufferManager.release();
        }
        frameBufferManager = new FrameBufferManager(width, height, 3);
        if (filter != null) {
            filter.setFrameBufferManager(frameBufferManager);
            filter.setRenderSize(width, height);
        }
        releaseMix();
    }

    public void setFilter(ImageFilter newFilter) {
        // Setting the same filter again keeps it alive; only a replaced filter is destroyed.
        if (filter != null && filter != newFilter) {
            filter.destroy();
        }
        filter = newFilter;
        // There is no pool before the first setSize, and setSize wires the filter up later.
        if (filter != null && frameBufferManager != null) {
            filter.setFrameBufferManager(frameBufferManager);
            filter.setRenderSize(width, height);
        }
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        releaseMix();
    }

    public void drawFrame(int texture) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (filter == null) {
            if (copyFilter == null) {
                copyFilter = ImageFilterFactory.createFilter(context, ImageFilterFactory.TYPE.SIMPLE, null);
            }
            copyFilter.renderToScreen(texture);
            return;
        }
        // At intensity 1 or above no mix is needed, and without a pool the texture path is
        // skipped, so the filter draws straight to the screen.
        if (intensity >= 1.0f || frameBufferManager == null) {
            filter.renderToScreen(texture);
            return;
        }
        int filtered = filter.renderToTexture(texture);
        if (mixFilter == null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("blendMode", BlendMode.NORMAL.ordinal());
            params.put("opacity", intensity);
            // The opacity parameter takes the intensity at creation time, for example 0.4. The
            // filtered texture becomes the second input and the original texture the first.
            mixFilter = (ExBlendFilter) ImageFilterFactory.createFilter(context, ImageFilterFactory.TYPE.EXBLEND, params);
            mixFilter.setRenderSize(width, height);
        }
        mixFilter.setSecondTexture(filtered);
        mixFilter.renderToScreen(texture);
    }

    private void releaseMix() {
        if (mixFilter != null) {
            mixFilter.destroy();
            mixFilter = null;
        }
    }

    public void release() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        if (copyFilter != null) {
            copyFilter.destroy();
            copyFilter = null;
        }
        releaseMix();
        if (frameBufferManager != null) {
            frameBufferManager.release();
            frameBufferManager = null;
        }
    }
}
