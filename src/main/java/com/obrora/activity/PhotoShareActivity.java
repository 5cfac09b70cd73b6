/*
 * Runs the screen shown after a photo has been saved, which previews the image and lets the user
 * share it, open a recommended feature, or leave. onCreate reads the saved image location from the
 * intent, consumes one-shot per-target share settings from preferences, fills the recommendation
 * rows, and starts the entry animation 1200 ms later. Share-target taps come back through
 * onShareSelected, which may swap in a per-target share tag, shows a progress dialog, and hands
 * off to ShareHelper, whose callback hides the dialog. The cancel and home buttons and the back
 * key set a flag and call navigateAway, which reads it to finish or to return to ObroRaActivity.
 * onResume starts the recommendation image loaders once per layout and requests the home-wall ad,
 * and onPause stops the ad rotation.
 */
package com.obrora.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.ad.HomeWallFactory;
import com.brinedor.ad.NativeAdWrapper;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.brinedor.autowakeup.TestService;
import com.brinedor.paycommon.AppPayFurtherHelpr;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;
import com.brinedor.recommendapp.RecommendAppInfo;
import com.brinedor.recommendapp.RecommendFuncInfo;
import com.brinedor.recommendapp.RecommendHorizontalRecyerView;
import com.brinedor.recommendapp.RecommendListInfo;
import com.brinedor.savepagescrollview.ShareHorizentalScrollView;
import com.obrora.application.ObroRaApplication;
import com.calmedex.model.res.FacebookShareInfo;
import com.calmedex.model.res.InstagramShareInfo;
import com.calmedex.model.res.QQShareInfo;
import com.calmedex.model.res.SinaweiboShareInfo;
import com.calmedex.model.res.TencentweiboShareInfo;
import com.calmedex.model.res.TumblrShareInfo;
import com.calmedex.model.res.TwitterShareInfo;
import com.calmedex.model.res.WXMomentsShareInfo;
import com.calmedex.model.res.WechatShareInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageUtils;
import unnamed.VersionUtils;
import com.calmedex.utility.image.BitmapCacheManager;
import com.calmedex.utility.image.ImageKeeper;
import unnamed.AdFreeChecker;
import unnamed.MaterialTypeChecker;
import com.bumptech.glide.Glide;
import unnamed.AppInitializer;
import unnamed.MarketHelper;
import unnamed.BitmapLoader;
import unnamed.ChannelManager;
import unnamed.DensityUtil;
import unnamed.PendingAd;
import unnamed.PrefsUtil;
import unnamed.EventTracker;
import unnamed.InterstitialConfig;
import unnamed.AppDataManager;
import unnamed.PageTracker;
import unnamed.HomeWallAd;
import unnamed.JsonUtils;
import unnamed.PurchaseManager;
import unnamed.FilterRepository;
import unnamed.FilterSelectionStore;
import unnamed.HorizontalItemListener;
import unnamed.ShareActionListener;
import unnamed.ShareHelper;
import unnamed.NetworkUtils;

/**
 * Registers itself in three roles: as the callback of shareScrollView, so taps on share targets
 * arrive at onShareSelected, and as both the click listener and the load listener passed to
 * HomeWallFactory in onResume.
 */
public class PhotoShareActivity extends FullscreenActivity implements HomeWallFactory.HomeWallClickListener, HomeWallFactory.fotoHomeWalladListener, ShareActionListener {
    private FrameLayout scrollContainer;
    private FrameLayout cancelButton;
    private FrameLayout homeButton;
    private FrameLayout tipsLayout;
    private FrameLayout shareButtons;
    private ImageView shareDivider;
    /**
     * backClicked and nextClicked are set just before navigateAway and never reset. navigateAway
     * checks backClicked first, so once it is true the back path wins even if nextClicked is also
     * set.
     */
    private boolean backClicked = false;
    private boolean nextClicked = false;
    private boolean shareStarted = false;

    private TextView shareFromText;
    private ImageView coverView;
    private ImageView sharePreviewStart;
    private ImageView previewImage;
    private ImageView okIcon;
    private ImageView okEndImage;

    // counter for how many times saved
    private int savePhotoTimes = 0;
    private AppPayFurtherHelpr payHelper;
    private LinearLayout recyclerContainer;
    private ImageView buyAllButton;
    /**
     * Gates only the two on-screen button handlers. The hardware back key in onKeyDown sets
     * backClicked and navigates whatever this holds.
     */
    private boolean buttonsEnabled = true;
    /**
     * Kept so showProgress can skip a second dialog while one is showing, and so hideProgress can
     * dismiss it and drop the reference.
     */
    ProgressDialog progressDialog;
    /**
     * Each of these is set by loadShareInfo when the stored JSON has the matching key, and stays
     * null otherwise. onShareSelected reads them to decide whether a target's own shareTag
     * replaces the current one.
     */
    public SinaweiboShareInfo sinaweiboShareInfo;
    public TencentweiboShareInfo tencentweiboShareInfo;
    public QQShareInfo qqShareInfo;
    public WechatShareInfo wechatShareInfo;
    public WXMomentsShareInfo wxMomentsShareInfo;
    public FacebookShareInfo facebookShareInfo;
    public InstagramShareInfo instagramShareInfo;
    public TwitterShareInfo twitterShareInfo;
    public TumblrShareInfo tumblrShareInfo;
    ShareHorizentalScrollView shareScrollView;
    /**
     * shareImageUri and sharePath both come from the same intent extra in handleIntent. Most share
     * branches use the URI, while the two wechat keys and the square-size check use the file path.
     * Both stay null if the extra is missing.
     */
    private Uri shareImageUri;
    private String sharePath;
    /**
     * Starts as the non-empty share_tag extra, if any. Any branch in onShareSelected that finds
     * valid per-target settings overwrites it, and the new value remains for every later share
     * made from this screen.
     */
    private String shareTag;

