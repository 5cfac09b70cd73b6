/*
 * Shows the preview of one online layout resource, gates and starts its download, then sends the
 * user on to photo selection. The resource is the shared ObroRaApplication.selectedInfo object,
 * read in onCreate and again in onResume, with its fields refilled from the saved bundle after
 * recreation. Pressing Download runs btnDownloadClicked's checks in order (client version, rating
 * prompt, companion-app prompt, WeChat share prompt); a prompt or a failed version check returns
 * early, and only when none does is the shared compose manager asked to download. A share-success
 * broadcast starts the same download directly. The manager reports back through downloadFailed and
 * downloadFinished, which close the progress dialog and then re-enable Download, show Apply, or
 * open photo selection.
 */
package com.obrora.activity.online;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageCache.ImageCacheParams;
import com.brinedor.comlib.util.ImageWorker;
import com.brinedor.global.TGlobalVar;
import com.brinedor.share.WeChatShareAssistant;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obrora.activity.R;
import com.obrora.activity.SysConfig;
import unnamed.AppDataManager;
import unnamed.DensityUtil;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationDelegate;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.utility.sys.WebViewDetected;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Acts as the ad listener for the interstitial and as the operation delegate of the compose
 * manager; only the two download-result callbacks do any work.
 */
@SuppressLint("InlinedApi")
public class MainDownloadActivity extends FragmentActivity implements AdListener , TOnlineResOperationDelegate {
    //专辑资源id
    public static final String SelectedComposeInfoResId = "SelectedComposeInfoResId";
    //保存状态用的键
    public static String SaveInstaceString_rid = "SaveInstaceString_rid";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; a key changed in one
     * place must change in the other, or restored fields fall back to the bundle defaults (0,
     * null, false).
     */
    public static String SaveInstaceString_version = "SaveInstaceString_version";
    public static String SaveInstaceString_imageCount = "SaveInstaceString_imageCount";
    public static String SaveInstaceString_previewUrl = "SaveInstaceString_previewUrl";
    public static String SaveInstaceString_otherAppId = "SaveInstaceString_otherAppId";
    public static String SaveInstaceString_needReviewing = "SaveInstaceString_needReviewing";

    /**
     * Holds a reference to ObroRaApplication.selectedInfo, not a copy, so restoring fields in
     * onCreate writes into that shared object.
     */
    private TPhotoComposeInfo downloadInfo;
    /**
     * Filled lazily by getMagComposeManager; read it through that method so the delegate is set.
     */
    private TPhotoMagComposeManager magComposeManager;

    /**
     * Stays null until the share branch of btnDownloadClicked runs; shareToWeChat and the
     * background thread in setBitmapByUrl rely on it being set there first.
     */
    private WeChatShareAssistant wxShare;

    /**
     * At most one dialog is tracked; hideDialog nulls it so showDialog can build a fresh one.
     */
    private ProgressDialog processDlg;
    private ImageView mImageView;
    private DownloadImageWorker mImageFetcher;
    private ProgressBar downloadProgressBar;
    private Button btnDownload;
    private Button btnApply;

