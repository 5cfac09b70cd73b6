package unnamed;

/**
 * A width and height pair in pixels (collage canvas sizing).
 */
public class ViewSize {

    private final int width;
    private final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