    /**
     * Maps functype 601, 600 and 602 to the magazine, modern collage and PaintLab entries. Any
     * other value opens JalmetroAlbum with no type-specific event.
     */
    private HorizontalItemListener recommendListener = new HorizontalItemListener() {
        @Override
        public void onFuncItemClicked(RecommendFuncInfo infoItem) {
            int functype = infoItem.functype;
            String selectedId = infoItem.sourceId;
            int imageCount = infoItem.imageCount;
            int obroRaResId = infoItem.obroRaResId;
            int funcOpenType = infoItem.funcOpenType;
            String showPageImage = infoItem.showPageImage;
            String showPageBtnImage = infoItem.showPageBtnImage;
            String obroRaResUrl = infoItem.obroRaResUrl;

            // Picks the traditional text for a traditional-Chinese locale, the simplified text for
            // a simplified-Chinese locale, and the English text for anything else.
            String showPageText = "";
            if(DensityUtil.isTraditionalChinese()){
                showPageText  = infoItem.showPageText_tw;
            }
            else if(DensityUtil.isSimplifiedChinese()){
                showPageText  = infoItem.showPageText_cn;
            }
            else{
                showPageText  = infoItem.showPageText_en;
            }

            // Every recommendation tap logs this page view and general event, and then at most one
            // functype-specific event below.
            PageTracker.getInstance().logPage(ObroRaApplication.appContext, "保存页推荐");
            PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件","保存页", "保存页推荐");

            Intent intent = new Intent();
            intent.setClass(PhotoShareActivity.this, ObroRaActivity.class);
            // JalmetroAlbum is the default target, so the 600 branch reassigns the same value and
            // its only effect is the extra event.
            ObroRaActivity.ObroraMainButtonType type = ObroRaActivity.ObroraMainButtonType.JalmetroAlbum;

            if (functype == 601){
                PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件","保存页推荐杂志拼图", "保存页推荐");
                type = ObroRaActivity.ObroraMainButtonType.ObroraAlbum;
            } else if(functype == 600) {
                PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件","保存页推荐现代拼图", "保存页推荐");
                type = ObroRaActivity.ObroraMainButtonType.JalmetroAlbum;
            }else if(functype == 602) {
                PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件","保存页推荐PaintLab", "保存页推荐");
                type = ObroRaActivity.ObroraMainButtonType.PaintLab;
            }

            // Every field of the tapped item goes to ObroRaActivity unchanged. turnTo carries the
            // enum, which travels as a Serializable extra.
            intent.putExtra("funcOpenType",funcOpenType);
            intent.putExtra("showPageImage",showPageImage);
            intent.putExtra("showPageBtnImage",showPageBtnImage);
            intent.putExtra("obroRaResUrl",obroRaResUrl);

            intent.putExtra("showPageText",showPageText);

            intent.putExtra("selectedId", selectedId);
            intent.putExtra("turnTo", type);
            intent.putExtra("obroRaResId", obroRaResId);
            intent.putExtra("imageCount", imageCount);
            // CLEAR_TOP returns to an existing ObroRaActivity instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }

        @Override
        public void onAppItemClicked(RecommendAppInfo infoItem) {
            // A non-empty adUrl always wins and opens in the in-app browser. Only when adUrl is
            // null or empty is schemeUrl handed to MarketHelper, and it is passed as it stands,
            // even when it is itself empty.
            String appUrl = infoItem.adUrl;
            String schemeUrl = infoItem.schemeUrl;

            // The item's resId, turned into a string, is the event label, so clicks are counted
            // per recommended app.
            PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "RecommendApp_Dlg保存页", String.valueOf(infoItem.resId), "clickok");

            // is web url, or scheme url
            if (appUrl != null && appUrl.length() > 0) {
                //  http link
                Intent intent = new Intent(PhotoShareActivity.this, TWebBrowActivity.class);
                intent.putExtra("webUriString", appUrl);
                PhotoShareActivity.this.startActivity(intent);
            } else {
                // scheme url
                MarketHelper.openSchemeUrl(PhotoShareActivity.this, schemeUrl);
            }
        }
    };

    private PendingAd pendingAd = null;

