package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the stored QQ sign-in from the app's settings (empty when never signed in).
 */
public class QqAuthHelper {
    public static QqAuthInfo getAuthInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.calmedex.android.CalmedexSetting", Context.MODE_PRIVATE);
        return new QqAuthInfo(prefs.getString("com.calmedex.android.weibo.qq_token", null),
                prefs.getString("com.calmedex.android.weibo.qq_openid", null));
    }
}
