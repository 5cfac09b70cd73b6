package unnamed;

/**
 * Result of ImageLoader.load.
 */
public interface ImageLoadListener {
    void imageLoadComplete();

    void imageLoadFailed();
}
