package unnamed;

/**
 * Hashes the device's MAC address so it can be sent as an anonymous id (MD5, lower-case hex).
 */
public class MacHashUtil {

    public static String hash(String macAddress) {
        return Md5Utils.md5(macAddress == null ? "" : macAddress);
    }
}
