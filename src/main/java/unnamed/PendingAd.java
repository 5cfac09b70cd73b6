package unnamed;

/**
 * An ad slot of the share page waiting to be shown: its placement key and the loaded ad.
 */
public class PendingAd {
    public String posKey;
    public Object ad;
}
