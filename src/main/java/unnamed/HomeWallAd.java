package unnamed;

/**
 * A loaded home-wall ad: its picture and the URL its click opens.
 */
public class HomeWallAd {
    public String imageUrl;
    public String actionUrl;
}
