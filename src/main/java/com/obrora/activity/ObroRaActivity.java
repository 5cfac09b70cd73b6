/*
 * Runs the app's home screen. onCreate builds a RecommendHeadView holding the feature pager and ad
 * slots. If a recommendation list is available, that header sits on top of a ListView; otherwise
 * it fills home_container. Header buttons, recommendation items and CLEAR_TOP intents are routed
 * to feature screens, each gated by a storage or camera permission check.
 * onRequestPermissionsResult resumes the interrupted action by request code 103, 113, 114 or 115,
 * with pendingSourceId carrying a camera source across that round trip. The lifecycle callbacks
 * start and stop ad buttons, the home wall and popups, and purchases run through payHelper, a
 * dialog and back-stacked fragments in home_container.
 */
package com.obrora.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.ChargeScreenHelpr;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.ad.FotoAdMediationDB;
import com.brinedor.ad.FotoAdStrategy;
import com.brinedor.ad.FotoCustomReport;
import com.calmedex.service.net.HeartBeatAsyncTask;
import com.brinedor.ad.HomeWallFactory;
import com.brinedor.ad.NativeAdWrapper;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.adbuttonlib.TAdButtonGroup;
import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.brinedor.alertAdLib.TAlertAdActivity;
import com.brinedor.appInfo.FDeviceInfos;
import com.brinedor.autowakeup.PushUtility;
import com.brinedor.comlib.util.AsyncTask;
import com.brinedor.fullscreenad.FullScreenAdView;
import com.brinedor.pay.activity.FilterGalleryFragment;
import com.brinedor.paycommon.AppPayFurtherHelpr;
import com.brinedor.paycommon.AppPayMainFragmentNew;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;
import com.brinedor.prismalib.camera.PrismaGuideActivity;
import com.brinedor.recommendapp.MaterialDownActivity;
import com.brinedor.recommendapp.RecommendAppInfo;
import com.brinedor.recommendapp.RecommendFuncInfo;
import com.brinedor.recommendapp.RecommendHeadView;
import com.brinedor.recommendapp.v2view.V2RootFuncAdapter;
import com.brinedor.recommendapp.view.RecommendRootListItemView;
import com.brinedor.wechatgift.WechatGiftActivity;
import com.obrora.ablum.activity.TAblumStyleActivity;
import com.obrora.activity.library.activity.NewMagLibraryActivity;
import com.obrora.activity.library.model.TResTypeManager;
import com.obrora.activity.photoselector.CollageComposePhotoSelectorActivity;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.obrora.activity.photoselector.InstaRandomPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.obrora.common.CollageType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calmedex.activity.mainpage.MainViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.GuideDownloadTask;
import unnamed.OnlineAdManager;
import unnamed.OnlineUpdateChecker;
import unnamed.VersionUtils;
import unnamed.HeadClickListener;
import unnamed.CollageLaunchHelper;
import unnamed.AdFreeChecker;
import unnamed.MaterialTypeChecker;
import unnamed.ExitDialog;
import unnamed.AlertItem;
import unnamed.AlertAdHelper;
import unnamed.AppInitializer;
import unnamed.MarketHelper;
import unnamed.AdPolicy;
import unnamed.DensityUtil;
import unnamed.PermissionUtil;
import unnamed.StorageUtils;
import unnamed.EventTracker;
import unnamed.AdVariantFacade;
import unnamed.PushConfig;
import unnamed.AdResourceConfig;
import unnamed.PushTokenHelper;
import unnamed.AppDataManager;
import unnamed.PageTracker;
import unnamed.HomeWallAd;
import unnamed.PayCallback;
import unnamed.PurchaseManager;
import unnamed.FilterRepository;
import unnamed.ObroraPayDialog;
import unnamed.FilterSelectionStore;
import unnamed.PrefsStore;
import unnamed.HorizontalItemListener;
import unnamed.ChannelManager;
import unnamed.TipDialog;
import unnamed.NetworkUtils;

/**
 * Home activity that receives callbacks from the guide download, the header buttons, the home wall
 * loader, the alert-ad loader and push registration. Each callback acts on the same headView,
 * dialogs and flags held in the fields below.
 */
public class ObroRaActivity extends FullscreenActivity implements GuideDownloadTask.Listener, HeadClickListener, HomeWallFactory.HomeWallClickListener, HomeWallFactory.fotoHomeWalladListener, AlertAdHelper.Listener, PushConfig
{

    /**
     * Unregistered in onDestroy only when non-null.
     */
    private BroadcastReceiver broadcastReceiver = null;

    static String logTag = "ObroRaActivity";
    /**
     * Bundle key under which isShowedFirstPage is written in onSaveInstanceState and read back in
     * both onCreate and onRestoreInstanceState.
     */
    private String showFirstPageKey = "SAVEINSTANCE_SHOWFIRSTPAGE";

    /**
     * Read from the "turnTo" extra in onNewIntent. ObroraAlbum opens a function page, PaintLab
     * opens the camera guide, and every other value, MusicBook included, falls through to the
     * collage entry.
     */
    public enum ObroraMainButtonType {
        MusicBook,
        JalmetroAlbum,
        ObroraAlbum,
        PaintLab
    }


    /**
     * Group and key passed to FilterSelectionStore; onCreate resets the stored request time under
     * them to "0" on every creation.
     */
    String adButtonGroupKey = "AdButtonGroup";
    String adRequestTimeKey = "adRequestTime";

    /**
     * Survives recreation through the saved-instance bundle and becomes true on the first
     * onResume.
     */
    private boolean isShowedFirstPage = false;

    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable, so only a second
     * press inside that window calls exitApp.
     */
    private boolean exitPending = false;
    /**
     * True until the end of the first onResume, which limits the online ad and update refreshes to
     * one per activity instance.
     */
    private boolean firstResume = true;
    GuideDownloadTask guideDownloadTask = null;
    /**
     * Download id compared against EXTRA_DOWNLOAD_ID in downloadReceiver; -1 means no download has
     * been tracked.
     */
    long downloadIdValue=-1;
    /**
     * While true, onResume skips the promo dialog and home popup; onDownloadStatusChanged sets it
     * back to false whatever the outcome.
     */
    boolean guideDownloading = false;
    /**
     * File name looked up under the external storage Download directory by
     * onDownloadStatusChanged.
     */
    static String apkFileName = "calmedex_guide.apk";
    boolean homeWallLoaded = false;
    boolean interstitialPending = false;
    /**
     * Recomputed in onResume and onStop from ApplicationState.isAppOnForeground. In onStop, a true
     * value resets the mediation user record to -1.
     */
    private boolean wasInBackground = true;
    /**
     * Set from the clicked recommendation item's resId.
     */
    private int selectedResId = 0;
    /**
     * True when a function page comes from the recommendation list, false when it comes through
     * onNewIntent.
     */
    private boolean fromRecommendClick = true;

    int[] tmpLocation1 = new int[2];
    int[] tmpLocation2 = new int[2];
    int[] tmpLocation3 = new int[2];
    int[] tmpLocation4 = new int[2];
    /**
     * Tracks whether the recommendation list is mid-scroll; images are loaded only once it returns
     * to idle.
     */
    boolean isScrolling = false;

