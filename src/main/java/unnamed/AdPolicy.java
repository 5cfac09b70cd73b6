package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.brinedor.ad.ApplicationState;
import com.brinedor.appInfo.FDeviceInfos;

import org.json.JSONObject;

import java.util.Random;

/**
 * When an ad or promotion may be shown. The server's ad switches are kept as JSON under "config"
 * in the "AdPolicy" preferences; with none stored every switch is off.
 */
public class AdPolicy {

    private static final String PREFS = "AdPolicy";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_LAST_SHOWN = "lastShown";
    private static final long DAY = 24L * 3600 * 1000;

    private static JSONObject config = new JSONObject();
    private static final Random random = new Random();

    public static JSONObject getConfig(Context context) {
        try {
            String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONFIG, "{}");
            config = new JSONObject(json);
        } catch (Exception e) {
            config = new JSONObject();
        }
        return config;
    }

    /** The user bought "remove ads". */
    public static boolean isAdFree() {
        return ApplicationState.isAdRemoved();
    }

    /** Ads are off: bought away, or switched off by the config ("ad_off"). */
    public static boolean isAdDisabled() {
        return isAdFree() || config.optBoolean("ad_off", false);
    }

    public static boolean isExitDialogDisabled() {
        return config.optBoolean("exit_off", false);
    }

    /**
     * True from skipDays after the app's last update on; a durationDays above 0 ends it that many
     * days later.
     */
    public static boolean checkUpdatePeriod(Context context, int skipDays, int durationDays) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long since = System.currentTimeMillis() - info.lastUpdateTime;
            if (since < skipDays * DAY) {
                return false;
            }
            return durationDays <= 0 || since < (skipDays + durationDays) * DAY;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * True when at least intervalMs have passed since the last time this said true; saying true
     * counts as showing.
     */
    public static boolean isIntervalPassed(Context context, long intervalMs) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - sp.getLong(KEY_LAST_SHOWN, 0) < intervalMs) {
            return false;
        }
        sp.edit().putLong(KEY_LAST_SHOWN, now).apply();
        return true;
    }

    /** The app has been opened at least minTimes times. */
    public static boolean checkOpenTimes(Context context, int minTimes) {
        return FDeviceInfos.getOpenTimes(context) >= minTimes;
    }

    /** True in percent of the calls. */
    public static boolean checkShowPercent(Context context, int percent) {
        return random.nextInt(100) < percent;
    }
}
