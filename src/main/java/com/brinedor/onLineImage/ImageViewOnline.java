/*
 * Shows an image fetched by URL. The loader may return a bitmap at once or deliver it later
 * through the callback. In both paths the bitmap held so far is detached from the view and
 * recycled before the new one is stored and set.
 */
package com.brinedor.onLineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.BitmapLoader;

public class ImageViewOnline extends ImageView {

    private Bitmap bitmap;
    private BitmapLoader loader = new BitmapLoader();

    public ImageViewOnline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmapFromUrl(String url) {
        Bitmap bitmap = loader.load(getContext(), url, new BitmapLoader.Callback() {
            @Override
            public void imageLoaded(Bitmap bmp) {
                clearBitmap();
                ImageViewOnline.this.bitmap = bmp;
                setImageBitmap(ImageViewOnline.this.bitmap);
            }

            // Load errors are ignored, so the current image stays on screen.
            @Override
            public void imageLoadedError(Exception e) {
            }
        });

        if (bitmap != null) {
            clearBitmap();
            this.bitmap = bitmap;
            setImageBitmap(this.bitmap);
        }
    }

    /**
     * The view is detached first so it never draws a bitmap after that bitmap is recycled; the
     * field is cleared only when a recycle actually happened.
     */
    private void clearBitmap() {
        super.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
