/*
 * Runs its filters in insertion order as if they were one filter. Every stage except the last
 * renders into a texture that feeds the next stage, and the last draws into the requested
 * framebuffer. The frame buffer manager and render size are passed down to each filter. destroy
 * destroys every filter and leaves the group empty.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A chain of GL filters drawn one after the other; each stage reads the texture the previous one
 * wrote, the last stage draws into the target framebuffer.
 */
public class FilterGroup implements ImageFilter {

    private final ArrayList<ImageFilter> filters = new ArrayList<ImageFilter>();
    private FrameBufferManager frameBufferManager;

    public void addFilter(ImageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    public void init(Context context, HashMap<String, Object> params) {
    }

    @Override
    public void setFrameBufferManager(FrameBufferManager frameBufferManager) {
        this.frameBufferManager = frameBufferManager;
        for (ImageFilter f : filters) {
            f.setFrameBufferManager(frameBufferManager);
        }
    }

    @Override
    public void setRenderSize(float renderWidth, float renderHeight) {
        for (ImageFilter f : filters) {
            f.setRenderSize(renderWidth, renderHeight);
        }
    }

    @Override
    public void render(int framebuffer, int inTexture) {
        if (filters.isEmpty()) {
            return;
        }
        int texture = inTexture;
        // With filters A, B and C, A and B each render into an intermediate texture, and C draws
        // B's output into framebuffer. A single filter draws straight into framebuffer, and an
        // empty group draws nothing.
        for (int i = 0; i < filters.size() - 1; i++) {
            texture = filters.get(i).renderToTexture(texture);
        }
        filters.get(filters.size() - 1).render(framebuffer, texture);
    }

    @Override
    public void renderToScreen(int inTexture) {
        render(0, inTexture);
    }

    @Override
    public int renderToTexture(int inTexture) {
        // Needs setFrameBufferManager to have been called first, since the output buffer and its
        // texture come from that manager.
        int framebuffer = frameBufferManager.getFreeFrameBuffer(inTexture);
        render(framebuffer, inTexture);
        return frameBufferManager.getTextureOfFrameBuffer(framebuffer);
    }

    @Override
    public void destroy() {
        for (ImageFilter f : filters) {
            f.destroy();
        }
        filters.clear();
    }
}
