package unnamed;

import com.brinedor.ad.ApplicationState;
import com.brinedor.appInfo.FDeviceInfos;

/**
 * The app's version and the parameters sent with the online requests.
 */
public class VersionUtils {

    /** Address of one template's info; the id and the request parameters are appended. */
    public static String composeInfoUrl = "https://materials.example/api/index.php?m=ZineMaterial&a=getInfo";

    public static String getVersion() {
        return FDeviceInfos.getVersionName(ApplicationState.getmContext());
    }

    public static String getRequestParams() {
        return String.format("os=android&ver=%s&countrycode=%s&langcode=%s", getVersion(), FDeviceInfos.getCountryCode(),
                FDeviceInfos.getLanguageCode());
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
