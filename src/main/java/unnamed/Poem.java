package unnamed;

/**
 * A "poem of the day": a saying, its author and the picture shown with it.
 */
public class Poem {
    public final String text;
    public final String author;
    public final int imageRes;

    public Poem(String text, String author, int imageRes) {
        this.text = text;
        this.author = author;
        this.imageRes = imageRes;
    }
}
