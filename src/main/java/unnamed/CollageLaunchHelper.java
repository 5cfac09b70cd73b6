package unnamed;

import android.content.Context;

/** Hook the home screen calls when the user starts a collage; nothing in this version listens. */
public class CollageLaunchHelper {
    private static CollageLaunchHelper instance;

    public static synchronized CollageLaunchHelper getInstance() {
        if (instance == null) {
            instance = new CollageLaunchHelper();
        }
        return instance;
    }

    public void onCollageStarted(Context context, Object source) {
    }
}
