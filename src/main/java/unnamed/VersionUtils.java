package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brinedor.ad.ApplicationState;

import java.util.Locale;

/**
 * The app's version and the parameters sent with the online requests.
 */
public class VersionUtils {

    /** Address of one template's info; the id and the request parameters are appended. */
    public static String composeInfoUrl = "https://materials.example/api/index.php?m=ZineMaterial&a=getInfo";

    public static String getVersion() {
        Context context = ApplicationState.getmContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getRequestParams() {
        Locale locale = Locale.getDefault();
        return String.format("os=android&ver=%s&countrycode=%s&langcode=%s", getVersion(), locale.getCountry(),
                locale.getLanguage());
    }

    /**
     * True when the app version is at least the version a resource needs, compared number by
     * number ("1.10" is newer than "1.9"). A part that is not a number throws.
     */
    public static boolean isVersionSupported(String requiredVersion, String appVersion) {
        String[] required = requiredVersion.trim().split("\\.");
        String[] app = appVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(required.length, app.length); i++) {
            int r = i < required.length ? Integer.parseInt(required[i]) : 0;
            int a = i < app.length ? Integer.parseInt(app[i]) : 0;
            if (a != r) {
                return a > r;
            }
        }
        return true;
    }
}