    /**
     * Rebuilt by every showExitDialog call. onKeyDown checks whether it is showing so that a
     * second back press does not stack another dialog.
     */
    ExitDialog exitConfirmDialog = null;


    /**
     * Popup link handler passed to AppInitializer.showPopup. Only absolute http or https URLs open
     * the in-app browser; anything else is ignored.
     */
    private AppInitializer.PopupListener webUrlListener =  new AppInitializer.PopupListener() {
        @Override
        public void onUrlClicked(String url) {
            if ( url.startsWith("http://") || url.startsWith("https://") ) {
                openWebUrl(url);
            }
        }

        @Override
        public void onClosed(final String url) {
        }
    };


    Handler handler;
    CustomViewPager viewPager;
    MainViewPagerAdapter pagerAdapter;


    RelativeLayout homeContainer;
    DownloadManager downloadManager;
    /**
     * Main-thread handler on which DownloadPollTask reposts itself.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Interval in milliseconds between progress polls, so a poll runs about once per second.
     */
    int retryDelayMs = 1000;
    DownloadPollTask progressPoller = new DownloadPollTask();

    BroadcastReceiver downloadReceiver;

    /**
     * Polls the system download manager for the download id stored in its field and logs what it
     * finds. It catches any exception from the query so the repost on the next line still runs,
     * then schedules the next poll retryDelayMs later.
     */
    class DownloadPollTask implements Runnable {
        public long downloadId;

        @Override
        public void run() {
            try {
                logDownloadStatus(downloadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            uiHandler.postDelayed(progressPoller, retryDelayMs);
        }
    }


    ObroraPayDialog noAdDialog;
    private AppPayFurtherHelpr payHelper;
    private String adSkuId;
    private String allBuySkuId;

    /**
     * Ensures the home popup follows a full-screen ad dismissal at most once per activity
     * instance.
     */
    private boolean fullScreenAdPending = true;
    private AdResourceConfig.FullScreenAdListener fullScreenAdListener = new AdResourceConfig.FullScreenAdListener() {
        @Override
        public void onFullScreenAdShow(FullScreenAdView view) {

        }

        @Override
        public void onFullScreenAdDismissed() {
            // Skipped if a popup is already showing or has already been triggered once. For
            // example, a second dismissal in the same session finds fullScreenAdPending false and
            // does nothing.
            if ( popupDialog == null && fullScreenAdPending ) {
                fullScreenAdPending = false;
                // NetworkUtils.alwaysShowPopup overrides the canShowPopup check.
                if ( NetworkUtils.alwaysShowPopup || NetworkUtils.canShowPopup(ObroRaActivity.this, true) ) {
                    popupDialog = MaterialTypeChecker.showHomePopup(ObroRaActivity.this, "首页弹窗", "1");
                }
            }
        }

        @Override
        public void onFullScreenAdClicked(String url) {

        }
    };

    /**
     * Home popup created after a full-screen ad; onPause dismisses it and sets it back to null.
     */
    private Dialog popupDialog;
    private RecommendHeadView headView;
    private ListView recommendListView;
    private V2RootFuncAdapter funcAdapter;
    /**
     * Source id to pass to the camera guide once camera permission is granted. It is set when a
     * request is still pending, and openPaintLab sets it to null so the plain start is used.
     */
    private String pendingSourceId;
    /**
     * Created lazily on the first showPromoDialog call and reused afterwards.
     */
    private AlertAdHelper promoHelper;

    private FrameLayout homeWallContainer;
    private IWXAPI wxApi;
    /**
     * Offline error dialog from openFuncPage; non-null only while it may be showing.
     */
    private TipDialog networkErrorDialog;





    /**
     * Push registration callback; sends one heartbeat through HeartBeatAsyncTask when
     * PushTokenHelper enables heartbeats.
     */
    @Override
    public void onPushRegistered(String messageDetail) {
        if ( PushTokenHelper.isHeartBeatEnabled() ) {
            HeartBeatAsyncTask.beat(getApplicationContext(), true);
        }
    }

    /**
     * Background task whose only work is calling AppDataManager.getInstance() off the main thread;
     * the pre and post steps just defer to the base class.
     */
    public class CacheCleanTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return cleanCacheInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishCacheClean(result);
        }

        protected Void cleanCacheInBackground(Void... params) {
            AppDataManager.getInstance();
            return null;
        }

