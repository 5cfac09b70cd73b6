package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * A small fluent picture loader: with(context).load(source)[.placeholder(d)][.centerCrop()]
 * [.asBitmap()].into(imageView). The source is an http(s) URL, "file:///android_asset/<path>",
 * "file://<path>" or a plain file path; it is read off the main thread.
 */
public class ImageLoader3 {

    private final Context context;

    private ImageLoader3(Context context) {
        this.context = context;
    }

    public static ImageLoader3 with(Context context) {
        return new ImageLoader3(context);
    }

    public Request load(String source) {
        return new Request(context, source);
    }

    public static class Request {
        private static final String ASSET_PREFIX = "file:///android_asset/";
        private final Context context;
        private final String source;
        private Drawable placeholder;
        private boolean centerCrop;

        Request(Context context, String source) {
            this.context = context;
            this.source = source;
        }

        public Request placeholder(Drawable drawable) {
            placeholder = drawable;
            return this;
        }

        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        /** Loads as a still picture (the only kind this loader makes). */
        public Request asBitmap() {
            return this;
        }

        public void into(ImageView view) {
            into(new ImageViewTarget(view));
        }

        /** Shows the placeholder at once, then hands the picture to the target's onResourceReady. */
        public void into(final ImageViewTarget target) {
            if (placeholder != null) {
                target.getView().setImageDrawable(placeholder);
            }
            if (centerCrop) {
                target.getView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode();
                    if (bitmap != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                target.onResourceReady(new ImageDrawable(context.getResources(), bitmap), null);
                            }
                        });
                    }
                }
            }.start();
        }

        Bitmap decode() {
            if (source == null) {
                return null;
            }
            if (source.startsWith("http")) {
                return ImageLoader.fetch(source);
            }
            try {
                if (source.startsWith(ASSET_PREFIX)) {
                    return AssetBitmapLoader.loadBitmap(source.substring(ASSET_PREFIX.length()));
                }
                return BitmapFactory.decodeFile(source.startsWith("file://") ? source.substring(7) : source);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
