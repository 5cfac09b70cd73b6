package unnamed;

import android.widget.ImageView;

/**
 * Where ImageLoader3 puts a loaded picture: an ImageView, with a hook to react when it arrives.
 */
public class ImageViewTarget {
    private final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    public void onResourceReady(ImageDrawable resource, ResourceCallback<? super ImageDrawable> callback) {
        view.setImageDrawable(resource);
    }
}
