package unnamed;

/**
 * Whether the template preview may start a share. WeChat, the only share-to-unlock target of the
 * download page, is never installed here (its SDK is a stand-in), so it is not.
 */
public class ShareSupport {
    public static boolean isSupported() {
        return false;
    }
}