        protected void finishCacheClean(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * The lock on CacheCleanTask.class only covers creating and starting the task, not the
     * background work itself.
     */
    private void runCacheClearTask() {
        synchronized (CacheCleanTask.class) {
            new CacheCleanTask().execute();
        }
    }


    /**
     * Builds the home UI and starts its background work. It chooses between the
     * recommendation-list layout and the plain full-screen header, then registers the receiver and
     * sets up purchases.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logTag, "onCreate: main");

        // Registered first so that a full-screen ad dismissed during startup reaches this
        // instance's listener.
        ApplicationState.setFullScreenListener(fullScreenAdListener);

        //记录日活数
        StaticFlurryEvent.logFabricEvent("深夜有她-第二版-日活数");

        if(savedInstanceState!=null){
            Log.i(logTag, "onCreate: main" + savedInstanceState.toString());
        }

        // Interstitials are turned off for this screen.
        isNeedInterstitialAd = false;
        // Open counts are bucketed in steps of five for analytics. For example, 23 opens gives 23
        // / 5 = 4 and reports "4"; 60 opens gives 12, which the cap below turns into "9".
        int frequency = 5;
        int opentimes = FDeviceInfos.getOpenTimes(this);
        String popup = "" + opentimes / frequency;
        if (opentimes >= 9 * frequency) {
            popup = "9";
        }
        StaticFlurryEvent.logFabricEvent("UserActive", "opentimes", popup);



        PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件","首页创建", "oncreate");

        //charge
        ChargeScreenHelpr.shareInstance().getChargeHelpr().checkChargeLock(getApplicationContext());
        runCacheClearTask();


        // The window feature has to be requested before setContentView, or Android throws when
        // content already exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main2);

        // The header is built in code, not inflated with the layout. It later becomes either the
        // list header or a direct child of homeContainer, never both.
        headView = new RecommendHeadView(this);
        headView.setOnClickListener(this);

        // The header's ad container becomes the target for the home wall ad created in onResume.
        homeWallContainer = headView.adContainerLayout;
        headView.tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headView.tipView.setVisibility(View.GONE);
            }
        });

        // The "onlineGCM" extra marks a launch from a push notification, which is only logged.
        boolean isFromPush = getIntent().getBooleanExtra("onlineGCM", false);

        if(isFromPush){
            Log.i("Application", "Push_Clicked");
            StaticFlurryEvent.logGCMEventWithKV("onlineGCM", "Push_Clicked");
        }

        {
        homeContainer = (RelativeLayout) findViewById(R.id.home_container);
            headView.mUserSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSettingBtnClicked(v);
                }
            });


        // The pager adapter reports header button taps back to onItemClick through
        // setHeadClickListener.
        pagerAdapter = new MainViewPagerAdapter(this);
        pagerAdapter.setHeadClickListener(this);
        pagerAdapter.setActivity(this);
        viewPager = headView.viewPager;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        handler = new Handler();
        // Clears the stored ad button request time on every creation.
        FilterSelectionStore.putString(getApplicationContext(), adButtonGroupKey, adRequestTimeKey, String.valueOf(0));
        }

        // Restores the first-page flag after a process or configuration recreation.
        if (savedInstanceState != null) {
            isShowedFirstPage = savedInstanceState.getBoolean(showFirstPageKey, false);
        }

        clearAdCaches();
        noOpInit(0);


        Log.v(logTag, logTag + "OnCreated");

        // Push registration, WeChat registration and the mediation database update are deferred
        // 2000 ms so they do not delay the first frame.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //analytics
                initAnalytics();

                registerWeChat();

                FotoAdMediationDB.UpdateMediaionDB(ObroRaActivity.this);

            }
        }, 2000);

        checkOnlineResTypes();

        // Must run before onResume, which reads the incremented count to decide on promos.
        recordAppOpened();

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A screen shorter than two thirds of DensityUtil.standardScreenHeight counts as too small
        // for the list layout.
        boolean smallScreenDevice = DensityUtil.getScreenHeight(this) < (2 * DensityUtil.standardScreenHeight / 3.0f);
        // The list is skipped if an earlier failure stored "recommend_cannotopen", if the screen
        // is small, or if AdFreeChecker disables recommendations.
        boolean shouldHideRecommend = FilterSelectionStore.getBoolean(this, "recommend_cannotopen", false) || smallScreenDevice || AdFreeChecker.isRecommendDisabled();

        boolean recommendShown = false;
        if (!shouldHideRecommend && ChannelManager.getInstance().recommendList != null && ChannelManager.getInstance().recommendList.size() > 0) {

            try {
                headView.setMoreAppsVisible(true);
                // AbsListView.LayoutParams are used because the header is added to a ListView. Its
                // height is the screen height plus 15 dp converted to pixels, so the list always
                // starts just below the first screen.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                params.height = screenHeight + DensityUtil.dip2px(this, 15.0f);
                params.width = screenWidth;
                headView.setLayoutParams(params);

                //添加recommendlistview
                {
                    recommendListView = (ListView) findViewById(R.id.scrollgridview);
                    recommendListView.setHorizontalScrollBarEnabled(false);
                    recommendListView.setVerticalScrollBarEnabled(false);
                    recommendListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                    funcAdapter = new V2RootFuncAdapter(this);
                    funcAdapter.setListener(new HorizontalItemListener() {
                        @Override
                        public void onFuncItemClicked(RecommendFuncInfo info) {

                            int functype = info.functype;
                            int funcOpenType = info.funcOpenType;
                            String showPageImage = info.showPageImage;
                            String showPageBtnImage = info.showPageBtnImage;
                            String showPageTextCn = info.showPageText_cn;
                            String showPageTextTw = info.showPageText_tw;
                            String showPageTextEn = info.showPageText_en;

                            String sourceId = info.sourceId;
                            String obroRaUrl = info.obroRaResUrl;
                            int obroRaResId = info.obroRaResId;
                            int imageCount = info.imageCount;

                            Log.e(logTag, "itemClickedWithTypeAndSelectedId");

                            Log.e(logTag, "" + functype);
                            Log.e(logTag, "" + funcOpenType);
                            Log.e(logTag, showPageImage);
                            Log.e(logTag, showPageBtnImage);
                            Log.e(logTag, "" + imageCount);


                            // These fields are recorded before the branch below, so they are set
                            // even when functype matches none of the cases.
                            selectedResId = info.resId;
                            fromRecommendClick = true;

                            PageTracker.getInstance().logPage(ObroRaApplication.appContext, "首页推荐");
                            PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件", "首页", "首页推荐");

                            // Only functype 601, 600 and 602 do anything. 601 opens a function
                            // page whose text is chosen by locale: traditional Chinese, then
                            // simplified Chinese, otherwise English.
                            if (functype == 601) {
                                PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件", "首页推荐杂志拼图", "首页推荐");

                                if (DensityUtil.isTraditionalChinese()) {
                                    openFuncPage(funcOpenType, showPageImage, obroRaUrl, showPageTextTw, obroRaResId, imageCount, showPageBtnImage);
                                } else if (DensityUtil.isSimplifiedChinese()) {
                                    openFuncPage(funcOpenType, showPageImage, obroRaUrl, showPageTextCn, obroRaResId, imageCount, showPageBtnImage);
                                } else {
                                    openFuncPage(funcOpenType, showPageImage, obroRaUrl, showPageTextEn, obroRaResId, imageCount, showPageBtnImage);
                                }

                            } else if (functype == 600) {

                                PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件", "首页推荐现代拼图", "首页推荐");
                                startJalmeTro();

                            } else if (functype == 602) {
                                // Request code 103 is answered in onRequestPermissionsResult.
                                // Storing sourceId here lets that handler open the camera guide
                                // with the same source once permission is granted.
                                if (PermissionUtil.Checker.checkCameraPermission(ObroRaActivity.this, 103)) {
                                    PrismaGuideActivity.startWithSource(ObroRaActivity.this, 3012, sourceId);
                                } else {
                                    pendingSourceId = sourceId;
                                }
                            }
                        }

                        @Override
                        public void onAppItemClicked(RecommendAppInfo info) {
                            Log.e(logTag, "itemClickedWithAppInstalled");
                            PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "RecommendApp_Dlg首页", String.valueOf(info.resId), "clickok");

                            String adUrl = info.adUrl;
                            String schemeUrl = info.schemeUrl;

                            // A non-empty adUrl opens in the in-app browser; otherwise the app's
                            // scheme URL is handed to MarketHelper.
                            if (adUrl != null && adUrl.length() > 0) {
                                Intent intent = new Intent(ObroRaActivity.this, TWebBrowActivity.class);
                                intent.putExtra("webUriString", adUrl);
                                startActivity(intent);
                            } else {
                                MarketHelper.openApp(ObroRaActivity.this, schemeUrl, true);
                            }
                        }
                    });

                    // The list is filled from the channel manager now. downloadReceiver refreshes
                    // it when the online data arrives later.
                    funcAdapter.setDatalist(ChannelManager.getInstance().recommendList);

                    // The header is added before setAdapter, the order older ListView versions
                    // require.
                    recommendListView.addHeaderView(headView);
                    recommendListView.setAdapter(funcAdapter);
                    recommendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Item images are loaded only when scrolling stops, so the list does
                            // not fetch for rows that fly past.
                            if (scrollState == SCROLL_STATE_IDLE) {
                                isScrolling = false;
                                loadVisibleImages();
                            } else {
                                isScrolling = true;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            return;
                        }
                    });

                }
                recommendShown = true;
            } catch (Throwable e) {
                int enterTimes = FilterSelectionStore.getInt(this, "recommend_open", "recommend_opentimes");
                if (enterTimes < 4) {
                    FilterSelectionStore.putBoolean(this, "recommend_cannotopen", true);
                }
                if (recommendListView != null) {
                    recommendListView.removeHeaderView(headView);
                }
            }



        }
        // Fallback layout: the header fills exactly one screen inside homeContainer, with the
        // more-apps section hidden.
        if (!recommendShown) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.height = screenHeight;
            params.width = screenWidth;
            headView.setLayoutParams(params);

            headView.setMoreAppsVisible(false);
            homeContainer.addView(headView);
            headView.requestLayout();
        }


        // refresh the recommend list once its online data has arrived
        registerDownloadReceiver();

        // Records that the app was used, for the push wake-up scheduling.
        PushUtility.updateTimestampAfterAppUsed(this);

        ChargeScreenHelpr.shareInstance().getChargeHelpr().popChargeTipsActivity(this, R.anim.fade);

        // Must run before any purchase click, because the dialog buttons call payHelper.purchase.
        initPayHelper();

        if (headView != null && headView.noadView != null) {
            headView.noadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNoAdDialog();
                    EventTracker.logEvent("HOMEBUTTON_CLICK", "noad");
                    EventTracker.logPayEvent("APPPAYITEM_CLICK", "rootpage_adbutton");
                }
            });
        }

    }

    /**
     * Starts image loaders only for list rows currently attached as children, that is, the rows on
     * screen.
     */
    private void loadVisibleImages() {
        for (int i = 0; i < recommendListView.getChildCount(); i++) {
            View view = recommendListView.getChildAt(i);

            if (view instanceof RecommendRootListItemView) {
                ((RecommendRootListItemView)view).getRecyleView().startImageLoaders();
            }
        }
    }

    public void startJalmeTro() {

        OnJalmeTroClicked(null);

    }

    /**
     * funcType 0 opens the local photo selector, with the image count taken from the compose
     * manager. Any other value opens MaterialDownActivity. If the resource already exists locally,
     * it is marked downloaded and the local count is used; otherwise the download URL and the
     * given count are passed. When offline with no local copy, only an error dialog appears.
     */
    public void openFuncPage(int funcType, String imagePath, String downAddr, String text, int sourceId, int count, String imageName){

        if(funcType == 0) {

            // Request code 115 is answered only with a denial tip, so after granting the user has
            // to tap again.
            if (PermissionUtil.Checker.checkStoragePermission(this, 115)) {
                Intent intent = new Intent(this, InstaPhotoSelectorActivity.class);
                intent.putExtra("SelectedComposeInfoResId", sourceId);
                intent.putExtra("SelectedComposeInfoImageCount", AppDataManager.getInstance().getComposeManager().imageCountByResId(sourceId));

                startActivity(intent);
            }


        } else {


            if (DensityUtil.isNetworkAvailable(this)) {

                // An existing resource is opened without a download whether or not the network is
                // up; both branches build the same intent.
                if (AppDataManager.getInstance().getComposeManager().isExistedByResId(sourceId)) {

                    Intent intent = new Intent(this, MaterialDownActivity.class);
                    intent.putExtra("showPageImage", imagePath);
                    intent.putExtra("showPageText", text);
                    intent.putExtra("obroRaResId", sourceId);
                    intent.putExtra("imageCount", AppDataManager.getInstance().getComposeManager().imageCountByResId(sourceId));
                    intent.putExtra("hadDownload", true);
                    intent.putExtra("showPageBtnImage", imageName);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(this, MaterialDownActivity.class);
                    intent.putExtra("showPageImage", imagePath);
                    intent.putExtra("hadDownload", false);
                    intent.putExtra("obroRaResUrl", downAddr);
                    intent.putExtra("showPageText", text);
                    intent.putExtra("obroRaResId", sourceId);
                    intent.putExtra("imageCount", count);
                    intent.putExtra("showPageBtnImage", imageName);
                    startActivity(intent);
                }

            } else {

                if (AppDataManager.getInstance().getComposeManager().isExistedByResId(sourceId)) {

                    Intent intent = new Intent(this, MaterialDownActivity.class);
                    intent.putExtra("showPageImage", imagePath);
                    intent.putExtra("showPageText", text);
                    intent.putExtra("obroRaResId", sourceId);
                    intent.putExtra("imageCount", AppDataManager.getInstance().getComposeManager().imageCountByResId(sourceId));
                    intent.putExtra("hadDownload", true);
                    intent.putExtra("showPageBtnImage", imageName);
                    startActivity(intent);

                } else {

                    // Prevents stacking a second error dialog while one is showing. Both buttons
                    // simply dismiss it.
                    if (networkErrorDialog == null || !networkErrorDialog.isShowing()) {
                        networkErrorDialog = new TipDialog.Builder(this).setColor(-13224394).setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissNetworkErrorDialog();
                            }
                        }).setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissNetworkErrorDialog();
                            }
                        }).setMessage(getResources().getString(R.string.network_connect_error)).create();
                        networkErrorDialog.show();
                    }
                }
            }
        }
    }

    private void dismissNetworkErrorDialog() {
        if (networkErrorDialog != null) {
            networkErrorDialog.dismiss();
            networkErrorDialog = null;
        }
    }

    /**
     * Persistent launch counter, also forwarded to the mediation database. For example, the third
     * launch stores 3, and onResume's check of more than 2 then allows promos from that launch
     * onward.
     */
    private void recordAppOpened() {
        int times = PrefsStore.getInt("appOpenedTimes", 0);
        times++;
        PrefsStore.putInt("appOpenedTimes", times);
        FotoAdMediationDB.setUserRecord(this, times);
    }

    /**
     * Resets cached ad load state and views left by an earlier activity instance, and points the
     * ad button group at this activity.
     */
    private void clearAdCaches() {
        FotoAdStrategy.clearLoadInfo(ObroRaApplication.appContext);
        AdResourceConfig.getInstance(ObroRaApplication.appContext).clearCache();
        FotoAdFactory.clearBannerView();
        HomeWallFactory.clearView();
        TAdButtonGroup.instance(getApplication()).setAcitivity(this);
    }

    /**
     * True only for devices whose configuration reports the small screen-size bucket.
     */
    public  static boolean isSmallScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }


    /**
     * Registration errors are caught and only printed, so a failure never blocks startup.
     */
    private void registerWeChat() {
        try {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            if ( wxApi.registerApp("YOUR_WECHAT_APP_ID"))
            {
                Log.v(logTag, "regist we chat success");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers for a push token with this activity as listener, so a successful registration
     * arrives in onPushRegistered.
     */
    protected void initAnalytics(){
        try {
            PushTokenHelper.getInstance().register(getApplicationContext(), this, "YOUR_GCM_SENDER_ID");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the purchase helper and static ad state. It unregisters the receivers registered in
     * onCreate before calling super.
     */
    @Override
    public void onDestroy() {
        if (payHelper != null) {
            payHelper.release();
        }

        try {
            FotoAdFactory.resetStaticAdBanner();
        } catch (Exception e) {

        }
        if(broadcastReceiver!=null) {
            unregisterReceiver(broadcastReceiver);
        }
        if(downloadReceiver!=null){
            unregisterReceiver(downloadReceiver);
        }
        AdResourceConfig.release();
        super.onDestroy();
    }


    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(showFirstPageKey, isShowedFirstPage);
        super.onSaveInstanceState(outState);
    }

    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isShowedFirstPage = savedInstanceState.getBoolean(showFirstPageKey, false);
    }

    /**
     * Opens the random photo selector in magazine collage mode after checking that external
     * storage is mounted. It runs directly from onItemClick once permission 113 is held, or from
     * the permission result.
     */
    public void OnObroRaPhotoslicked(View v) {
        if (!StorageUtils.isExternalStorageAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.error_no_external_storage, Toast.LENGTH_SHORT).show();
            return;
        }

        AppDataManager.getInstance().saveSource = "PhotoSave_Mag";
        StaticFlurryEvent.logEvent("OnObroRaPhotoslicked");

        Intent intent = new Intent(this, InstaRandomPhotoSelectorActivity.class);
        intent.putExtra("lib_collageType", CollageType.COLLAGE_MAGZINE.ordinal());
        startActivity(intent);
    }
    /**
     * Opens the style library; only external storage availability is checked, with no runtime
     * permission request.
     */
    public void OnObroRaStyleslicked(View v) {
        if (!StorageUtils.isExternalStorageAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.error_no_external_storage, Toast.LENGTH_SHORT).show();
            return;
        }

        AppDataManager.getInstance().saveSource = "PhotoSave_Library";
        Intent intent = new Intent(this, NewMagLibraryActivity.class);
        startActivity(intent);

        StaticFlurryEvent.logEvent("OnObroRaStyleslicked");
    }

    /**
     * Hides the header tip before leaving for settings.
     */
    public void OnSettingBtnClicked(View v) {

        headView.tipView.setVisibility(View.GONE);
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        StaticFlurryEvent.logEvent("settingButtonClick");
    }

    /**
     * Opens the collage photo selector. Without storage permission it requests code 114 and
     * returns here from onRequestPermissionsResult; the analytics event is logged either way.
     */
    public void OnJalmeTroClicked(View v) {
        if (!StorageUtils.isExternalStorageAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.error_no_external_storage, Toast.LENGTH_SHORT).show();
            return;
        }

        AppDataManager.getInstance().saveSource = "PhotoSave_Collage";
        if (PermissionUtil.Checker.checkStoragePermission(this, 114)) {
            Intent intent = new Intent(this, CollageComposePhotoSelectorActivity.class);
            startActivity(intent);
            CollageLaunchHelper.getInstance().onCollageStarted(this,null);
        }
        StaticFlurryEvent.logEvent("OnJalmeTroClicked");
    }

    /**
     * resAlbumId may be null, as onItemClick passes it; the value is sent under the extra key
     * "souceId".
     */
    public void openMusicBook(View v, String resAlbumId)
    {
        AppDataManager.getInstance().saveSource = "PhotoSave_Music";

        Intent intent = new Intent(this, TAblumStyleActivity.class);
        intent.putExtra("souceId", resAlbumId);
        startActivity(intent);
        StaticFlurryEvent.logEvent("OnMusicBookClicked");
    }

    /**
     * Each cleanup step has its own try, so a failure in button or ad cleanup still reaches
     * finish().
     */
    private void exitApp() {
        AppDataManager.release();

        Log.i(logTag, "exitApp: ");
        try {
            //adButton
            TAdButtonGroup.instance(getApplication()).removeAllAdButton();
        } catch (Exception e) {
            Log.i(logTag, "exitApp: " + e.toString());
        }

        try {
            //ads
            HomeWallFactory.clearView();
            HomeWallFactory.clearNativeView();
            ApplicationState.clearMainActivity();
        } catch (Exception e) {
            Log.i(logTag, "exitApp: " + e.toString());
        }

        finish();
        PageTracker.getInstance().logPage(ObroRaApplication.appContext, "正常退出页");

    }
    /**
     * Offers the remove-ads option only when the caller allows it and ads are not already removed.
     * Outside taps and the back key cannot cancel it, so the user has to choose.
     */
    private void showExitDialog(boolean isCanRemoveAd) {
        if ( exitConfirmDialog != null ) {
            exitConfirmDialog = null;
        }

        boolean isAdFree = ApplicationState.isAdRemoved();
        exitConfirmDialog = new ExitDialog.Builder(this).setShowRemoveAd(isCanRemoveAd && !isAdFree).setOnExitListener(new ExitDialog.OnExitListener() {
            @Override
            public void onExit() {
                exitApp();
            }
        }).create();
        exitConfirmDialog.setCanceledOnTouchOutside(false);
        exitConfirmDialog.setCancelable(false);
        exitConfirmDialog.show();
    }

    /**
     * Handles only the first back key down event, ignoring auto-repeats. Open fragments are popped
     * first. Then a store build with ads, a policy allowing it and a country other than HK or SG
     * gets the exit dialog; every other case uses the double-press rule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (popBackStackIfAny()) return true;

            if ( ApplicationState._isGoogleApk &&
                    !ApplicationState.isAdRemoved() &&
                    !AdPolicy.isExitDialogDisabled() &&
                    !FDeviceInfos.getCountryCode().equalsIgnoreCase("HK") &&
                    !FDeviceInfos.getCountryCode().equalsIgnoreCase("SG") ) {

                if ( exitConfirmDialog == null || !exitConfirmDialog.isShowing()) {
                    StaticFlurryEvent.logFabricEvent("Exit", "Dialog", "true");
                    showExitDialog(true);
                }
            }
            else {
                // For example, a press at 0 s shows the toast, and a press at 1.5 s exits. A press
                // at 2.5 s instead finds exitPending cleared and shows the toast again.
                if (!exitPending) {
                    Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
                    exitPending = true;
                    StaticFlurryEvent.logFabricEvent("Exit", "Dialog", "false");
                    StaticFlurryEvent.logEvent("btnBackPressed");
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000);
                }
                else {

                    exitApp();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes re-delivered intents. setIntent makes later getIntent calls see this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Only CLEAR_TOP intents carrying a "turnTo" extra are acted on, and the extra must hold
        // an ObroraMainButtonType, as the cast assumes.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            if (intent.getExtras() != null) {
                Object obj = intent.getExtras().get("turnTo");

                if (obj != null) {
                    ObroraMainButtonType getuiPushTurnTo = (ObroraMainButtonType) obj;
                    fromRecommendClick = false;

                    int obroRaResId = intent.getExtras().getInt("obroRaResId");
                    int imageCount = intent.getExtras().getInt("imageCount");
                    int localPos = intent.getExtras().getInt("funcOpenType");
                    String resUrl = intent.getExtras().getString("showPageImage");
                    String resimg = intent.getExtras().getString("showPageBtnImage");
                    String downloadURl = intent.getExtras().getString("obroRaResUrl");
                    String urlText = intent.getExtras().getString("showPageText");
                    String selectedId = intent.getExtras().getString("selectedId");


                    if(getuiPushTurnTo == ObroraMainButtonType.ObroraAlbum) {

                        openFuncPage(localPos, resUrl, downloadURl, urlText, obroRaResId, imageCount, resimg);

                    } else if (getuiPushTurnTo == ObroraMainButtonType.PaintLab) {

                        // Same camera flow as the recommendation list: open now, or keep
                        // selectedId in pendingSourceId for the permission result.
                        if (PermissionUtil.Checker.checkCameraPermission(this, 103)) {
                            PrismaGuideActivity.startWithSource(this, 3012, selectedId);
                        } else {
                            pendingSourceId = selectedId;
                        }

                    } else {
                        startJalmeTro();
                    }

                }
            }
        }
    }

    /**
     * Restarts what onPause and onStop halted: the header animation, visible images, ads, the home
     * wall, ad buttons and delayed promos.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        try {
            headView.animationMonkey();
        } catch (Throwable e) {

        }
        // Waits for the next layout pass to load visible images, then removes itself so it fires
        // only once per resume; API 16 renamed the removal method.
        if(recommendListView != null) {
            ViewTreeObserver vto = recommendListView.getViewTreeObserver();

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loadVisibleImages();
                    //remove listener
                    if (Build.VERSION.SDK_INT >= 16) {
                        recommendListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        recommendListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

        AdVariantFacade.resumeAds(this);


        if (firstResume) {
            OnlineAdManager.getInstance().refresh();
            OnlineUpdateChecker.getInstance().refresh();
        }


        wasInBackground = !ApplicationState.isAppOnForeground(this);
        HomeWallFactory.setHasLeft(false);

        // An already loaded home wall is recreated without a load listener. Otherwise one is
        // requested only on screens that are not in the small bucket and are taller than 480 px,
        // with this activity receiving onHomeWallReceived or onHomeWallLoadfailed.
        if (HomeWallFactory.IsHomawallLoaded) {
            HomeWallFactory.createHomeWallAdView(this, homeWallContainer, 1, null, null, this, 6);
        }
        else {
            if (!isSmallScreen(this) && getResources().getDisplayMetrics().heightPixels > 480) {
                HomeWallFactory.createHomeWallAdView(this, homeWallContainer, 1, VersionUtils.getVersion(), this, this, 6);
            }
        }

        ObroRaApplication.initialized = false;

        //显示AdButton
        TAdButtonGroup.instance(getApplication()).setAcitivity(this);
        // The listener is set again on every resume, so ad button taps always open through this
        // instance's openWebUrl.
        TAdButtonGroup.instance(getApplication()).setOnAdButtonClcikedLisener(new TAdButtonGroup.OnAdButtonClickedLisener() {
            @Override
            public void onAdButtonClicked(String urlString) {
                openWebUrl(urlString);
            }
        });
        TAdButtonGroup.instance(getApplication()).request();
        try {
            TAdButtonGroup.instance(getApplication()).resumeAllButtonShow();
        } catch (Exception e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }

        int openedTimes = PrefsStore.getInt("appOpenedTimes", 0);
        // Skipped during a guide download and on the first two launches.
        if (!guideDownloading && openedTimes > 2) {
            showPromoDialog();
            showHomePromo();
        }

        Log.v(logTag, logTag + " onResume isShowedFirstPaged" + isShowedFirstPage);

        if(!isShowedFirstPage) {
            isShowedFirstPage = true;
        }

        try {
            HomeWallFactory.startCirclePlay();
        } catch (Throwable e) {
            StaticFlurryEvent.logException(e);
        }

        firstResume = false;

        PageTracker.getInstance().logPage(ObroRaApplication.appContext, "首页");
        PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "事件监听", "首页", "onresume");

    }

    /**
     * Shows the home popup 500 ms later, with link taps going through webUrlListener.
     */
    private void showHomePromo() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInitializer.showPopup(ObroRaActivity.this, "home", webUrlListener);
            }
        }, 500);
    }

    /**
     * Ignores null or empty URLs and swallows any failure to start the browser.
     */
    private void openWebUrl(String url) {
        try {
            if ( url != null && url.length() > 0 ) {
                Intent intent = new Intent(ObroRaActivity.this, TWebBrowActivity.class);
                intent.putExtra("webUriString", url);
                startActivity(intent);
            }
        }
        catch (Exception e) {
        }
        catch (Error e) {
        }
    }

    /**
     * Pauses the header and ad buttons. If the whole app has left the foreground, the mediation
     * user record is set to -1.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            headView.viewStoped();
        } catch (Throwable e) {

        }

        wasInBackground = !ApplicationState.isAppOnForeground(this);
        if (wasInBackground) {
            FotoAdMediationDB.setUserRecord(getApplicationContext(), -1);
        }

        try {
            TAdButtonGroup.instance(getApplication()).stopAllButtonShow();
        } catch (Exception e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StaticFlurryEvent.setFlurryLogEnabled(false);
    }

    /**
     * Dismisses the home popup and stops ads, the ad buttons and the home wall rotation.
     * setHasLeft(true) stays in effect until onResume sets it back to false.
     */
    @Override
    public void onPause() {
        super.onPause();

        if ( popupDialog != null ) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        AdVariantFacade.stopAds(this);
        try {


            TAdButtonGroup.instance(getApplication()).stopAllButtonShow();
            HomeWallFactory.stopCirclePlay();
            HomeWallFactory.setHasLeft(true);

            AppInitializer.dismissPopup(this);
        } catch (Throwable e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }


        PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "事件监听","首页", "onpause");


    }


    /**
     * Starts an asynchronous alert-ad load whose result arrives in onAlertItemLoaded; load errors
     * are only logged.
     */
    public void showPromoDialog() {
        try {
            if ( promoHelper == null ) {
                promoHelper = new AlertAdHelper(this, "ObroRa");
            }
            promoHelper.load(this);
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }
    }

    /**
     * Opens the alert activity only when the item serializes to JSON.
     */
    @Override
    public void onAlertItemLoaded(AlertItem alertItem) {
        if (alertItem != null ) {
            String json = AlertItem.toJson(alertItem);
            if (json != null) {
                Intent intent = new Intent(ObroRaActivity.this, TAlertAdActivity.class);
                intent.putExtra("alertItemJson", json);
                startActivity(intent);
            }
        }
    }

    /**
     * The type check runs after a 10 ms post, so it starts once onCreate has returned.
     */
    private void checkOnlineResTypes() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TResTypeManager.instance().checkOnlineTypeInfo();
            }
        }, 10);
    }


    /**
     * Dispatches header taps by name; an unknown name does nothing. The page-switch names are
     * checked after the feature block, and only they move the pager.
     */
    @Override
    public void onItemClick(View view, String name) {
        {
            headView.tipView.setVisibility(View.GONE);

            EventTracker.logEvent("HOMEBUTTON_CLICK", name);

            if (name.compareTo("obrora") == 0) {
                FotoCustomReport.addStringToArray(FotoCustomReport.userUsedFunction, "obrora");
                // Request code 113 resumes through onRequestPermissionsResult, which calls
                // OnObroRaPhotoslicked once permission is granted.
                if (PermissionUtil.Checker.checkStoragePermission(this, 113)) {
                    OnObroRaPhotoslicked(view);
                }
            } else if (name.compareTo("library") == 0) {
                FotoCustomReport.addStringToArray(FotoCustomReport.userUsedFunction, "obroraStyles");
                OnObroRaStyleslicked(view);
            } else if (name.compareTo("jalmetro") == 0) {
                FotoCustomReport.addStringToArray(FotoCustomReport.userUsedFunction, "jalmetro");
                OnJalmeTroClicked(view);
            } else if (name.compareTo("music_book") == 0) {
                FotoCustomReport.addStringToArray(FotoCustomReport.userUsedFunction, "musicbook");
                openMusicBook(view, null);
            } else if (name.compareTo("prisma") == 0) {
                Log.i(logTag, "onItemClick: paintlab");
                FotoCustomReport.addStringToArray(FotoCustomReport.userUsedFunction, "prisma");
                openPaintLab();
            } else if (name.compareTo("noad") == 0) {
                showNoAdDialog();
            } else if (name.compareTo("beauty") == 0) {
                // Launches the companion app when it is installed; otherwise MarketHelper opens it
                // by package name.
                if (DensityUtil.isAppInstalled(this, MarketHelper.BEAUTY_PACKAGE)) {
                    Intent startIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(MarketHelper.BEAUTY_PACKAGE);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startIntent);
                } else {
                    MarketHelper.openApp(this, MarketHelper.BEAUTY_PACKAGE, true);
                }
            }
            else if (name.compareTo("fotorus") == 0) {
                if (DensityUtil.isAppInstalled(this, MarketHelper.FOTORUS_PACKAGE)) {
                    Intent startIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(MarketHelper.FOTORUS_PACKAGE);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startIntent);
                } else {
                    MarketHelper.openApp(this, MarketHelper.FOTORUS_PACKAGE, true);
                }
            }
            else if (name.compareTo("wechatgift") == 0) {
                // The static source fields are set before startActivity, so the new activity reads
                // them when it starts.
                Intent intent = new Intent(ObroRaActivity.this, WechatGiftActivity.class);
                WechatGiftActivity.fromType = "1";
                WechatGiftActivity.fromPage = "首页icon";
                startActivity(intent);
            }
        }

        if (name.compareTo("next_page") == 0) {
            viewPager.setCurrentItem(1);
        }

        if (name.compareTo("prev_page") == 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Clearing pendingSourceId makes the permission result start the plain camera guide instead of
     * a sourced one.
     */
    private void openPaintLab() {
        if (PermissionUtil.Checker.checkCameraPermission(this, 103)) {
            PrismaGuideActivity.start(this, 3012);
        } else {
            pendingSourceId = null;
        }
    }

    /**
     * Hands the file to the system package installer through a file URI.
     */
    public void installApk(File apkFile)
    {
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    /**
     * Only acts if the target APK file exists. Status -1 (failed) and 0 (canceled) delete it, and
     * 1 (finished) starts the install. The task reference and downloading flag are reset in every
     * case.
     */
    @Override
    public void onDownloadStatusChanged(int status)
    {
        String targetFullFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/Download/" + apkFileName;
        File targetFile = new File(targetFullFilePath);
        if (targetFile.exists()) {
            switch (status) {
                case -1:{
                    Log.i("ObroRaActivity", "apk download failed");
                    targetFile.delete();
                    StaticFlurryEvent.logEvent("im_guide_failed_dowmload");
                    break;
                }
                case 0:
                    Log.i("ObroRaActivity", "apk download canceled");
                    targetFile.delete();
                    break;
                case 1:
                    Log.i("ObroRaActivity", "apk download finished");
                    installApk(targetFile);
                    StaticFlurryEvent.logEvent("im_guide_finish_dowmload");
                    break;
            }
        }

        //清空相关资源
        guideDownloadTask = null;
        guideDownloading = false;
    }

    @Override
    public void onHomeWallReceived(HomeWallAd paramvf) {
        homeWallLoaded = true;
        noOpInit(0);
        headView.hideDefaultViewAnimation(HomeWallFactory.needHomeAnimation);
    }

    /**
     * Updates the flag on the main thread, as the failure may be reported from another thread.
     */
    @Override
    public void onHomeWallLoadfailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                homeWallLoaded = false;
            }
        });
    }

    @Override
    public void onHomeWallClicked(String urlString) {
        Intent intent = new Intent(ObroRaActivity.this, TWebBrowActivity.class);
        intent.putExtra("webUriString", urlString);
        startActivity(intent);
    }


    private void noOpInit(int test) {
    }

    /**
     * Registered only for the recommend-list completion action; onDestroy unregisters it.
     */
    private void registerDownloadReceiver() {
        createDownloadReceiver();

        IntentFilter intentFilter = new IntentFilter("ACTION_RCOMMEND_ONLINE_COMPLETE");

        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Returns early if a receiver already exists, so repeated calls reuse one instance.
     */
    private void createDownloadReceiver() {
        if(downloadReceiver!=null){
            return;
        }
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Ignores completion broadcasts for downloads other than the tracked id.
                    if(downloadIdValue!=id){
                        return;
                    }

                } else if (action.equalsIgnoreCase(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                } else if (action.equalsIgnoreCase("ACTION_RCOMMEND_ONLINE_COMPLETE")) {
                    // Refreshes the list only in the recommendation layout, where funcAdapter
                    // exists.
                    if (funcAdapter != null) {
                        funcAdapter.setDatalist(ChannelManager.getInstance().recommendList);

                    }
                }

            }

        };
    }

    /**
     * Looks up one download by id and logs its columns. A null cursor shows a toast, and the
     * cursor is closed whether or not a row was found.
     */
    private void logDownloadStatus(long id) {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (c == null) {
            Toast.makeText(ObroRaActivity.this, "Download not found!", Toast.LENGTH_LONG).show();
        } else {
            if (c.moveToFirst()) {
                int idColIdx = c.getColumnIndex(DownloadManager.COLUMN_ID);
                Log.d(logTag, "Column_id : " + c.getLong(idColIdx));

                int bytesSoFarColIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                long bytesSoFar = c.getLong(bytesSoFarColIdx);
                Log.d(logTag, "Column_bytes_downloaded so far : " + bytesSoFar);

                int lastModifiedTimestampColIdx = c.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);
                Log.d(logTag, "Column last modified timestamp : " + c.getLong(lastModifiedTimestampColIdx));

                int localUriIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                String localUri = c.getString(localUriIdx);
                Log.d(logTag, "Column local uri : " + localUri);

                int statusIdx = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                Log.d(logTag, "Column statue : " + c.getInt(statusIdx));


                int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                Log.d(logTag, "Column reason : " + c.getInt(reasonIdx));

                c.getInt(statusIdx);
                c.close();
            } else {
                c.close();
            }
        }
    }

    /**
     * Forwards results to any open pay or filter gallery fragment, ignoring errors. The native-ad
     * handler then gets first claim. super is called when that handler claims the result, or when
     * payHelper exists and declines it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm == null) return;

            List<Fragment> fragments = fm.getFragments();
            for(Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof AppPayMainFragmentNew) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else if (fragment != null && fragment instanceof FilterGalleryFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Throwable e) {

        }

        if (!NativeAdWrapper.nativeAdHandleResult(requestCode, resultCode, data, this)) {
            if (payHelper != null && !payHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Builds the two purchasable groups, ad removal and buy-all, from their current SKU ids and
     * gives them to one helper reused by every purchase button.
     */
    private void initPayHelper() {
        adSkuId = AdFreeChecker.getAdSkuId();
        allBuySkuId = PurchaseManager.getAllBuySku(ObroRaApplication.appContext);

        ArrayList<AppPayGroup> groups = new ArrayList<>();
        AppPayGroup payGroup = new AppPayGroup();
        payGroup.filterType = AppPayType.AD;
        payGroup.flurryContent = "Root_AD_PaySuccess";
        payGroup.skuId = adSkuId;
        groups.add(payGroup);

        payGroup = new AppPayGroup();
        payGroup.filterType = AppPayType.ALLBUY;
        payGroup.flurryContent = "Root_All_PaySuccess";
        payGroup.skuId = allBuySkuId;
        groups.add(payGroup);

        payHelper = new AppPayFurtherHelpr(ObroRaApplication.appContext, groups);
    }

    /**
     * Calls dismissNoAdDialog first, so noAdDialog is always null here and the dialog is rebuilt
     * on each call with current prices. The image comes from the first AD group, or stays empty if
     * there is none.
     */
    private void showNoAdDialog() {
        dismissNoAdDialog();
        if ( noAdDialog == null ) {
            String imageUrl = "";

            ArrayList<AppPayGroup> groups = FilterRepository.getInstance(ObroRaApplication.appContext).getPayGroups();

            for (int i=0; i<groups.size(); i++) {
                AppPayGroup payGroup = groups.get(i);
                if (payGroup.filterType == AppPayType.AD) {
                    imageUrl = payGroup.dialogimage;
                    break;
                }
            }
            String adPriceString = AdFreeChecker.getAdPrice();
            String allPriceString = PurchaseManager.getAllBuyPrice(ObroRaApplication.appContext);

            noAdDialog = new ObroraPayDialog.Builder(this)
                    .setLeftButton(adPriceString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            payHelper.purchase(ObroRaActivity.this, adSkuId);
                            EventTracker.logPayEvent("APPPAYITEM_CLICK", "rootpage_noad");
                            dismissNoAdDialog();
                        }
                    })
                    .setRightButton(String.format(getResources().getString(R.string.obrora_rightbtn_txt), allPriceString), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            payHelper.purchase(ObroRaActivity.this, allBuySkuId);
                            EventTracker.logPayEvent("APPPAYITEM_CLICK", "rootpage_all");
                            dismissNoAdDialog();
                        }
                    })
                    .setDetailButton(getResources().getString(R.string.paydetail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            showPayList(false);
                            EventTracker.logPayEvent("APPPAYITEM_CLICK", "rootpage_detail");

                            dismissNoAdDialog();
                        }
                    })
                    .setCloseListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dismissNoAdDialog();
                        }
                    })
                    .setDialogImage(imageUrl)
                    .setBackgroundAsset("apppay/bg_dialog_magcompose.png")
                    .setPremiumText("Premium:" + allPriceString)
                    .setDescription(String.format("Remove ads & watermark for %s", adPriceString))
                    .setThemeColor(-15371149)
                    .create();
        }

        noAdDialog.show();
    }

    private void dismissNoAdDialog() {
        if ( noAdDialog != null ) {
            noAdDialog.dismiss();
            noAdDialog = null;
        }
    }

    /**
     * Opens the pay list over the home screen as a back-stacked fragment, so back presses pop it.
     * The first AD group is highlighted; without one, an empty AppPayGroup is passed.
     */
    public void showPayList(boolean animate) {
        ArrayList<AppPayGroup> groups = FilterRepository.getInstance(ObroRaApplication.appContext).getPayGroups();
        AppPayGroup highlightGroup = new AppPayGroup();
        for (AppPayGroup group : groups) {
            if (group.filterType == AppPayType.AD) {
                highlightGroup = group;
                break;
            }
        }


        AppPayMainFragmentNew payMainFragment = AppPayMainFragmentNew.newInstance(groups, highlightGroup, new PayCallback() {
            @Override
            public void onComplete() {
                popBackStackIfAny();
            }

            @Override
            public void onError(String error) {

            }

            // Only filter and PIPCAM purchases lead to the filter gallery.
            @Override
            public void onGroupPurchased(AppPayGroup group) {
                if (group.filterType == AppPayType.Filter || group.filterType == AppPayType.PIPCAM) {
                    showFilterGallery(group);
                }
            }

            @Override
            public void onGroupRestored(AppPayGroup group) {

            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack("list");
        ft.add(R.id.home_container, payMainFragment).commitAllowingStateLoss();
    }

    /**
     * Stacks the gallery fragment over the pay list. Applying clears the whole back stack and then
     * opens the photo feature as if its header button had been tapped.
     */
    public void showFilterGallery(AppPayGroup group) {
        FilterGalleryFragment filterGalleryFragment = FilterGalleryFragment.newInstance(group, new FilterGalleryFragment.Callback() {
            @Override
            public void onBack(AppPayGroup group) {
                popBackStackIfAny();
            }

            @Override
            public void onApply(AppPayGroup group) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.commitAllowingStateLoss();
                }

                //进入instamag
                onItemClick(null, "obrora");
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack("gallery");
        ft.add(R.id.home_container, filterGalleryFragment).commitAllowingStateLoss();
    }

    /**
     * Pops the top back-stack entry by its id. Returns true only if something was popped; an empty
     * stack or any thrown error returns false.
     */
    public boolean popBackStackIfAny() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
                int backStackIndex = entry.getId();
                fragmentManager.popBackStack(backStackIndex, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                transaction.commitAllowingStateLoss();
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * Resumes the action behind each request code: 103 the camera guide, 113 the magazine photos,
     * 114 the collage. Code 115 only shows tips for denied permissions. Each granted entry in
     * grantResults triggers the action, and each denied one shows a tip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.v(logTag, "onRequestPermissionsResult");

        if (requestCode == 103) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Opens with the source stored when the request was made, or without one if
                    // openPaintLab cleared it.
                    if (pendingSourceId != null) {
                        PrismaGuideActivity.startWithSource(this, 3012, pendingSourceId);
                    } else {
                        PrismaGuideActivity.start(this, 3012);
                    }
                } else {
                    PermissionUtil.Checker.showDeniedTip(this, permissions[i], R.string.permission_camera);
                }
            }
        }
        else if (requestCode == 113) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    OnObroRaPhotoslicked(null);
                } else {
                    PermissionUtil.Checker.showDeniedTip(this, permissions[i], R.string.permission_write_sdcard);
                }
            }
        }
        else if (requestCode == 114) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    OnJalmeTroClicked(null);
                } else {
                    PermissionUtil.Checker.showDeniedTip(this, permissions[i], R.string.permission_write_sdcard);
                }
            }
        }
        else if (requestCode == 115) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.Checker.showDeniedTip(this, permissions[i], R.string.permission_write_sdcard);
                }
            }
        }
    }
}
