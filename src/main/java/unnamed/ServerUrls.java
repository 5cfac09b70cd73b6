/*
 * Builds the request URLs for the material, timestamp, local-tag and ad-recommendation services,
 * and decides whether the screen counts as large. Each URL builder picks its host the same way: a
 * default host, a second host when the country code is CN, and a third host for test devices,
 * which also get a fotouuid query parameter. The host, app version, country, language and
 * preferred language are then filled into a format template, and the result goes through
 * TServiceUrls.rebase.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.brinedor.appInfo.FDeviceInfos;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.obrora.application.ObroRaApplication;

public class ServerUrls {
    /**
     * These key names share one prefix. They are public and not final, so any code can reassign
     * them.
     */
    public static String keyRid = "SaveInstaceString_rid";

    public static String keyVersion = "SaveInstaceString_version";

    public static String keyImageCount = "SaveInstaceString_imageCount";

    public static String keyPreviewUrl = "SaveInstaceString_previewUrl";

    public static String keyOtherAppId = "SaveInstaceString_otherAppId";

    public static String keyNeedReviewing = "SaveInstaceString_needReviewing";

    public static String keyZipUrl = "SaveInstaceString_zipUrl";

    public static String getMaterialListUrl() {
        String MainUrl = "mirror-a.example";
        // The host is chosen from DensityUtil's country code, compared without regard to case,
        // while the countrycode query value comes from FDeviceInfos.getCountryCode.
        boolean iscn = DensityUtil.getCountryCode().equalsIgnoreCase("CN");

        if (iscn) {
            MainUrl = "mirror-b.example";
        }

        String urlstr = "http://%s/home/ZineMaterial/getMaterialList/?os=android&appid=YOUR_APP_ID&ver=%s&countrycode=%s&langcode=%s&prelang=%s";

        // The test-device check runs after the CN choice, so on a test device it overrides both
        // hosts.
        if (FDeviceInfos.isTestDevice(ObroRaApplication.appContext)) {
            MainUrl = "origin.example";
            // The parameter is appended before formatting, so it becomes part of the template.
            // Text without % specifiers passes through format unchanged.
            urlstr += "&fotouuid=YOUR_DEVICE_UUID";
        }

        String versionstr = FDeviceInfos.getAppVersion(ObroRaApplication.getInstance().getApplicationContext());

        String countrycode = FDeviceInfos.getCountryCode();
        String langcode = FDeviceInfos.getLanguageCode();
        String podcode = FDeviceInfos.getPreferredLanguage();

        // The arguments fill the %s slots in order: host, version, country, language and preferred
        // language.
        urlstr = String.format(urlstr, MainUrl, versionstr, countrycode, langcode, podcode);
        return TServiceUrls.rebase(urlstr);
    }

    public static String getPasterMaterialListUrl() {
        String MainUrl = "mirror-a.example";
        boolean iscn = DensityUtil.getCountryCode().equalsIgnoreCase("CN");

        if (iscn) {
            MainUrl = "mirror-b.example";
        }

        String urlstr = "http://%s/home/PasterMaterial/getMaterialList/?os=android&appid=YOUR_APP_ID&ver=%s&countrycode=%s&langcode=%s&prelang=%s";

        if (FDeviceInfos.isTestDevice(ObroRaApplication.appContext)) {
            MainUrl = "origin.example";
            // This builder sends the device's own uuid, read through FDeviceInfos.getUuid.
            String uuidstr = FDeviceInfos.getUuid(ObroRaApplication.appContext);
            urlstr += ("&fotouuid=" + uuidstr);
        }

        String versionstr = FDeviceInfos.getAppVersion(ObroRaApplication.getInstance().getApplicationContext());

        String countrycode = FDeviceInfos.getCountryCode();
        String langcode = FDeviceInfos.getLanguageCode();
        String podcode = FDeviceInfos.getPreferredLanguage();

        urlstr = String.format(urlstr, MainUrl, versionstr, countrycode, langcode, podcode);
        return TServiceUrls.rebase(urlstr);
    }

    public static String getMaterialsUrl() {
        String MainUrl = "mirror-a.example";
        boolean iscn = DensityUtil.getCountryCode().equalsIgnoreCase("CN");

        if (iscn) {
            MainUrl = "mirror-b.example";
        }

        String urlstr = "http://%s/home/ZineMaterial/getMaterials/?recommendation=1&os=android&appid=YOUR_APP_ID&ver=%s&countrycode=%s&langcode=%s&prelang=%s";

        if (FDeviceInfos.isTestDevice(ObroRaApplication.appContext)) {
            MainUrl = "origin.example";
            urlstr += "&fotouuid=YOUR_DEVICE_UUID";
        }

        // This builder and getAdRecommendUrl read the version through
        // ObroRaApplication.appContext. The other builders use
        // getInstance().getApplicationContext().
        String versionstr = FDeviceInfos.getAppVersion(ObroRaApplication.appContext);

        String countrycode = FDeviceInfos.getCountryCode();
        String langcode = FDeviceInfos.getLanguageCode();
        String podcode = FDeviceInfos.getPreferredLanguage();

        urlstr = String.format(urlstr, MainUrl, versionstr, countrycode, langcode, podcode);
        return TServiceUrls.rebase(urlstr);
    }

    public static String getTimestampUrl() {
        String MainUrl = "mirror-a.example";
        boolean iscn = DensityUtil.getCountryCode().equalsIgnoreCase("CN");

        if (iscn) {
            MainUrl = "mirror-b.example";
        }

        String urlstr = "http://%s/home/ZineMaterial/getTimestamp/?recommendation=1&os=android&appid=YOUR_APP_ID&ver=%s&countrycode=%s&langcode=%s&prelang=%s";

        if (FDeviceInfos.isTestDevice(ObroRaApplication.appContext)) {
            MainUrl = "origin.example";
            String uuidstr = FDeviceInfos.getUuid(ObroRaApplication.appContext);
            urlstr += ("&fotouuid=" + uuidstr);
        }

        String versionstr = FDeviceInfos.getAppVersion(ObroRaApplication.getInstance().getApplicationContext());

        String countrycode = FDeviceInfos.getCountryCode();
        String langcode = FDeviceInfos.getLanguageCode();
        String podcode = FDeviceInfos.getPreferredLanguage();

        urlstr = String.format(urlstr, MainUrl, versionstr, countrycode, langcode, podcode);
        return TServiceUrls.rebase(urlstr);
    }

    public static String getLocalTagsUrl() {
        String MainUrl = "mirror-a.example";
        boolean iscn = DensityUtil.getCountryCode().equalsIgnoreCase("CN");

        if (iscn) {
            MainUrl = "mirror-b.example";
        }

        // This template has no langcode, so it has four slots: host, version, country and
        // preferred language.
        String urlstr = "http://%s/home/ZineMaterial/getLocalTags/?os=android&appid=YOUR_APP_ID&ver=%s&countrycode=%s&prelang=%s";

        if (FDeviceInfos.isTestDevice(ObroRaApplication.appContext)) {
            MainUrl = "origin.example";
            String uuidstr = FDeviceInfos.getUuid(ObroRaApplication.appContext);
            urlstr += ("&fotouuid=" + uuidstr);
        }

        String versionstr = FDeviceInfos.getAppVersion(ObroRaApplication.getInstance().getApplicationContext());

        String countrycode = FDeviceInfos.getCountryCode();
        String podcode = FDeviceInfos.getPreferredLanguage();

        urlstr = String.format(urlstr, MainUrl, versionstr, countrycode, podcode);
        return TServiceUrls.rebase(urlstr);
    }

    /**
     * A screen is large only when its width plus height is at least 1280 px, the layout is not
     * small, and the app is not ad-free. For example, 720×1280 sums to 2000 and passes, 480×800
     * sums to exactly 1280 and passes, and 320×480 sums to 800 and fails.
     */
    public static boolean isLargeScreen(Context context) {
        boolean isSmallScreen = ObroRaApplication.isSmallLayout(context);

        boolean isLargeScreen1280X720;
        DisplayMetrics dm = new DisplayMetrics();
        dm = ObroRaApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;

        // width plus height is at least 1280
        isLargeScreen1280X720 = (mScreenWidth + mScreenHeight) >= (1280);
        // All three conditions must hold.
        return isLargeScreen1280X720 && !isSmallScreen && !AdFreeChecker.isAdFree();

    }


    public static String getAdRecommendUrl(){
        String baseUrl1 = "mirror-a.example";
        boolean iscn = DensityUtil.getCountryCode().equalsIgnoreCase("CN");

        if (iscn) {
            baseUrl1 = "mirror-b.example";
        }

        // Here the app id is a format argument, so six values fill this template in order: host,
        // app id, version, country, language and preferred language.
        String serviceUrl = "http://%s/advertise/recommend2/v1/?os=android&appid=%s&ver=%s&countrycode=%s&langcode=%s&prelang=%s";

        if (FDeviceInfos.isTestDevice(ObroRaApplication.appContext)) {
            // As in the material builders, a test device gets this host whatever the country, and
            // a fotouuid parameter is added to the template.
            baseUrl1 = "origin.example";
            serviceUrl += "&fotouuid=YOUR_RECOMMEND_DEVICE_UUID";
        }

        String appId = "YOUR_RECOMMEND_APP_ID";
        String appVersion = FDeviceInfos.getAppVersion(ObroRaApplication.appContext);

        String countrycode = FDeviceInfos.getCountryCode();
        String langcode = FDeviceInfos.getLanguageCode();
        String podcode = FDeviceInfos.getPreferredLanguage();
        String urlstr = String.format(serviceUrl, baseUrl1, appId, appVersion, countrycode, langcode, podcode);
        return  TServiceUrls.rebase(urlstr);
    }
}
