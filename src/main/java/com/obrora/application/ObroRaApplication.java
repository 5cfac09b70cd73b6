/*
 * Sets up process-wide services when the app process starts and holds static state that its
 * screens share, such as compose templates, location fixes and device memory info.
 * attachBaseContext runs before onCreate, and onCreate then works through SDK, crash-reporting and
 * analytics setup. Most steps sit in their own try block, so one failing step does not stop the
 * others. The main block sets the singleton, the memory class, the image loader and the ad
 * resources, and a final block loads the app configuration. The Parcelable methods carry no state.
 */
package com.obrora.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.FotoCustomReport;
import com.brinedor.ad.NativeAdWrapper;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.adbuttonlib.TAdButtonGroup;
import com.brinedor.appInfo.FDeviceInfos;
import com.brinedor.autowakeup.LocalPushHelpr;
import com.brinedor.autowakeup.TestService;
import com.brinedor.inapppay.R;
import com.obrora.activity.ObroRaActivity;
import com.obrora.activity.PhotoShareActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoadResult;
import unnamed.AdResourceConfig;
import unnamed.AdVariantFacade;
import unnamed.AppConfigLoader;
import unnamed.CrashReporter;
import unnamed.DensityUtil;
import unnamed.DeviceModelChecker;
import unnamed.MultiDexHelper;

public class ObroRaApplication extends Application implements Parcelable {
    private static ObroRaApplication instance;
    public static boolean isLowMemoryDevice;
    /**
     * Per-app heap limit in megabytes, as reported by ActivityManager; set once in onCreate.
     */
    public static int memoryClass;
    public static Bitmap cachedBitmap;
    public static Context appContext;
    public static boolean initialized = false;
    public static AdLoadResult composeSettings = new AdLoadResult();
    public static TPhotoComposeInfo composeInfo = new TPhotoComposeInfo();
    /**
     * Stays null if AppConfigLoader.load throws in onCreate.
     */
    public static AppConfigLoader appConfig;
    /** The template picked in a library screen, handed to the download and compose screens. */
    public static TPhotoComposeInfo selectedInfo = new TPhotoComposeInfo();
    /** Last location fix of the magazine screens. */
    public static Geometry geometry = new Geometry();
    /** Last location fix of the album screens. */
    public static AdLoadResult locationInfo = new AdLoadResult();
    public static boolean haveRequestLocation = false;
    public static boolean hasLocation = false;
    /** When set, the album photo selector closes instead of waiting for the compose result. */
    public static boolean finishAfterCompose = false;

    /**
     * Null until setShareInfos is called, so getShareInfos returns null before then.
     */
    private List<TPhotoComposeInfo> composeInfos = null;

    /** The templates of the online group being shown, handed from the type list to its page. */
    public List<TPhotoComposeInfo> getShareInfos() {
        return composeInfos;
    }

    public void setShareInfos(List<TPhotoComposeInfo> infos) {
        composeInfos = infos;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // This runs in attachBaseContext, which the platform calls before onCreate, so the helper
        // is in place before any onCreate code runs.
        MultiDexHelper.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        FDeviceInfos.setDebugMode(false);
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Assigned before the main try block, because that block passes appContext to several
        // SDKs.
        appContext = this.getApplicationContext();

        try {
            FDeviceInfos.collectDeviceInfo(getApplicationContext());
        } catch (Throwable ignore) {
        }

        try {
            // The NDK reporter is added only on API level 15 and above. If loading its native part
            // fails with UnsatisfiedLinkError, reporting is set up again with the Java reporter
            // alone; any other Throwable is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                CrashReporter.init(this, new Crashlytics(), new CrashlyticsNdk());
            } else {
                CrashReporter.init(this, new Crashlytics());
            }
        } catch (final UnsatisfiedLinkError e) {
            // NDK crash reporting unavailable, fall back to the Java reporter only
            CrashReporter.init(this, new Crashlytics());
        } catch (Throwable ignore) {
        }

