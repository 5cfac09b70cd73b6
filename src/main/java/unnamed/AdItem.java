package unnamed;

/**
 * A big-picture ad of the save page: picture, title, text and the URL its tap opens.
 */
public class AdItem {
    public String imageUrl;
    public String title;
    public String description;
    public String clickUrl;
}
