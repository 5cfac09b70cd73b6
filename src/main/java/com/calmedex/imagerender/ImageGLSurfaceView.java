package com.calmedex.imagerender;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;

import unnamed.ImageGLRenderer;

/**
 * GL surface hosting an ImageGLRenderer: fastProcessImage queues a bitmap to be filtered on the GL
 * thread; the result arrives at the handler as Message.obj.
 */
public class ImageGLSurfaceView extends GLSurfaceView {

    private ImageGLRenderer renderer;

    public ImageGLSurfaceView(Context context) {
        this(context, null);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        renderer = new ImageGLRenderer(context);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public ImageGLRenderer getRender() {
        return renderer;
    }

    public void fastProcessImage(Bitmap bitmap, String filterName, Handler handler) {
        renderer.queuePendingBitmap(bitmap, filterName, 1.0f, handler, false);
        requestRender();
    }
}