        try {
            FotoCustomReport.CheckIfNewUserAtVeryStart(getApplicationContext());
        } catch (Throwable ignore) {
        }

        AdVariantFacade.startAds(getApplicationContext());
        try {
            // Class.forName loads and initialises AsyncTask's class on the thread running
            // onCreate; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        try {

            ApplicationState.init(appContext, true, "SplashScreenActivity", "ObroRaActivity");

            ApplicationState.setGoogleApkState(true);

            // The singleton is set only after the two ApplicationState calls succeed; if either
            // throws, getInstance keeps returning null.
            instance = this;

            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");


            LocalPushHelpr.init(getApplicationContext(), ObroRaActivity.class, getString(R.string.app_name), com.obrora.activity.R.drawable.icon, com.obrora.activity.R.drawable.notify_small_icon);

            ActivityManager am = ((ActivityManager) getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE));
            int amclass = am.getMemoryClass();
            memoryClass = amclass;
            // For example, a memory class of 32 marks the device as low-memory, while 48 does not.
            isLowMemoryDevice = memoryClass <= 32;

            // needRefresh is only ever set to true here, never cleared; the flag is written
            // synchronously with commit.
            if(DeviceModelChecker.getInstance().needsRefresh(Build.MODEL)){
                SharedPreferences sharedPreferences  = appContext.getSharedPreferences("isNewphotoAlbumStyle", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("needRefresh",true);
                editor.commit();
            }

            TAdButtonGroup.isGoogleApk = true;

            FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
            FlurryAgent.setReportLocation(false);



            this.initImageLoader(appContext);

            ArrayList deepLinkActivities = new ArrayList();
            deepLinkActivities.add(ObroRaActivity.class);
            deepLinkActivities.add(PhotoShareActivity.class);
            NativeAdWrapper.initNativeSDK(appContext,deepLinkActivities);
            if(DensityUtil.isChineseLocale()){
                AdResourceConfig.defaultAdRes = com.obrora.activity.R.drawable.gr_defaultad;
            }else{
                AdResourceConfig.defaultAdRes = com.obrora.activity.R.drawable.gr_defaultad_en;
            }
            AdResourceConfig.splashAdRes = com.obrora.activity.R.drawable.bg_splash_ad;
            AdResourceConfig.iconBgRes = com.brinedor.inapppay.R.drawable.icon_white_circle_bg;
            AdResourceConfig.adBgColor = Color.WHITE;
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }

        try{
            TestService.testParams(appContext);
            // Setting the property again here covers the case where the main block threw before
            // reaching its own call.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            appConfig = AppConfigLoader.load(appContext);
        }catch (Exception e){
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }
    }



    /**
     * Returns null before onCreate has run, or if the main block threw before assigning the
     * instance.
     */
    public static ObroRaApplication getInstance(){
        return instance;
    }
    public static boolean isLowMemoryDevice() {
        return isLowMemoryDevice;
    }



    public void initImageLoader(Context context) {

        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). Each image is kept in memory
        // at one size only. Disk cache files are named by an MD5 of the image URI, and the disk
        // cache is capped at 10 MB (10,485,760 bytes). LIFO order makes the most recently
        // requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)

                .threadPriority(Thread.NORM_PRIORITY - 2)

                .denyCacheImageMultipleSizesInMemory()

                .diskCacheFileNameGenerator(new Md5FileNameGenerator())

                .diskCacheSize(10 * 1024 * 1024)

                .tasksProcessingOrder(QueueProcessingType.LIFO)


                .build();

        ImageLoader.getInstance().init(config);

    }

    public static boolean isSmallLayout(Context context) {
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size bits, so the result
        // is true only for the small screen-size class.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }


    /** A location as latitude and longitude in degrees. */
    public static class Geometry {
        private double locationLat;
        private double locationLon;

        public void setLocationLat(double locationLat) {
            this.locationLat = locationLat;
        }

        public void setLocationLon(double locationLon) {
            this.locationLon = locationLon;
        }

        public double getLocationLat() {
            return locationLat;
        }

        public double getLocationLon() {
            return locationLon;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
