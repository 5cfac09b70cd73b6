package com.obrora.activity.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

/**
 * Draws one template decoration. The decoration's frame is given in template units (contentRect)
 * and is scaled to the screen by TPhotoComposeInfo.scale; its user moves (pan, scale, rotation)
 * come from the layout info's transform.
 */
public abstract class TDecorateRender {

    private final TDecorateLayoutInfo info;

    public TDecorateRender(TDecorateLayoutInfo info) {
        this.info = info;
    }

    abstract void drawInCanvas(Canvas c);

    public TDecorateLayoutInfo getInfo() {
        return info;
    }

    /**
     * The decoration's frame in screen pixels.
     */
    public RectF getScaledFrame() {
        return TPhotoComposeInfo.getScaledRect(info.contentRect);
    }

    public Matrix getTransform() {
        return info.makeTransform();
    }

    /**
     * Font sizes are given in dp and multiplied by TPhotoComposeInfo.scale like the frames. This
     * factor takes the density back out, so a text keeps the same share of its frame on every
     * screen.
     */
    public static float getFontScaleByScreen() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return density > 0 ? 1.0f / density : 1.0f;
    }
}
