package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings ("config" preferences), loaded once when the process starts. */
public class AppConfigLoader {
    public final SharedPreferences preferences;

    private AppConfigLoader(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static AppConfigLoader load(Context context) {
        return new AppConfigLoader(context.getSharedPreferences("config", Context.MODE_PRIVATE));
    }
}
