package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinedor.ad.ApplicationState;

/**
 * Notices when the app's data moves to another device model (a restored backup), so settings
 * tied to the device can be refreshed.
 */
public class DeviceModelChecker {

    private static DeviceModelChecker instance;

    public static synchronized DeviceModelChecker getInstance() {
        if (instance == null) {
            instance = new DeviceModelChecker();
        }
        return instance;
    }

    /**
     * Records the model; true when a different model was recorded before (not on the first run).
     */
    public boolean needsRefresh(String model) {
        SharedPreferences prefs = ApplicationState.getmContext().getSharedPreferences("DeviceModelChecker", Context.MODE_PRIVATE);
        String last = prefs.getString("model", null);
        prefs.edit().putString("model", model).commit();
        return last != null && !last.equals(model);
    }
}
