/*
 * Plays an animated GIF inside an ImageView. GifDecoder decodes the frames on a background thread,
 * and each frame is handed to the main thread through a Handler, which shows it. A thread starts
 * only when three things hold: the animating flag is set, a decoder is loaded, and no thread is
 * already running. The flag is set by startAnimation, which also runs on window attach, so
 * setBytes and startAnimation can be called in either order. The loop replays all frames until
 * stopAnimation, clear or detach clears the flag or replaces the thread, and clear also drops the
 * decoder on the main thread.
 */
package com.brinedor.recommendapp.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.brinedor.ad.StaticFlurryEvent;

import unnamed.GifDecoder;

public class GifImageView extends ImageView implements Runnable {

    private static final String TAG = "GifDecoderView";
    private GifDecoder gifDecoder;
    private Bitmap      tmpBitmap;
    private boolean     animating;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameProcessor frameCallback         = null;
    /**
     * Sleep time in milliseconds, used whenever a frame's own delay minus its decode time comes to
     * 90 or less.
     */
    private long           framesDisplayDuration = 110;
    private AnimationStopListener animationStopCallback = null;

    /**
     * Volatile so the animation thread sees stopAnimation null it. isCurrentLoop compares this
     * field with the running thread, so a thread that has been replaced or cleared leaves its
     * loop.
     */
    private volatile Thread animationThread;
    /**
     * Set by clear so a run that has not yet started returns at once. It is reset only by
     * cleanupRunnable on the main thread.
     */
    private boolean shouldClear;

    public GifImageView(final Context context) {
        super(context);
    }

    public GifImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any decoder, reads the bytes and moves to the first frame. On any Throwable the
     * decoder is nulled and nothing plays. A thread is started here only if startAnimation already
     * set the flag and no thread is running.
     */
    public void setBytes(byte[] bytes) {
        gifDecoder = new GifDecoder();
        try {
            gifDecoder.read(bytes);
            gifDecoder.advance();
        } catch (Throwable e) {
            gifDecoder = null;
            Log.e(TAG, e.getMessage(), e);
            return;
        }

        if (canStart()) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }

    public long getFramesDisplayDuration() {
        return framesDisplayDuration;
    }

    public void setFramesDisplayDuration(long framesDisplayDuration) {
        this.framesDisplayDuration = framesDisplayDuration;
    }

    /**
     * If no decoder has been loaded yet, this only sets the flag, and a later setBytes starts the
     * thread.
     */
    public void startAnimation() {
        animating = true;
        if (canStart()) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Interrupting wakes the thread from its frame sleep, and nulling the field makes
     * isCurrentLoop false, so the loop exits at its next check.
     */
    public void stopAnimation() {
        animating = false;
        tmpBitmap = null;
        if (animationThread != null) {
            animationThread.interrupt();
            animationThread = null;
        }
    }

    /**
     * The posted cleanup nulls the decoder, so a later startAnimation plays nothing until setBytes
     * loads new bytes.
     */
    public void clear() {
        animating = false;
        shouldClear = true;
        stopAnimation();
        handler.post(cleanupRunnable);
    }

    private boolean canStart() {
        return animating && gifDecoder != null && animationThread == null;
    }

    private boolean isCurrentLoop() {
        return animationThread == Thread.currentThread() && animating;
    }

    /**
     * Needs a decoder from a successful setBytes that has not been cleared since; otherwise
     * gifDecoder is null here.
     */
    public int getGifWidth() {
        return gifDecoder.getWidth();
    }

    public int getGifHeight() {
        return gifDecoder.getHeight();
    }

    //动画播放
    @Override
    public void run() {
        try {
            if (shouldClear) {
                handler.post(cleanupRunnable);
                return;
            }

            // The frame count is read once, and each pass of the do loop decodes this many frames
            // before starting again.
            final int n = gifDecoder.getFrameCount();

            //循环播放，直到停止
            do {
                int i = 0;
                while (i < n && isCurrentLoop()) {
                    long took = 0L;
                    try {
                        // Decode time is measured in milliseconds so it can be subtracted from the
                        // frame delay below.
                        final long t = System.nanoTime();
                        tmpBitmap = gifDecoder.getNextFrame();
                        took = (System.nanoTime() - t) / 1000000L;

                        if (frameCallback != null) tmpBitmap = frameCallback.processFrame(tmpBitmap);
                        // Checked again after the frame callback so a stopped or replaced thread
                        // does not post a stale frame.
                        if (!isCurrentLoop()) break;

                        //更新UI
                        handler.post(updateResults);
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException ignored) {
                        Log.w(TAG, ignored);
                    }

                    // Frames that fail with these exceptions are only logged, and the loop still
                    // advances to the next frame.
                    if (!isCurrentLoop()) break;

                    gifDecoder.advance();

                    try {
                        // For example, a delay of 100 with took 20 gives 80, which is not above
                        // 90, so the thread sleeps framesDisplayDuration (110). A delay of 200
                        // with took 10 sleeps 190. An interrupt during the sleep is swallowed, and
                        // the next isCurrentLoop check ends the loop.
                        int delay = (int) (gifDecoder.getNextDelay() - took);
                        //帧延时过短时使用默认时长
                        Thread.sleep(delay > 90 ? delay : framesDisplayDuration);
                    } catch (Exception e) {
                        //忽略中断
                    }

                    i++;
                }
            } while (isCurrentLoop());

            // Runs on the animation thread, not the main thread, and only when the loop ended
            // normally.
            if (animationStopCallback != null) {
                animationStopCallback.onStop();
            }

        } catch (final Throwable t) {
            // Any Throwable is printed and reported, and the thread ends without calling the stop
            // listener.
            t.printStackTrace();
            StaticFlurryEvent.logThrowable(t);
        }
    }

    //UI线程
    private final Runnable updateResults = new Runnable() {
        @Override
        public void run() {
            // stopAnimation or cleanup can null tmpBitmap between the post and this run, so it is
            // checked here on the main thread.
            if (tmpBitmap != null && !tmpBitmap.isRecycled())
                setImageBitmap(tmpBitmap);
        }
    };

    private final Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            tmpBitmap = null;
            gifDecoder = null;
            animationThread = null;
            shouldClear = false;
        }
    };

    public interface FrameProcessor {
        /**
         * do some image processing on the frame; called from the animation thread
         */
        Bitmap processFrame(Bitmap bitmap);
    }

    public FrameProcessor getOnFrameAvailable() {
        return frameCallback;
    }

    public void setOnFrameAvailable(FrameProcessor frameProcessor) {
        frameCallback = frameProcessor;
    }

    public interface AnimationStopListener {
        void onStop();
    }

    public AnimationStopListener getOnAnimationStop() {
        return animationStopCallback;
    }

    public void setOnAnimationStop(AnimationStopListener listener) {
        this.animationStopCallback = listener;
    }

    /** {@inheritDoc} */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /** {@inheritDoc} */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the animation on attach, after onDetachedFromWindow stopped it; if bytes are
        // still loaded, playback restarts from a new thread.
        if (!isAnimating()) {
            startAnimation();
        }
    }
}
