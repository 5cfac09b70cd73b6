package unnamed;

import java.io.IOException;

/**
 * Stand-in for the QQ photo-post client: QQ is not reachable from this app, so a post fails with
 * an IOException.
 */
public class QqShareClient {

    public String postImage(QqShareParams params, String format, String content, String clientIp,
                            String longitude, String latitude, byte[] image) throws IOException {
        throw new IOException("QQ is not available");
    }

    public String postImage(QqShareParams params, String format, String content, String clientIp,
                            String imagePath) throws IOException {
        throw new IOException("QQ is not available");
    }
}