    private String TAG = "MainDownloadActivity";
    private AdView adView;
    /**
     * Stays null on small layouts or when the WebView check fails, so every use must null-check
     * it.
     */
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main_download_activity);

        Button btnBack = (Button) findViewById(R.id.back_btn);
        btnBack.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                backBtnClicked(v);
            }
        });

        // Small layouts drop the banner and create no ads at all, which also leaves interstitial
        // null.
        if (ObroRaApplication.isSmallLayout(this)) {
            RelativeLayout banerLayout = (RelativeLayout) findViewById(R.id.bannerContainerID);
            if (banerLayout != null) {
                banerLayout.setVisibility(View.GONE);
            }
        }
        else if (! WebViewDetected.isWebViewProbablyCorrupt(this)){
            // Ads are only built when the WebView check passes.
            FotoAdFactory.createAdBanner(this,findViewById(android.R.id.content));
            interstitial = FotoAdFactory.createObroraInterstitial(this, this);
        }

        // If nothing is selected this is null: no preview loads, and Apply and Download do nothing
        // because both check it.
        downloadInfo = ObroRaApplication.selectedInfo;

        // The bundle is ignored when selectedInfo is null, since there is no object to copy the
        // saved fields into.
        if (savedInstanceState != null && downloadInfo != null)
        {

            downloadInfo.resId = savedInstanceState.getInt(SaveInstaceString_rid);
            downloadInfo.previewUrl = savedInstanceState.getString(SaveInstaceString_previewUrl);
            downloadInfo.imageCount = savedInstanceState.getInt(SaveInstaceString_imageCount);
            downloadInfo.otherAppStoreId = savedInstanceState.getString(SaveInstaceString_otherAppId);
            downloadInfo.version = savedInstanceState.getString(SaveInstaceString_version);
            downloadInfo.needReviewing = savedInstanceState.getBoolean(SaveInstaceString_needReviewing);

        }

        Log.v(TAG , TAG + " onCreate");
        downloadProgressBar = (ProgressBar)findViewById(R.id.downloadProgressBar);
        mImageView = (ImageView)findViewById(R.id.imageView);
        mImageView.setScaleType(ScaleType.FIT_CENTER);
        btnApply = (Button)findViewById(R.id.btn_apply);

        btnApply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (downloadInfo != null)
                    btnApplyClickByInfo(downloadInfo);
            }
        });
        btnDownload = (Button)findViewById(R.id.btn_down);
        btnDownload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btnDownloadClicked();
            }
        });

        // Must run after downloadInfo is assigned, because the worker takes its target size from
        // downloadInfo's width and height.
        mImageFetcher = getImageWorker();

        // The whole info object goes to the worker, not the URL, so the worker reads the URL
        // itself.
        if (downloadInfo != null && downloadInfo.previewUrl != null)
        {
            Log.v(TAG , TAG +" preViewUrl : " + downloadInfo.previewUrl);
            mImageFetcher.loadImage(downloadInfo, mImageView);
        }
        else
        {
            Log.v(TAG , TAG +" preViewUrl : is null");
        }

        // A successful share is the unlock: the receiver starts the same download as the last step
        // of btnDownloadClicked, skipping the other checks.
        mBroadcastReceiver = (BroadcastReceiver) new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String filter = intent.getAction();

                if (filter!=null && filter.equalsIgnoreCase("ACTION_MAG_MATERIAL_SHARETOWECHAT")) {
                    // A missing extra counts as failure, so no download starts.
                    boolean isShareSucceed = intent.getBooleanExtra("sharesucceed", false);

                    if (isShareSucceed && getMagComposeManager()!=null && downloadInfo!=null) {
                        // Show loading dialog
                        if (MainDownloadActivity.this != null) {
                            showDialog(getApplicationContext().getResources().getString(R.string.downloading));
                        }

                        getMagComposeManager().downloadRes(downloadInfo);
                        // Disabling the button blocks a second request until downloadFailed
                        // re-enables it.
                        btnDownload.setEnabled(false);
                        mImageView.setBackgroundResource(android.R.color.white);
                        downloadProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        // Registered once per onCreate and unregistered in onDestroy.
        onRegisterReceiver();
    }

    /**
     * The null initializer runs when the object is constructed, before onCreate, so it does not
     * clear the receiver assigned there.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    protected void onRegisterReceiver() {
        // The action is matched exactly here; the receiver then compares it again without case.
        IntentFilter iF = new IntentFilter();
        iF.addAction("ACTION_MAG_MATERIAL_SHARETOWECHAT");
        registerReceiver(mBroadcastReceiver, iF);
    }

    public void displayInterstitial() {
        // Shows the interstitial only once it has loaded; otherwise the call does nothing.
        if (interstitial!=null && interstitial.isReady()) {
            FotoAdFactory.displaySpecialObroraInterstitial(this, interstitial);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG , TAG +" onPause");

        /**
         * 友盟统计 sdk 调用
         */
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        /**
         * FlurryAgent  sdk 调用
         */
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        /**
         * FlurryAgent  sdk 调用
         */
        FlurryAgent.onEndSession(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG , TAG +" onResume");

        // Re-read on every resume so a selection changed while paused is used by the buttons and
        // receiver; the preview image is not reloaded.
        downloadInfo = ObroRaApplication.selectedInfo;
        if (ObroRaApplication.selectedInfo == null)
        {
            Log.v(TAG , TAG +" onResume selectedInfo is null");
        }

        /**
         * 友盟统计 sdk 调用
         */
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onDestroy() {
        // Dismissing the progress dialog here keeps it from outliving the activity window.
        hideDialog();

        // Nulling after unregistering stops a second unregister, which would throw
        // IllegalArgumentException.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        if (adView != null){
            adView.stopLoading();
            adView = null;
        }

        if (mImageView!=null) {
            // Cancels any pending load for this view and drops its drawable so the bitmap is no
            // longer held by the view.
            ImageWorker.cancelWork(mImageView);
            mImageView.setImageDrawable(null);   //important to destroy
        }

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a resource, matching the restore, which also needs one.
        if (downloadInfo != null)
        {
            outState.putInt(SaveInstaceString_rid, downloadInfo.resId);
            outState.putString(SaveInstaceString_version, downloadInfo.version);
            outState.putInt(SaveInstaceString_imageCount, downloadInfo.imageCount);
            outState.putString(SaveInstaceString_previewUrl, downloadInfo.previewUrl);
            outState.putInt(SaveInstaceString_imageCount, downloadInfo.imageCount);
            outState.putString(SaveInstaceString_otherAppId, downloadInfo.otherAppStoreId);
            outState.putBoolean(SaveInstaceString_needReviewing, downloadInfo.needReviewing);

        }
    }
    public void backBtnClicked(View view)
    {
        goBack();
    }

    /**
     * Takes the global manager once and makes this activity its delegate, so its download results
     * reach downloadFailed and downloadFinished here.
     */
    public TPhotoMagComposeManager getMagComposeManager() {
        if (magComposeManager == null) {
            magComposeManager = TGlobalVar.instance().magComposeManager();
            magComposeManager.setoperationDelegate(this);
        }
        return magComposeManager;
    }

    public TPhotoComposeInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Back press and the back button share this path: close the top fragment if any are stacked,
     * else leave the screen.
     */
    public void goBack() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Pops by the id of the top entry with INCLUSIVE, so exactly that entry goes; with
            // three entries, index 2 is removed and two remain.
            fm.popBackStack(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.commitAllowingStateLoss();
        } else {
            finish();

            // A transition override takes effect only when called right after finish.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            System.gc();
        }
    }

    /**
     * Needs a non-null downloadInfo; passes its id and image count so the selector knows what to
     * fill.
     */
    public void goChoosePhotos() {
        Intent intent = new Intent(this, InstaPhotoSelectorActivity.class);
        intent.putExtra(SelectedComposeInfoResId, downloadInfo.resId);
        intent.putExtra("SelectedComposeInfoImageCount", downloadInfo.imageCount);
        startActivity(intent);
        Log.v(TAG ,TAG+ "goChoosePhotos 1 " );


        // Finishing means Back from the selector does not return to this screen.
        finish();
        Log.v(TAG ,TAG+ "goChoosePhotos 2 " );

    }

    /**
     * 对话框
     * @param str
     */
    protected void showDialog(String str) {
        // While a dialog is showing, a new call keeps it and its old message rather than stacking
        // a second one.
        if (processDlg == null || !processDlg.isShowing()) {
            processDlg = ProgressDialog.show(this, "", str);
        }
    }

    protected void hideDialog() {
        if (processDlg != null && processDlg.isShowing()) {
            processDlg.dismiss();
            processDlg = null;
        }
    }

    /**
     * Built once; later calls return the same worker.
     */
    private DownloadImageWorker getImageWorker() {
        if (mImageFetcher == null) {
            ImageCacheParams cacheParams = new ImageCacheParams(getApplicationContext(), ImageCache.DISKCACHEDIR);
            // Memory cache is 5% of the app's memory, and the disk cache is switched on.
            cacheParams.setMemCacheSizePercent(0.05f); // Set memory cache to 5% of app memory

            cacheParams.diskCacheEnabled = true;

            // 320x320 is used only with no resource; otherwise the casts truncate, so a width of
            // 640.9 becomes 640.
            int width = 320;
            int height = 320;
            if (downloadInfo != null) {
                height = (int) downloadInfo.height;
                width = (int)downloadInfo.width;
            }

            mImageFetcher = new DownloadImageWorker(this, width, height);
            mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        }
        return mImageFetcher;
    }

    /**
     * Same hand-off as goChoosePhotos but for the given info; the current screen finishes so Back
     * skips it.
     */
    private void btnApplyClickByInfo(TPhotoComposeInfo info) {
        Intent intent = new Intent();

        intent.setClass(this, InstaPhotoSelectorActivity.class);
        intent.putExtra(SelectedComposeInfoResId, info.resId);
        intent.putExtra("SelectedComposeInfoImageCount", info.imageCount);
        startActivity(intent);

        finish();
    }

    /**
     * Checks run in a fixed order, and each one that shows a dialog or toast returns, so the
     * download only starts once all of them let it through.
     */
    public void btnDownloadClicked() {
        if(downloadInfo != null)
        {
            try {
                // Reads the installed client's version name to compare with the version the
                // resource demands.
                String clientVer = ObroRaApplication.appContext.getPackageManager().getPackageInfo("com.obrora.activity", 0).versionName;
                // The check runs only when the resource names a non-empty version.
                if (downloadInfo.version!= null && downloadInfo.version.length() > 0 && clientVer != null) {
                    Log.v(TAG , TAG + " downloadInfo version:" + downloadInfo.version);
                    Log.v(TAG , TAG + " client version:" + clientVer);
                    try {
                        // A false result shows the update toast and stops; an exception from the
                        // comparison is swallowed and the flow goes on to the next check.
                        boolean versionLatest = TServiceUrls.checkVersionIsLatest(downloadInfo.version, clientVer);
                        if (versionLatest == false) {
                            Toast.makeText(this,
                                    getResources().getString(R.string.online_update_alert),
                                    Toast.LENGTH_SHORT).show();

                            return;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            catch (NameNotFoundException e)
            {
                // A missing package only logs; the rating check still runs.
                e.printStackTrace();
            }

            // Only when the resource asks for review and the user has not yet rated.
            if(downloadInfo.needReviewing && !SysConfig.isfivestarrated())
            {
                int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ObroRaApplication.appContext);
                // Without Play services the prompt is skipped and the flow falls through to the
                // next check.
                if (statusCode == ConnectionResult.SUCCESS)
                {
                    try
                    {
                        Log.v(TAG , TAG + " installed google play store , reviewing");

                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setTitle(getResources().getString(R.string.tip));
                        alert.setMessage(getResources().getString(R.string.five_star_rate));
                        alert.setPositiveButton(getResources().getString(R.string.try_it_now), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                try
                                {
                                    String str = getPackageName();
                                    // The rated flag is set only after startActivity returns; an
                                    // ActivityNotFoundException skips it, and any other exception
                                    // resets it.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str)));
                                    // 记录当前用户已经评价
                                    SysConfig.givefivestarrate();
                                }
                                catch (ActivityNotFoundException e)
                                {

                                }
                                catch (Exception e)
                                {
                                    SysConfig.resetfivestarrate();
                                }
                            }
                        });

                        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        });
                        alert.create().show();
                        // Returns whatever the user picks, so Download must be pressed again
                        // afterwards.
                        return;
                    }catch (Exception e)
                    {
                        return;
                    }
                }
            }

            //查看是否需要推荐安装其他app
            if (downloadInfo.otherAppStoreId != null && !downloadInfo.otherAppStoreId.equalsIgnoreCase("null") && downloadInfo.otherAppStoreId.length() > 0) {
                // Runs only when the companion id is non-null, not the literal "null" and
                // non-empty, and the app is not installed.
                if (!DensityUtil.isAppInstalled(this, downloadInfo.otherAppStoreId)) {

                    String goolgePlayStoreApk = "com.android.vending";
                    String qihooMoblieSafe = "com.qihoo.appstore";

                    Log.v(TAG , TAG + " google play stroe package name:" + goolgePlayStoreApk);
                    Log.v(TAG , TAG + " otherAppStoreId name:" + downloadInfo.otherAppStoreId);

                    // The prompt appears only when one of the two store packages is installed;
                    // otherwise the flow moves on with no prompt.
                    if ((goolgePlayStoreApk != null && DensityUtil.isAppInstalled(this, goolgePlayStoreApk)) || DensityUtil.isAppInstalled(this, qihooMoblieSafe)) {
                        Log.v(TAG , TAG + " installed google play store , down other App");

                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setTitle(getResources().getString(R.string.tip));
                        alert.setMessage(getResources().getString(R.string.down_other_app));
                        alert.setPositiveButton(getResources().getString(R.string.download_now), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                try
                                {
                                    // Opens the store page for the companion app.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + downloadInfo.otherAppStoreId)));
                                }
                                catch (ActivityNotFoundException e)
                                {

                                }
                                catch (Exception e)
                                {

                                }
                            }
                        });

                        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        });
                        alert.create().show();
                        // Stops the download; the user presses Download again after installing.
                        return;
                    } else {
                        Log.v(TAG , TAG + " not installed  google play store or 360");

                    }
                }
            }

            // Share gate: applies only when the resource needs sharing and has share info, and
            // only if WeChat is installed; otherwise the download starts directly.
            if (downloadInfo.needSharing && downloadInfo.wxdlShareInfo != null)
            {
                WeChatShareAssistant shareAssistant = new WeChatShareAssistant(this);
                if(shareAssistant.isWechatInstall())
                {
                    String messSting = getResources().getString(R.string.sharing_to_unlock);

                    // Kept in the field on the application context so shareToWeChat and its
                    // background thread can use it after the dialog closes.
                    wxShare = new WeChatShareAssistant(getApplication());
                    if(downloadInfo.wxdlShareInfo != null && wxShare.isWechatInstall())
                        messSting = getResources().getString(R.string.sharing_to_wechat_to_unlock);

                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getResources().getString(R.string.tip));
                    alert.setMessage(messSting);
                    alert.setPositiveButton(getResources().getString(R.string.sharenow), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Publishes the resource globally before sharing; the download then
                            // comes from the share-success broadcast handled in onCreate.
                            TGlobalVar.instance().resInfo = downloadInfo;
                            // WXEntryActivity announces a finished share only for the resource set here.
                            AppDataManager.getInstance().shareResInfo = downloadInfo;

                            if (downloadInfo.wxdlShareInfo != null)
                            {
                                // wechat
                                shareToWeChat();
                            }
                        }
                    });

                    alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Canceled.
                        }
                    });
                    alert.create().show();

                    return;
                }
            }

            // The last step, reached only when no check returned; results come back through
            // downloadFailed or downloadFinished.
            if (getMagComposeManager() != null && downloadInfo!=null) {
                // Show loading dialog
                if (MainDownloadActivity.this != null) {
                    showDialog(getResources().getString(R.string.downloading));
                }

                getMagComposeManager().downloadRes(downloadInfo);
                // Same UI change as the broadcast path: Download is disabled, the image gets a
                // white background and the progress bar is hidden.
                btnDownload.setEnabled(false);
                mImageView.setBackgroundResource(android.R.color.white);
                downloadProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) goes to goBack and is consumed; repeats from
        // a held key and all other keys go to the superclass.
        boolean superVal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            goBack();
            superVal = true;
        } else {
            superVal = super.onKeyDown(keyCode, event);
        }
        return superVal;
    }

    /**
     * Ad events need no handling here.
     */
    @Override
    public void onDismissScreen(Ad arg0) {

    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {

    }

    @Override
    public void onLeaveApplication(Ad arg0) {

    }

    @Override
    public void onPresentScreen(Ad arg0) {

    }

    @Override
    public void onReceiveAd(Ad arg0) {

    }

    /**
     * List-update callbacks are ignored; only download results act on this screen.
     */
    @Override
    public void updateStarting(TOnlineResOperationInterface op) {

    }

    @Override
    public void updateFailed(TOnlineResOperationInterface op, int err) {

    }

    @Override
    public void updateFinished(TOnlineResOperationInterface op, ArrayList<Object> ResourceInfoList) {

    }

    @Override
    public void newResourceCount(TOnlineResOperationInterface op, int newResCount) {

    }

    @Override
    public void downloadStarting(Object resInfo) {
    }

    /**
     * Progress is not shown; the progress bar was hidden when the download began.
     */
    @Override
    public void downloadUploadData(float uploadProgress, Object resInfo) {
    }

    /**
     * Closes the dialog, tells the user, and re-enables Download so they can retry.
     */
    @Override
    public void downloadFailed(int err, Object resInfo) {
        Log.v(TAG , TAG + "downloadFailed ");
        hideDialog();
        Toast.makeText(this,
                getResources().getString(R.string.download_failed),
                Toast.LENGTH_SHORT).show();
        btnDownload.setEnabled(true);
    }

    /**
     * Direct-download resources jump straight to photo selection; others swap Download for Apply
     * so the user starts the next step.
     */
    @Override
    public void downloadFinished(Object resInfo) {
        hideDialog();
        Log.v(TAG , TAG + "downloadFinished ");
        if (downloadInfo.isDirectDownload) {
            goChoosePhotos();
        } else {
            btnDownload.setVisibility(View.INVISIBLE);
            btnApply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分享到微信
     */
    public void shareToWeChat() {
        // A thumbnail is preferred and fetched in the background; with none, a non-empty title is
        // sent as text; with neither, nothing is shared.
        if (downloadInfo.wxdlShareInfo.thumbUrl != null && downloadInfo.wxdlShareInfo.thumbUrl.length() != 0) {
            setBitmapByUrl(downloadInfo.wxdlShareInfo.thumbUrl, true);
        } else if (downloadInfo.wxdlShareInfo.title != null && downloadInfo.wxdlShareInfo.title.length() != 0) {
            wxShare.sendMoment(downloadInfo.wxdlShareInfo.title);
        }
    }

    /**
     * The fetch runs on a new thread because Android forbids network calls on the main thread.
     */
    public void setBitmapByUrl(final String thumUrl, final Boolean isWeChat)
    {

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    URL url = new URL(thumUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connecting gives up after 8000 ms; only an HTTP 200 response body is read.
                    conn.setConnectTimeout(8000);
                    conn.setRequestMethod("GET");

                    InputStream inputStream  = null;
                    try {
                    if (conn.getResponseCode() == 200) {
                        //获取服务器响应的输入流
                        inputStream  = conn.getInputStream();
                    }

                    if (inputStream != null) {
                        // A body that does not decode gives null, and then nothing is shared.
                        Bitmap b = BitmapFactory.decodeStream(inputStream);
                        if (b != null) {

                            if (isWeChat) {
                                // With a web page URL the page is shared with the thumbnail;
                                // without one the bitmap alone goes to the timeline.
                                if (downloadInfo.wxdlShareInfo.webpageUrl != null && downloadInfo.wxdlShareInfo.webpageUrl.length() != 0) {
                                    wxShare.sendWebPageUrlToWeChat(downloadInfo.wxdlShareInfo, b, true);
                                }else {
                                    wxShare.sendWeChatTimeLine(b);
                                }
                            }
                        }
                    }
                    } finally {
                        // Runs on success and on failure alike, closing the stream if it was
                        // opened and releasing the connection.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        conn.disconnect();
                    }
                }catch(Exception e) {
                    // A bad URL or an I/O error is only printed; no share is sent and the user is
                    // not told.
                    e.printStackTrace();
                }
            }
        }).start();

    }

}
