package unnamed;

/**
 * Base64 text of bytes (for the OAuth signature).
 */
public class Base64Encoder {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