    /**
     * Rate-prompt callback: a click records the preference flag and opens only http or https URLs
     * in the in-app browser. Dismissal does nothing.
     */
    private AppInitializer.RateCallback rateCallback = new AppInitializer.RateCallback() {
        @Override
        public void onRateClicked(String url) {
            // The flag is written before the scheme test, so it is stored even when the URL is not
            // opened.
            PrefsUtil.putBoolean(ObroRaApplication.appContext, "hasRateInSaveShareView", true);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (url == null || url.length() <= 0) {
                    return;
                }
                Intent intent = new Intent(PhotoShareActivity.this, TWebBrowActivity.class);
                intent.putExtra("webUriString", url);
                PhotoShareActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onRateDismissed(String url) {
        }
    };


    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNeedInterstitialAd = true;

        PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "有效事件","保存页创建","oncreate");
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been set. The fullscreen flag is set on the window at the same point.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.new_photo_share);

        // Runs before any share can be picked, so the per-target tags are ready for
        // onShareSelected. Because it also clears the stored JSON, each batch of settings applies
        // to one opening of this screen only.
        loadShareInfo();

        // Read, add one, and write back, so a stored 4 becomes 5 for each time this screen is
        // created.
        savePhotoTimes = FilterSelectionStore.getInt(this,"SavePhotoTimes");
        savePhotoTimes ++ ;
        FilterSelectionStore.putInt(this,"SavePhotoTimes",savePhotoTimes);

        this.cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
        this.homeButton = (FrameLayout) findViewById(R.id.btn_home);
        this.tipsLayout = (FrameLayout) findViewById(R.id.ly_tips);

        // Cancel goes through backBtnClicked and home through nextBtnClicked. Both check
        // buttonsEnabled before setting their flag.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backBtnClicked(v);
            }
        });

        this.homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextBtnClicked(v);
            }
        });

        this.scrollContainer = (FrameLayout) this.findViewById(R.id.scrollViewContainer);
        sharePreviewStart = (ImageView) findViewById(R.id.share_preview_start);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        okEndImage = (ImageView) findViewById(R.id.iv_ok_end);
        coverView = (ImageView) findViewById(R.id.cover_view);
        okIcon = (ImageView) findViewById(R.id.ok_icon);
        shareFromText = (TextView) findViewById(R.id.tv_share_from_obrora);
        // This same extra is read again in handleIntent and openInstagramShare. Here it only
        // supplies the start frame: the image is blurred with radius 30 and shown in
        // sharePreviewStart. If loading fails, that view keeps whatever the layout gave it.
        String bitmapUrl = getIntent().getStringExtra("PhotoShareActivity_ToShareImageUri");
        Bitmap shareBitmap = ImageUtils.loadBitmap(bitmapUrl, this);
        if (shareBitmap != null) {

            Bitmap blur = ImageUtils.blur(shareBitmap, 30);
            sharePreviewStart.setImageBitmap(blur);
        }

        // The blurred start frame begins fully transparent, and animatePreview mode 2 fades it in.
        // The cover and ok icon are made visible now, so they are on screen during the delay.
        sharePreviewStart.setAlpha(0f);
        coverView.setVisibility(View.VISIBLE);
        okIcon.setVisibility(View.VISIBLE);
        // animatePreview reads getWidth and getX, which only hold real values after layout, so the
        // animations start from a posted, delayed runnable instead of running directly in
        // onCreate. The 1200 ms delay also keeps the cover and ok icon on screen for that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    runCoverViewAnim(coverView);
                }
                if (okIcon != null && sharePreviewStart != null) {
                // The blurred frame scales and moves onto previewImage while fading in (mode 2).
                // The ok icon scales and moves onto okEndImage at full opacity (mode 1). Both take
                // 300 ms.
                animatePreview(sharePreviewStart, previewImage, 2);
                animatePreview(okIcon, okEndImage, 1);

                }
                animateViewsIn();
            }
        }, 1200);

        this.shareButtons = (FrameLayout) findViewById(R.id.photo_share_btns);
        shareDivider = (ImageView) findViewById(R.id.sharedivide);

        shareScrollView = (ShareHorizentalScrollView) findViewById(R.id.tShareScrollView1);
        // Registering this as the scroll view's callback is what routes share-target taps to
        // onShareSelected. Scrollbars and overscroll glow are turned off.
        shareScrollView.setmCallback(this);
        shareScrollView.setVerticalScrollBarEnabled(false);
        shareScrollView.setHorizontalScrollBarEnabled(false);
        shareScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // handleIntent shows shareButtons and hides tipsLayout, so it must stay after both views
        // are looked up above.
        handleIntent();

        StaticFlurryEvent.logEvent("ObroRaSavePhoto");

        FotoAdFactory.displayInterstitial(getApplicationContext(), true);

        recyclerContainer = (LinearLayout) findViewById(R.id.recylercontainer);
        // Adds one horizontal row for each group in ChannelManager's recommend list, in list
        // order, and all rows share recommendListener. An empty list leaves the container with no
        // children.
        for (RecommendListInfo group : ChannelManager.getInstance().recommendList) {
            RecommendHorizontalRecyerView row = new RecommendHorizontalRecyerView(this);
            row.setListener(recommendListener);
            row.setIsShareActivity(true);
            row.setHListData(group.recommendInfos);
            recyclerContainer.addView(row);
        }
        buyAllButton = (ImageView) findViewById(R.id.buyallcontainer);
        buyAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The purchase starts only when payHelper exists, but the click event is logged
                // either way.
                if (payHelper != null) {
                    payHelper.launchPurchase(PhotoShareActivity.this, PurchaseManager.getAllBuySku(PhotoShareActivity.this));
                }

                EventTracker.logEvent("APPPAYITEM_CLICK", "sharepage_click");

            }

        });
        // The loop does not stop at the first match, so the last ALLBUY group decides img. For
        // example, if two ALLBUY groups have icons "a" and then null, img ends as null and the
        // asset fallback below is used. Null groups are skipped.
        String img = "";
        List<AppPayGroup> groups = FilterRepository.getInstance(this).getGroups();
        for (AppPayGroup group:groups){
            if (group!=null&&group.filterType == AppPayType.ALLBUY){
               img = group.smallIcon;
            }
        }
        if (img==null||img.length()==0){
            img = "file:///android_asset/apppay/bg_dialog_saveshare.jpg";
        }
        // The bundled image is decoded as Glide's placeholder. Any failure to open or decode it is
        // swallowed and leaves tempDrawable null, and the stream is closed in finally either way.
        Drawable tempDrawable = null;
        InputStream assetStream = null;
        try {
            assetStream = getAssets().open("apppay/bg_dialog_saveshare.jpg");
            tempDrawable = Drawable.createFromStream(assetStream, null);
        }catch (Throwable throwable){
        } finally {
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (Throwable ignored) {}
            }
        }

        // Glide.with(this) ties the request to this activity's lifecycle, so the load is dropped
        // when the activity is destroyed.
        Glide.with(this).load(img).placeholder(tempDrawable).centerCrop().into(buyAllButton);
        buyAllButton.setVisibility(View.GONE);
        // INVISIBLE hides the ad container and recommendation rows for ad-free users but keeps
        // their space in the layout, so the rest of the screen does not shift.
        if (AdFreeChecker.isAdFree()) {
            scrollContainer.setVisibility(View.INVISIBLE);
            recyclerContainer.setVisibility(View.INVISIBLE);
        }

        TestService.testFcount(this);
        showSaveDialog();
    }

    private Dialog saveDialog;

    /**
     * The dialog is created only when NetworkUtils allows it or reports a network. The reference
     * is kept so dismissSaveDialog can close it from onDestroy.
     */
    private void showSaveDialog() {
        if (NetworkUtils.alwaysAllowed || NetworkUtils.isNetworkAvailable(this, false)) {
            saveDialog = MaterialTypeChecker.createDialog(this, "保存页", "" + 1);
        }
    }

    /**
     * Clearing the field after dismissing makes repeated calls no-ops. It also covers the case
     * where showSaveDialog never created a dialog.
     */
    private void dismissSaveDialog() {
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
    }

    /**
     * Fades the view from opaque to transparent over 200 ms, then sets it GONE in onAnimationEnd.
     * A view at alpha 0 still receives touches, but a GONE view does not and also gives up its
     * layout space.
     */
    public void runCoverViewAnim(final View coverToVanish) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(coverToVanish, "alpha", 1f, 0f).setDuration(200);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i("PhotoShare", "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("PhotoShare", "onAnimationEnd: ");
                coverToVanish.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setRepeatCount(0);
        objectAnimator.start();

    }

    /**
     * Scales view by dest size over own size and moves it so that, scaled about its centre, it
     * covers viewDest exactly. For example, with width 400, dest width 200 and dest x 100, the
     * scale is 0.5 and the target x is 100 - (400 - 200) / 2 = 0. Shrunk about its centre, the
     * visible left edge is 0 + 100 = 100, the dest x. The halving is integer division, so an odd
     * size difference drops half a pixel. Modes other than 1 and 2 do nothing.
     */
    public void animatePreview(final View view, final View viewDest, int mode) {
        float oldWidth = view.getWidth();
        float oldHeight = view.getHeight();
        float newWidth = viewDest.getWidth();
        float newHeight = viewDest.getHeight();
        float scalY = newHeight / oldHeight;
        float scalX = newWidth / oldWidth;

        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, scalX);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, scalY);
        PropertyValuesHolder translateXValuesHolder = PropertyValuesHolder.ofFloat("x", view.getX(), viewDest.getX() - (view.getWidth() - viewDest.getWidth()) / 2);
        PropertyValuesHolder translateYValuesHolder = PropertyValuesHolder.ofFloat("y", view.getY(), viewDest.getY() - (view.getHeight() - viewDest.getHeight()) / 2);
        // Only mode 2 uses this fade, so mode 1 leaves the view's current alpha unchanged.
        PropertyValuesHolder showValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);


        //scale,translate
        if (mode == 1) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXValuesHolder, scaleYValuesHolder, translateXValuesHolder, translateYValuesHolder);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();

        }

        //scale,translate,show gradually
        else if (mode == 2) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXValuesHolder, scaleYValuesHolder, translateXValuesHolder, translateYValuesHolder, showValuesHolder);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    /**
     * Does nothing if any of the four views is missing. The share-from text fades in over 300 ms.
     * The share scroll view is forced transparent, then fades in over 500 ms after a 300 ms start
     * delay, so it begins as the text finishes. The recommendation container slides up from 2000
     * px below to its current translationY over 600 ms.
     */
    private void animateViewsIn() {
        if (previewImage == null || shareFromText == null || shareScrollView == null || recyclerContainer == null) {
            return;
        }
        ObjectAnimator from = ObjectAnimator.ofFloat(shareFromText, "alpha", 0, 1).setDuration(300);

        from.start();

        shareScrollView.setAlpha(0f);
        PropertyValuesHolder showValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator share = ObjectAnimator.ofPropertyValuesHolder(shareScrollView, showValuesHolder).setDuration(500);
        share.setStartDelay(300);
        share.start();


        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(recyclerContainer, "translationY", 2000f,
                recyclerContainer.getTranslationY())
                .setDuration(600);
        objectAnimator7.start();
    }


    /**
     * Reads the JSON stored under gsonString and writes null back at once with commit, which is
     * synchronous, so the settings are used by only one screen. A null or empty string skips
     * parsing. Target keys are read in a fixed order, and each field is copied only when present,
     * so a missing field keeps the info object's default. A target field is assigned only after
     * its object is fully built, so a JSONException partway through keeps the targets already
     * stored and leaves the rest null.
     */
    public void loadShareInfo() {
        SharedPreferences mPrefs = getSharedPreferences("saveAndShareInfo", 0);
        final String gsonString = mPrefs.getString("gsonString", null);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("gsonString", null);
        ed.commit();
        if (gsonString != null && gsonString.compareTo("") != 0) {
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject(gsonString);
                JSONArray jsonNames = null;
                jsonNames = jSONObject.names();


                try {
                    JSONArray jsonArray = jSONObject.toJSONArray(jsonNames);
                    // Logs each top-level key with its value through JsonUtils at level 3. This
                    // only logs and does not affect what is parsed.
                    for (int i = 0; i < jsonNames.length(); i++) {
                        JsonUtils.log(null, 3, "Key => " + jsonNames.getString(i) + " Value => " + jsonArray.getString(i));
                    }

                    // Every target block below follows this shape: has() plus a null check on the
                    // nested object, four string fields, and expiredTime and backUrlID read as
                    // longs. onShareSelected later calls checkIfExpired on the result.
                    if (jSONObject.has("tencentweiboShareInfo")) {
                        JSONObject jsonObjecttencentweiboShareInfo = JsonUtils.getJSONObject(
                                jSONObject, "tencentweiboShareInfo");
                        if (jsonObjecttencentweiboShareInfo != null) {
                            TencentweiboShareInfo info = new TencentweiboShareInfo();

                            if (jsonObjecttencentweiboShareInfo.has("shareTag")) {
                                info.shareTag = JsonUtils.getString(
                                        jsonObjecttencentweiboShareInfo, "shareTag");
                            }
                            if (jsonObjecttencentweiboShareInfo.has("backUrl")) {
                                info.backUrl = JsonUtils.getString(
                                        jsonObjecttencentweiboShareInfo, "backUrl");
                            }
                            if (jsonObjecttencentweiboShareInfo.has("alertText")) {
                                info.alertText = JsonUtils.getString(
                                        jsonObjecttencentweiboShareInfo, "alertText");
                            }
                            if (jsonObjecttencentweiboShareInfo.has("okText")) {
                                info.okText = JsonUtils.getString(
                                        jsonObjecttencentweiboShareInfo, "okText");
                            }
                            if (jsonObjecttencentweiboShareInfo.has("cancelText")) {
                                info.cancelText = JsonUtils.getString(
                                        jsonObjecttencentweiboShareInfo, "cancelText");
                            }
                            if (jsonObjecttencentweiboShareInfo.has("expiredTime")) {
                                info.expiredTime = JsonUtils.getLong(
                                        jsonObjecttencentweiboShareInfo, "expiredTime");
                            }
                            if (jsonObjecttencentweiboShareInfo.has("backUrlID")) {
                                info.backUrlID = JsonUtils.getLong(
                                        jsonObjecttencentweiboShareInfo, "backUrlID");
                            }
                            tencentweiboShareInfo = info;
                        }
                    }


                    if (jSONObject.has("sinaweiboShareInfo")) {
                        JSONObject jsonObjectsinaweiboShareInfo = JsonUtils.getJSONObject(
                                jSONObject, "sinaweiboShareInfo");
                        if (jsonObjectsinaweiboShareInfo != null) {
                            SinaweiboShareInfo info = new SinaweiboShareInfo();

                            if (jsonObjectsinaweiboShareInfo.has("shareTag")) {
                                info.shareTag = JsonUtils.getString(
                                        jsonObjectsinaweiboShareInfo, "shareTag");
                            }
                            if (jsonObjectsinaweiboShareInfo.has("backUrl")) {
                                info.backUrl = JsonUtils.getString(
                                        jsonObjectsinaweiboShareInfo, "backUrl");
                            }
                            if (jsonObjectsinaweiboShareInfo.has("alertText")) {
                                info.alertText = JsonUtils.getString(
                                        jsonObjectsinaweiboShareInfo, "alertText");
                            }
                            if (jsonObjectsinaweiboShareInfo.has("okText")) {
                                info.okText = JsonUtils.getString(
                                        jsonObjectsinaweiboShareInfo, "okText");
                            }
                            if (jsonObjectsinaweiboShareInfo.has("cancelText")) {
                                info.cancelText = JsonUtils.getString(
                                        jsonObjectsinaweiboShareInfo, "cancelText");
                            }
                            if (jsonObjectsinaweiboShareInfo.has("expiredTime")) {
                                info.expiredTime = JsonUtils.getLong(
                                        jsonObjectsinaweiboShareInfo, "expiredTime");
                            }
                            if (jsonObjectsinaweiboShareInfo.has("backUrlID")) {
                                info.backUrlID = JsonUtils.getLong(
                                        jsonObjectsinaweiboShareInfo, "backUrlID");
                            }
                            sinaweiboShareInfo = info;
                        }
                    }

                    if (jSONObject.has("wechatShareInfo")) {
                        JSONObject jsonObjectwechatShareInfo = JsonUtils.getJSONObject(
                                jSONObject, "wechatShareInfo");
                        if (jsonObjectwechatShareInfo != null) {
                            WechatShareInfo info = new WechatShareInfo();

                            if (jsonObjectwechatShareInfo.has("shareTag")) {
                                info.shareTag = JsonUtils.getString(
                                        jsonObjectwechatShareInfo, "shareTag");
                            }
                            if (jsonObjectwechatShareInfo.has("backUrl")) {
                                info.backUrl = JsonUtils.getString(
                                        jsonObjectwechatShareInfo, "backUrl");
                            }
                            if (jsonObjectwechatShareInfo.has("alertText")) {
                                info.alertText = JsonUtils.getString(
                                        jsonObjectwechatShareInfo, "alertText");
                            }
                            if (jsonObjectwechatShareInfo.has("okText")) {
                                info.okText = JsonUtils.getString(jsonObjectwechatShareInfo,
                                        "okText");
                            }
                            if (jsonObjectwechatShareInfo.has("cancelText")) {
                                info.cancelText = JsonUtils.getString(
                                        jsonObjectwechatShareInfo, "cancelText");
                            }
                            if (jsonObjectwechatShareInfo.has("expiredTime")) {
                                info.expiredTime = JsonUtils.getLong(
                                        jsonObjectwechatShareInfo, "expiredTime");
                            }
                            if (jsonObjectwechatShareInfo.has("backUrlID")) {
                                info.backUrlID = JsonUtils.getLong(
                                        jsonObjectwechatShareInfo, "backUrlID");
                            }
                            wechatShareInfo = info;
                        }
                    }

                    // For moments, onShareSelected uses only a non-empty shareTag from this object
                    // and never calls checkIfExpired on it.
                    if (jSONObject.has("wxMomentsShareInfo")) {
                        JSONObject jsonObjectwxMomentsShareInfo = JsonUtils.getJSONObject(
                                jSONObject, "wxMomentsShareInfo");
                        if (jsonObjectwxMomentsShareInfo != null) {
                            WXMomentsShareInfo info = new WXMomentsShareInfo();

                            if (jsonObjectwxMomentsShareInfo.has("shareTag")) {
                                info.shareTag = JsonUtils.getString(
                                        jsonObjectwxMomentsShareInfo, "shareTag");
                            }
                            if (jsonObjectwxMomentsShareInfo.has("backUrl")) {
                                info.backUrl = JsonUtils.getString(
                                        jsonObjectwxMomentsShareInfo, "backUrl");
                            }
                            if (jsonObjectwxMomentsShareInfo.has("alertText")) {
                                info.alertText = JsonUtils.getString(
                                        jsonObjectwxMomentsShareInfo, "alertText");
                            }
                            if (jsonObjectwxMomentsShareInfo.has("okText")) {
                                info.okText = JsonUtils.getString(
                                        jsonObjectwxMomentsShareInfo, "okText");
                            }
                            if (jsonObjectwxMomentsShareInfo.has("cancelText")) {
                                info.cancelText = JsonUtils.getString(
                                        jsonObjectwxMomentsShareInfo, "cancelText");
                            }
                            if (jsonObjectwxMomentsShareInfo.has("expiredTime")) {
                                info.expiredTime = JsonUtils.getLong(
                                        jsonObjectwxMomentsShareInfo, "expiredTime");
                            }
                            if (jsonObjectwxMomentsShareInfo.has("backUrlID")) {
                                info.backUrlID = JsonUtils.getLong(
                                        jsonObjectwxMomentsShareInfo, "backUrlID");
                            }
                            wxMomentsShareInfo = info;
                        }
                    }

                    if (jSONObject.has("facebookShareInfo")) {
                        JSONObject jsonObjectfacebookShareInfo = JsonUtils.getJSONObject(
                                jSONObject, "facebookShareInfo");
                        if (jsonObjectfacebookShareInfo != null) {
                            FacebookShareInfo info = new FacebookShareInfo();

                            if (jsonObjectfacebookShareInfo.has("shareTag")) {
                                info.shareTag = JsonUtils.getString(
                                        jsonObjectfacebookShareInfo, "shareTag");
                            }
                            if (jsonObjectfacebookShareInfo.has("backUrl")) {
                                info.backUrl = JsonUtils.getString(
                                        jsonObjectfacebookShareInfo, "backUrl");
                            }
                            if (jsonObjectfacebookShareInfo.has("alertText")) {
                                info.alertText = JsonUtils.getString(
                                        jsonObjectfacebookShareInfo, "alertText");
                            }
                            if (jsonObjectfacebookShareInfo.has("okText")) {
                                info.okText = JsonUtils.getString(
                                        jsonObjectfacebookShareInfo, "okText");
                            }
                            if (jsonObjectfacebookShareInfo.has("cancelText")) {
                                info.cancelText = JsonUtils.getString(
                                        jsonObjectfacebookShareInfo, "cancelText");
                            }
                            if (jsonObjectfacebookShareInfo.has("expiredTime")) {
                                info.expiredTime = JsonUtils.getLong(
                                        jsonObjectfacebookShareInfo, "expiredTime");
                            }
                            if (jsonObjectfacebookShareInfo.has("backUrlID")) {
                                info.backUrlID = JsonUtils.getLong(
                                        jsonObjectfacebookShareInfo, "backUrlID");
                            }
                            facebookShareInfo = info;
                        }
                    }

                    if (jSONObject.has("twitterShareInfo")) {
                        JSONObject jsonObjecttwitterShareInfo = JsonUtils.getJSONObject(
                                jSONObject, "twitterShareInfo");
                        if (jsonObjecttwitterShareInfo != null) {
                            TwitterShareInfo info = new TwitterShareInfo();

                            if (jsonObjecttwitterShareInfo.has("shareTag")) {
                                info.shareTag = JsonUtils.getString(
                                        jsonObjecttwitterShareInfo, "shareTag");
                            }
                            if (jsonObjecttwitterShareInfo.has("backUrl")) {
                                info.backUrl = JsonUtils.getString(
                                        jsonObjecttwitterShareInfo, "backUrl");
                            }
                            if (jsonObjecttwitterShareInfo.has("alertText")) {
                                info.alertText = JsonUtils.getString(
                                        jsonObjecttwitterShareInfo, "alertText");
                            }
                            if (jsonObjecttwitterShareInfo.has("okText")) {
                                info.okText = JsonUtils.getString(
                                        jsonObjecttwitterShareInfo, "okText");
                            }
                            if (jsonObjecttwitterShareInfo.has("cancelText")) {
                                info.cancelText = JsonUtils.getString(
                                        jsonObjecttwitterShareInfo, "cancelText");
                            }
                            if (jsonObjecttwitterShareInfo.has("expiredTime")) {
                                info.expiredTime = JsonUtils.getLong(
                                        jsonObjecttwitterShareInfo, "expiredTime");
                            }
                            if (jsonObjecttwitterShareInfo.has("backUrlID")) {
                                info.backUrlID = JsonUtils.getLong(
                                        jsonObjecttwitterShareInfo, "backUrlID");
                            }
                            twitterShareInfo = info;
                        }
                    }

                    // One qqShareInfo serves both the sync_qqzone and the sync_qq keys in
                    // onShareSelected.
                    if (jSONObject.has("qqShareInfo")) {
                        JSONObject jsonObjectqqShareInfo = JsonUtils.getJSONObject(
                                jSONObject, "qqShareInfo");
                        if (jsonObjectqqShareInfo != null) {
                            QQShareInfo info = new QQShareInfo();

                            if (jsonObjectqqShareInfo.has("shareTag")) {
                                info.shareTag = JsonUtils.getString(jsonObjectqqShareInfo,
                                        "shareTag");
                            }
                            if (jsonObjectqqShareInfo.has("backUrl")) {
                                info.backUrl = JsonUtils.getString(jsonObjectqqShareInfo, "backUrl");
                            }
                            if (jsonObjectqqShareInfo.has("alertText")) {
                                info.alertText = JsonUtils.getString(jsonObjectqqShareInfo,
                                        "alertText");
                            }
                            if (jsonObjectqqShareInfo.has("okText")) {
                                info.okText = JsonUtils.getString(jsonObjectqqShareInfo, "okText");
                            }
                            if (jsonObjectqqShareInfo.has("cancelText")) {
                                info.cancelText = JsonUtils.getString(jsonObjectqqShareInfo,
                                        "cancelText");
                            }
                            if (jsonObjectqqShareInfo.has("expiredTime")) {
                                info.expiredTime = JsonUtils.getLong(jsonObjectqqShareInfo,
                                        "expiredTime");
                            }
                            if (jsonObjectqqShareInfo.has("backUrlID")) {
                                info.backUrlID = JsonUtils.getLong(jsonObjectqqShareInfo,
                                        "backUrlID");
                            }
                            qqShareInfo = info;
                        }
                    }
                    // Only shareBitmapToInstagram reads this, and that method is reached only on
                    // the square-image path of sync_instagram.
                    if (jSONObject.has("instagramShareInfo")) {
                        JSONObject jsonObjectintagramShareInfo = JsonUtils.getJSONObject(
                                jSONObject, "instagramShareInfo");
                        if (jsonObjectintagramShareInfo != null) {
                            InstagramShareInfo info = new InstagramShareInfo();

                            if (jsonObjectintagramShareInfo.has("shareTag")) {
                                info.shareTag = JsonUtils.getString(
                                        jsonObjectintagramShareInfo, "shareTag");
                            }
                            if (jsonObjectintagramShareInfo.has("backUrl")) {
                                info.backUrl = JsonUtils.getString(
                                        jsonObjectintagramShareInfo, "backUrl");
                            }
                            if (jsonObjectintagramShareInfo.has("alertText")) {
                                info.alertText = JsonUtils.getString(
                                        jsonObjectintagramShareInfo, "alertText");
                            }
                            if (jsonObjectintagramShareInfo.has("okText")) {
                                info.okText = JsonUtils.getString(
                                        jsonObjectintagramShareInfo, "okText");
                            }
                            if (jsonObjectintagramShareInfo.has("cancelText")) {
                                info.cancelText = JsonUtils.getString(
                                        jsonObjectintagramShareInfo, "cancelText");
                            }
                            if (jsonObjectintagramShareInfo.has("expiredTime")) {
                                info.expiredTime = JsonUtils.getLong(
                                        jsonObjectintagramShareInfo, "expiredTime");
                            }
                            if (jsonObjectintagramShareInfo.has("backUrlID")) {
                                info.backUrlID = JsonUtils.getLong(
                                        jsonObjectintagramShareInfo, "backUrlID");
                            }
                            instagramShareInfo = info;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StaticFlurryEvent.logException(e);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                StaticFlurryEvent.logException(e);
            }
        }
    }


    /**
     * The save dialog is dismissed here, because a dialog still showing when its activity is
     * destroyed leaks its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (payHelper != null) {
            payHelper.destroy();
        }
        this.dismissSaveDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume adds a listener that runs on the next layout pass, starts image loading for
        // every recommendation row, and then removes itself. Children that are not recommendation
        // rows are skipped. An error while starting loaders is only logged, and removal still runs
        // because it sits after the try.
        recyclerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                try {
                    for (int child_index = 0; child_index < recyclerContainer.getChildCount(); child_index++) {
                        View child = recyclerContainer.getChildAt(child_index);

                        if (child != null && child instanceof RecommendHorizontalRecyerView) {
                            RecommendHorizontalRecyerView itemView = (RecommendHorizontalRecyerView) child;
                            itemView.startImageLoaders();
                        }
                    }
                } catch (Throwable e) {
                    StaticFlurryEvent.logException(e);
                }

                // removeOnGlobalLayoutListener exists from API 16 on, and older releases only have
                // the deprecated removeGlobalOnLayoutListener.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    recyclerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    recyclerContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });


        try {
            // The home-wall ad is requested only when the layout is not small, the screen is
            // taller than 480 px, and the user is not ad-free. It is placed in scrollContainer,
            // with this as both click and load listener. Any exception here, including from
            // startCirclePlay, is logged and onResume continues to the tracking calls.
            if (!ObroRaApplication.isSmallLayout(this) && getResources().getDisplayMetrics().heightPixels > 480) {
                if (!AdFreeChecker.isAdFree()) {

                    HomeWallFactory.createHomeWallAdView(this, scrollContainer,
                            2, VersionUtils.getVersion(),
                            this,
                            this);

                    Log.v("PhotoShare", "enter here.Request ad");
                }
            }

            if (null == AppDataManager.homeWall)
                HomeWallFactory.startCirclePlay();
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }

        PageTracker.getInstance().logPage(ObroRaApplication.appContext, "分享页面");
        PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "事件监听", "分享页面", "onpae");
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Stopping circle play here pairs with the startCirclePlay call in onResume. A failure
            // is logged so the pause steps that follow still run.
            HomeWallFactory.stopCirclePlay();
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }
        AppInitializer.onActivityPause(this);

        PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "事件监听", "分享页面", "onpause");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void handleIntent() {
        if (getIntent() != null) {
            String intentSharetTag = getIntent().getStringExtra("share_tag");
            if (intentSharetTag != null && intentSharetTag.length() > 0) {
                shareTag = intentSharetTag;
            }
        }
        Intent i = this.getIntent();
        if (i.getStringExtra("PhotoShareActivity_ToShareImageUri") != null) {
            String photoString = i
                    .getStringExtra("PhotoShareActivity_ToShareImageUri");
            try {
                // File(URI) accepts only an absolute, hierarchical file: URI and throws otherwise.
                // That lands in the catch below, which finishes this screen before the float icon
                // and usersavePhoto event steps.
                File shareImageFile = new File(new URI(photoString.replace(" ", "%20")));
                sharePath = shareImageFile.getPath();
                shareImageUri = DensityUtil.toUri(this, shareImageFile, false);

                // Share buttons are shown and the tips hidden only after a valid file path has
                // been built. If the extra is absent, both keep their layout visibility and
                // shareImageUri stays null.
                shareButtons.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);


                // The raw extra string, before space escaping, is stored in prefs under
                // savephotoImageString/imageString.
                SharedPreferences mPrefs = getSharedPreferences(
                        "savephotoImageString", 0);
                SharedPreferences.Editor ed = mPrefs.edit();
                ed.putString("imageString", photoString);
                ed.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
                StaticFlurryEvent.logException(ex);
                finish();
                return;
            }
        }
        if (!ApplicationState._isGoogleApk) {
            this.showFloatIcon(this, shareButtons,
                    R.id.photo_share_btns);
        }
        StaticFlurryEvent.logEvent("usersavePhoto");
    }


    /**
     * Any Throwable from creating the float icon is swallowed, so a failure there never stops
     * handleIntent.
     */
    private void showFloatIcon(final Context atx, final ViewGroup adContainer,
                               final int containterId) {
        try {
            FotoAdFactory.createTAFloatIcon(new InterstitialConfig() {
            });
        } catch (Throwable t) {
        }
    }

    public void backBtnClicked(View v) {
        if (!buttonsEnabled) return;
        backClicked = true;
        this.navigateAway();
    }

    public void nextBtnClicked(View v) {
        if (!buttonsEnabled) return;
        nextClicked = true;
        this.navigateAway();
    }

    /**
     * Back clears ImageKeeper, requests garbage collection and finishes. Because
     * overridePendingTransition runs right after finish, the exit slides out to the right. Next
     * also clears BitmapCacheManager, starts ObroRaActivity with CLEAR_TOP and then finishes. In
     * both paths an ActivityNotFoundException is only logged.
     */
    private void navigateAway() {
        if (backClicked) {
            try {
                ImageKeeper.getInstance().clear();
                System.gc();
                this.finish();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } catch (ActivityNotFoundException anf) {
                Log.e("PhotoShare", anf.getMessage());
                StaticFlurryEvent.logException(anf);
            }
        } else {
            if (nextClicked) {

                try {
                    BitmapCacheManager.getInstance().clearAllCache();
                    ImageKeeper.getInstance().clear();
                    System.gc();
                    Intent intent = null;

                    intent = new Intent();
                    intent.setClass(this, ObroRaActivity.class);

                    // CLEAR_TOP reuses an existing ObroRaActivity in the task and drops
                    // everything above it, including this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    this.finish();
                } catch (ActivityNotFoundException anf) {
                    StaticFlurryEvent.logException(anf);
                    Log.e("PhotoShare", anf.getMessage());
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key (repeat count 0) is handled, and later repeats
        // fall through to super. Returning true consumes the key, so the default back handling
        // does not also finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            backClicked = true;
            this.navigateAway();

            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing while a dialog is already showing or when the activity is finishing. An
     * exception from showing the dialog is logged instead of thrown.
     */
    private void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (!isFinishing()) {
            try {
                progressDialog = ProgressDialog.show(this, "",
                        getResources().getString(R.string.saveshare_processing));
            } catch (Exception e) {
                StaticFlurryEvent.logException(e);
            }
        }
    }

    /**
     * Dismisses and clears the dialog only while the activity is not finishing, so the next
     * showProgress builds a fresh one. Clearing the reference inside the try means it is kept if
     * dismiss throws.
     */
    private void hideProgress() {

        if (!isFinishing()) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {
                        StaticFlurryEvent.logException(e);
                    }
                }
            } catch (Exception e) {
                StaticFlurryEvent.logException(e);
            }
        }
    }

    /**
     * Picks the bitmap upload when a bitmap is given and the file URI otherwise. onShareSelected,
     * its one caller here, passes null, so the URI path runs. An unexpired per-target tag replaces
     * shareTag first. Both callbacks hide the progress dialog whatever success reports.
     */
    private void shareBitmapToInstagram(Bitmap bitmap) {
        showProgress();
        if (instagramShareInfo != null
                && instagramShareInfo.checkIfExpired() == false) {
            shareTag = instagramShareInfo.shareTag;
        }
        if (bitmap != null) {
            ShareHelper.shareBitmapToInstagram(this, bitmap, "sync_instagram", null, shareTag, new ShareHelper.ShareCallback() {
                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();

                }
            });
        } else {
            ShareHelper.shareToInstagram(this, shareImageUri, "sync_instagram", null, shareTag, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();


                }

            });
        }

    }

    /**
     * Used for images that are not nearly square. It hands the original, unescaped extra string to
     * PhotoShareToInstagramActivity with the KSHARETOINSTAGRAM flag set.
     */
    private void openInstagramShare() {
        Intent intent = new Intent(PhotoShareActivity.this,
                PhotoShareToInstagramActivity.class);
        intent.putExtra("KSHARETOINSTAGRAM", true);
        intent.putExtra("kimageuri", getIntent().getStringExtra("PhotoShareActivity_ToShareImageUri"));
        PhotoShareActivity.this.startActivity(intent);
    }

    /**
     * Dispatches on the exact key string, and keys with no branch do nothing. Most branches follow
     * one pattern: show progress, replace shareTag when that target's info is present and
     * unexpired, call ShareHelper, and hide progress in the callback. For example, with share_tag
     * "X" and unexpired facebook info whose tag is "Y", shareTag becomes "Y" and stays "Y" for a
     * later sync_twitter share unless twitter info replaces it.
     */
    @Override
    public void onShareSelected(String key, Object shareView) {
        if (key.compareTo("sync_facebook") == 0) {
            showProgress();
            if (facebookShareInfo != null
                    && facebookShareInfo.checkIfExpired() == false) {
                shareTag = facebookShareInfo.shareTag;
            }
            ShareHelper.shareToFacebook(this, shareImageUri, key, shareView, shareTag, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {

                    hideProgress();
                }
            });


        } else if (key.compareTo("sync_twitter") == 0) {
            showProgress();
            if (twitterShareInfo != null
                    && twitterShareInfo.checkIfExpired() == false) {
                shareTag = twitterShareInfo.shareTag;
            }
            ShareHelper.shareToTwitter(this, shareImageUri, key, shareView, shareTag, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {

                    hideProgress();
                }
            });


        } else if (key.compareTo("sync_instagram") == 0) {
            // If the target app's package is missing, the user gets a toast and the method returns
            // before any progress dialog is shown. Otherwise the InstagramNew preference and the
            // badge on the scroll view are cleared.
            final boolean isPackageInstalled = DensityUtil.isAppInstalled(PhotoShareActivity.this, "com.instagram.android");
            if (!isPackageInstalled) {
                //not installed
                Toast.makeText(this, getString(R.string.shareInstagramNotInstall), Toast.LENGTH_LONG).show();

                return;
            }
            FilterSelectionStore.putBoolean(this, "InstagramNew", false);
            shareScrollView.setInstagramNewViewVisibility(false);
            Point imageSize = BitmapLoader.getImageSize(sharePath, this);
            // Images whose sides differ by less than 8 px count as square and are shared directly.
            // For example, 1080x1075 (difference 5) is shared here, while 1080x1350 (difference
            // 270) goes to openInstagramShare.
            if (Math.abs(imageSize.x - imageSize.y) < 8) {
                shareBitmapToInstagram(null);
            } else {
                openInstagramShare();
            }

        } else if (key.compareTo("sync_tumblr") == 0) {
            showProgress();
            if (tumblrShareInfo != null
                    && tumblrShareInfo.checkIfExpired() == false) {
                shareTag = tumblrShareInfo.shareTag;
            }

            ShareHelper.shareToTumblr(this, shareImageUri, key, shareView, shareTag, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();
                }
            });


        } else if (key.compareTo("sync_sina") == 0) {
            showProgress();
            if (sinaweiboShareInfo != null
                    && sinaweiboShareInfo.checkIfExpired() == false) {
                shareTag = sinaweiboShareInfo.shareTag;
            }

            ShareHelper.shareToSina(this, shareImageUri, key, shareView, shareTag, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();

                }
            });

        } else if (key.compareTo("sync_qqzone") == 0) {
            showProgress();
            // The same qqShareInfo also drives the sync_qq branch below.
            if (qqShareInfo != null && qqShareInfo.checkIfExpired() == false) {
                shareTag = qqShareInfo.shareTag;
            }
            ShareHelper.shareToQZone(this, shareImageUri, key, shareView, shareTag, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();
                }
            });


        } else if (key.compareTo("sync_qqweibo") == 0) {
            showProgress();
            if (tencentweiboShareInfo != null
                    && tencentweiboShareInfo.checkIfExpired() == false) {
                shareTag = tencentweiboShareInfo.shareTag;
            }

            ShareHelper.shareToQQWeibo(this, shareImageUri, key, shareView, shareTag, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();
                }
            });

        } else if (key.compareTo("sync_qq") == 0) {
            showProgress();
            if (qqShareInfo != null && qqShareInfo.checkIfExpired() == false) {
                shareTag = qqShareInfo.shareTag;
            }
            ShareHelper.shareToQQ(this, shareImageUri, key, shareView, shareTag, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();
                }
            });


        } else if (key.compareTo("sync_moment") == 0) {
            // Moments takes the tag when it is simply non-empty, with no expiry check. This
            // ShareHelper call takes the file path and no tag, so the new shareTag only reaches
            // later shares made from this screen.
            if (wxMomentsShareInfo != null && wxMomentsShareInfo.shareTag != null
                    && wxMomentsShareInfo.shareTag.compareTo("") != 0) {
                shareTag = wxMomentsShareInfo.shareTag;
            }
            showProgress();
            ShareHelper.shareToWechatMoments(this, sharePath, key, shareView, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();
                }
            });

        } else if (key.compareTo("sync_wechat") == 0) {
            // Wechat shares by file path with no tag, and the current shareTag is left unchanged.
            showProgress();
            ShareHelper.shareToWechat(this, sharePath, key, shareView, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();
                }
            });


        } else if (key.compareTo("sync_line") == 0) {
            // This share uses the file URI and no tag, and shareTag is left unchanged.
            showProgress();
            ShareHelper.shareToLine(this, shareImageUri, key, shareView, new ShareHelper.ShareCallback() {

                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();
                }
            });


        }
        // 'OTHER' MORE
        else if (key.compareTo("sync_more") == 0) {
            // Opens the system chooser with ACTION_SEND, the image URI as EXTRA_STREAM and type
            // image/jpeg. Unlike the other branches it shows no progress dialog and goes through
            // no ShareHelper callback.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.photo_share_title));
            share.putExtra(Intent.EXTRA_STREAM,
                    shareImageUri);
            share.setType("image/jpeg");
            startActivity(Intent.createChooser(share, getResources().getText(
                    R.string.photo_share_title)));

            StaticFlurryEvent.logEvent("PhotoSharebyOther");

        } else if (key.compareTo("sync_messenger") == 0) {
            showProgress();
            // messenger share
            StaticFlurryEvent.logEvent("PhotoSharebyImessenger");
            // The event is logged before the share starts, so it counts attempts whatever the
            // callback's success reports.
            ShareHelper.shareToMessenger(this, shareImageUri, new ShareHelper.ShareCallback() {
                @Override
                public void onResult(boolean success, final boolean isInstagramLogin) {
                    hideProgress();
                }
            });
        }
    }


    //インタフェースから呼ばれる処理
    @Override
    public void onHomeWallClicked(String actionUrl) {


        // Each home-wall click opens its action URL in the in-app browser, and the URL is not
        // checked first.
        Intent intent = new Intent(PhotoShareActivity.this, TWebBrowActivity.class);
        intent.putExtra("webUriString", actionUrl);
        startActivity(intent);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The native-ad handler sees the result first, and when it returns true super still runs.
        // Otherwise the pay helper gets the result, and super runs only when the helper reports it
        // did not handle it.
        if (NativeAdWrapper.nativeAdHandleResult(requestCode, resultCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (payHelper != null && !payHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Load failure and load success are both ignored, so the screen looks the same whether or not
     * the home-wall ad arrives.
     */
    @Override
    public void onHomeWallLoadfailed() {

    }

    @Override
    public void onHomeWallReceived(HomeWallAd homeWall) {

    }
}
