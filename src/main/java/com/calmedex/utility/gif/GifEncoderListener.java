package com.calmedex.utility.gif;

/** Progress of an AsyncGifEncoder run; called on the encoder's thread. */
public interface GifEncoderListener {
    void onStart();

    void onStartFinish(boolean started);

    void onAddFrameFinish(int total, int index, boolean added);

    void onFinish(boolean finished);
}
