/*
 * Renders a texture through a filter into a framebuffer of its own and later reads it back as a
 * bitmap. Call the setters first, then setTexture, then process, all on the thread that owns the
 * GL context. setTexture destroys the filter when it finishes, so each call needs a fresh filter.
 * process releases the output, so a second call without a new setTexture does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;

import com.calmedex.piprender.renderengine.filters.BlendMode;
import com.calmedex.piprender.renderengine.filters.ImageFilterFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Runs a GL filter off screen on the GL thread: setTexture draws the input through the filter
 * (mixed with the input at the intensity) into an output framebuffer, process reads the pixels
 * back and hands the bitmap to the handler as Message.obj.
 */
public class FilterProcessor {

    private final Context context;
    private ImageFilter filter;
    private int width, height;
    private float intensity = 1.0f;
    private Handler handler;
    private FrameBufferManager.FrameBuffer output;

    public FilterProcessor(Context context) {
        this.context = context;
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTexture(int texture) {
        // An output left by an earlier setTexture that was never processed is released before the
        // new one is made.
        if (output != null) {
            output.release();
        }
        output = FrameBufferManager.createFrameBuffer(width, height);
        // Three spare buffers at the output size hold the filter's intermediate stages. They are
        // released at the end of this call.
        FrameBufferManager buffers = new FrameBufferManager(width, height, 3);
        GLES20.glViewport(0, 0, width, height);
        filter.setFrameBufferManager(buffers);
        filter.setRenderSize(width, height);
        // Full intensity draws the filter straight into the output. Below full, the filtered
        // texture is blended over the input, which by default is the blend's base layer, giving
        // input + intensity * (result - input). For example, intensity 0.3 with input 0.5 and
        // result 0.9 gives 0.62.
        if (intensity >= 1.0f) {
            filter.render(output.getFrameBufferId(), texture);
        } else {
            int filtered = filter.renderToTexture(texture);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("blendMode", BlendMode.NORMAL.ordinal());
            params.put("opacity", intensity);
            ExBlendFilter mix = (ExBlendFilter) ImageFilterFactory.createFilter(context, ImageFilterFactory.TYPE.EXBLEND, params);
            mix.setRenderSize(width, height);
            // Passed in as a borrowed texture, so mix.destroy does not delete it.
            mix.setSecondTexture(filtered);
            mix.render(output.getFrameBufferId(), texture);
            mix.destroy();
        }
        filter.destroy();
        buffers.release();
    }

    public void process() {
        if (output == null) {
            return;
        }
        // Four bytes per RGBA pixel, so 1080 x 1080 needs 4,665,600 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.getFrameBufferId());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        output.release();
        output = null;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.position(0);
        result.copyPixelsFromBuffer(pixels);
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = result;
            handler.sendMessage(message);
        }
    }
}
