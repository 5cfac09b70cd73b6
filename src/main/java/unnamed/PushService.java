/*
 * Contract for registering push with a URL, reading the token, and reporting an apk flag.
 */
package unnamed;

import android.content.Context;

public interface PushService {

    void registerPush(Context context, String pushUrl);

    String getToken(Context context);

    boolean isGoogleApk();
}
