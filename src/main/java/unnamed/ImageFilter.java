package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * A GL filter stage: set up with init, sized with setRenderSize, drawn from an input texture into
 * a framebuffer (0 is the screen) or into a texture of its FrameBufferManager.
 */
public interface ImageFilter {

    void init(Context context, HashMap<String, Object> params);

    void setFrameBufferManager(FrameBufferManager frameBufferManager);

    void setRenderSize(float renderWidth, float renderHeight);

    void render(int framebuffer, int inTexture);

    void renderToScreen(int inTexture);

    int renderToTexture(int inTexture);

    void destroy();
}
