/*
 * Hosts the collage editor: it turns a list of image URI strings into a collage, lets the user
 * change layout, spacing, background, stickers, text and per-cell filters, then saves and shares
 * the result. Launch extras, or saved state, choose the images and a layout from
 * CollageLayoutManager. The images are cropped asynchronously, and the collage is built only once
 * both the bitmaps and the measured container size exist. The collageBitmaps list is kept in step
 * with the cells of collageView through swap, rotate, flip and replace. Each bottom tab shows one
 * panel, while containerView slides up and shrinks so the collage stays visible above it.
 * Filtering and saving run on worker threads under a progress dialog and post their results back
 * through runOnUiThread.
 */
package com.obrora.activity.compose;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.util.ImageCache;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;
import com.obrora.activity.commonview.MagFilterHandleContainerView;
import com.obrora.activity.commonview.TCollageBGView;
import com.obrora.activity.commonview.TCollageBottomView;
import com.obrora.activity.commonview.TCollageCollectionView;
import com.obrora.activity.commonview.TCollageEffectsView;
import com.obrora.activity.commonview.TCollageKeyboardView;
import com.obrora.activity.commonview.TCollageStickerView;
import com.obrora.activity.commonview.TCollageTextView;
import com.obrora.activity.photoselector.SinglePhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.calmedex.model.res.TFrameItemInfo;
import com.calmedex.model.res.collage.FontTextLabelInfo;
import com.calmedex.model.res.collage.IStickerAble;
import com.calmedex.model.res.collage.Info_Ratio;
import com.calmedex.model.res.collage.StickerType;
import com.calmedex.model.res.collage.TPhotoCollageComposeInfo;
import com.calmedex.model.res.collage.TTieZhiInfo;
import com.calmedex.model.res.collage.TTieZhiListInfo;
import com.calmedex.model.res.collage.TTieZhiTextInfo;
import com.calmedex.view.ImageCollageView;
import com.calmedex.view.TTieZhiComposeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageCropTask;
import unnamed.ImageSaver;
import unnamed.PayItemResource;
import unnamed.PayResourceManager;
import unnamed.CollageLayoutManager;
import unnamed.TieZhiImageWorker;
import unnamed.TieZhiResourceManager;
import unnamed.TieZhiClickListener;
import unnamed.ImageFilterProcessor;
import unnamed.DebugLog;
import unnamed.BlurredImageHolder;
import unnamed.BitmapLoader;
import unnamed.DensityUtil;
import unnamed.FontInfo;
import unnamed.AppDataManager;
import unnamed.ViewSize;
import unnamed.FilterRepository;

/**
 * Implements the listener interface of every child panel, so all panel events arrive here and are
 * routed to collageView, the sticker overlay or the bottom panel.
 */
public class CollageComposeActitivy
        extends FullscreenActivity
        implements ImageCropTask.CropCallback, TieZhiResourceManager.Callback, TieZhiClickListener,
        TCollageBottomView.BottomTabListener,
        TCollageCollectionView.CollageItemClickListener,
        TCollageEffectsView.EffectChangeListener,
        TCollageBGView.CollageBgListener,
        TCollageKeyboardView.KeyboardListener,
        TCollageTextView.CollageTextListener,
        ImageCollageView.ItemOnClickListener,
        MagFilterHandleContainerView.FilterCallback,
        TTieZhiComposeView.ComposeHandleListener
{
    private String logTag = "CollageComposeActitivy";

    /**
     * URI strings from launch or from saved state; their count sets imageCount and so limits which
     * layouts can be chosen.
     */
    private ArrayList<String> imageUriStrings= null;
    /**
     * Bitmaps in cell order, first filled by the crop result with request code 1000. They are
     * updated alongside collageView on swap, rotate, flip and replace, and serve as the unfiltered
     * source each time a filter is applied.
     */
    private ArrayList<Bitmap> collageBitmaps = null;

    /**
     * Current layout. Its aspect ratio is height over width (fitToRatioSize multiplies width by
     * it) and sizes both the on-screen canvas and the saved image.
     */
    private TPhotoCollageComposeInfo composeInfo = null;

    private int imageCount;
    /**
     * Measured size of maxContainer, 0 until the first layout pass that reports a size;
     * updateCollageLayout does nothing while either value is 0.
     */
    private int canvasWidth;
    private int canvasHeight;

     FrameLayout navTopLayout;

     TCollageBottomView bottomView;

     /**
      * maxContainer is the area measured for the canvas, containerView holds the collage and
      * sticker overlay and is the view that gets translated and scaled, and bottomContainer hosts
      * the tab panels.
      */
     FrameLayout maxContainer;
     FrameLayout containerView;
     FrameLayout bottomContainer;
    ImageCollageView collageView;

    /**
     * Panels shown inside bottomContainer; hideAllPanels makes them all GONE, so at most one is
     * visible after any tab change.
     */
    TCollageCollectionView collectionView;
    TCollageEffectsView effectsView;
     TCollageBGView bgView;
     TCollageStickerView stickerView;
     /**
      * Overlay for stickers and text, created lazily by the Sticker or Text tab at the collage's
      * size, and removed whenever the layout is rebuilt.
      */
     TTieZhiComposeView tieZhiComposeView;

    TCollageTextView textView;
     TCollageKeyboardView keyboardView;
    MagFilterHandleContainerView filterView;

    ImageCropTask imageCropper;
    private ProgressDialog progressDialog;


    /**
     * Blurred derivative of the first cropped image, built on a worker thread; applyFilterToImage
     * produces no filtered result while it is still null.
     */
    private BlurredImageHolder filterMask;
    /**
     * True while the container is shifted up for an open panel; updateCollageLayout uses it to
     * reapply the shift after a rebuild.
     */
    private boolean bottomPanelShown = false;

    /**
     * Last chosen filter and its strength; both feed applyFilterToImage, so an opacity change
     * reapplies the last filter and does nothing until a filter has been chosen.
     */
    private AppPayItemInfo selectedFilterItem = null;
    private float filterStrength = 1.0f;

    /**
     * The extra keys must match those read in onCreate and written in onSaveInstanceState. The
     * ratio travels by enum name and is restored with valueOf. NEW_TASK is added because starting
     * an activity from a non-activity context requires it.
     */
    public static void launch(Context context, Info_Ratio ratio, int index, ArrayList<String> imageSelected) {
        Intent intent = new Intent(context, CollageComposeActitivy.class);
        intent.putStringArrayListExtra("SelectedImageUriStrings", imageSelected);
        intent.putExtra("SelectedComposeInfoRatio", ratio.name());
        intent.putExtra("SelectedComposeInfoIndex", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    TieZhiImageWorker imageWorker = null;

    /**
     * Built once on first use and shared with stickerView; the cache writes to disk as PNG and
     * uses 5% of memory.
     */
    private TieZhiImageWorker getImageWorker() {
        if (imageWorker == null) {

            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, ImageCache.DISK_CACHE_DIR);
            cacheParams.diskCacheEnabled = true;

            cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
            cacheParams.setMemCacheSizePercent(0.05f);

            imageWorker = new TieZhiImageWorker(this, 140);

            imageWorker.addImageCache(getSupportFragmentManager(), cacheParams);
        }

        return imageWorker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNeedInterstitialAd = false;

        setContentView(R.layout.activity_collage_compose);

        String ratioName = Info_Ratio.Ratio_None.name();
        int composeIndex = 0;

        // Saved state wins over the intent, so a recreated activity keeps the same images and
        // layout index.
        if (savedInstanceState != null) {
            imageUriStrings = savedInstanceState.getStringArrayList("SelectedImageUriStrings");
            ratioName = savedInstanceState.getString("SelectedComposeInfoRatio");
            composeIndex = savedInstanceState.getInt("SelectedComposeInfoIndex");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                imageUriStrings = intent.getStringArrayListExtra("SelectedImageUriStrings");
                ratioName = intent.getStringExtra("SelectedComposeInfoRatio");
                composeIndex = intent.getIntExtra("SelectedComposeInfoIndex", 0);
            }
        }

        // A missing name falls back to Ratio_None, while a name that is not a constant of the enum
        // makes valueOf throw.
        Info_Ratio ratio = ratioName == null ? Info_Ratio.Ratio_None : Info_Ratio.valueOf(ratioName);

        //Sanity check
        if (imageUriStrings == null || imageUriStrings.size() == 0) {
            this.finish();
            return;
        }
        imageCount = imageUriStrings.size();

        // Layouts are listed by image count and ratio; composeIndex picks one, and an empty list
        // or an out-of-range index leaves composeInfo null, which finishes the activity below.
        java.util.List<TPhotoCollageComposeInfo> composes = CollageLayoutManager.getInstance().getLayoutsByCountAndRatio(imageCount, ratio);
        if (composes.size() > 0 && composeIndex < composes.size()) {
            composeInfo = composes.get(composeIndex);
        }

        //Sanity check
        if (composeInfo == null) {
            this.finish();
            return;
        }
        navTopLayout = (FrameLayout) findViewById(R.id.nav_top);

        bottomView = (TCollageBottomView) findViewById(R.id.collage_bottom);
        bottomView.setListener(this);

        maxContainer = (FrameLayout) findViewById(R.id.container_max_view);

        containerView = (FrameLayout) findViewById(R.id.container_view);

        bottomContainer = (FrameLayout) findViewById(R.id.container_bottom);
        // Kept invisible until a tab opens a panel; INVISIBLE rather than GONE keeps its place in
        // the layout.
        bottomContainer.setVisibility(View.INVISIBLE);

        collageView = (ImageCollageView) findViewById(R.id.collage_compose_view);
        collageView.setItemOnClickListener(this);

        collectionView = (TCollageCollectionView) findViewById(R.id.collage_collection_view);
        collectionView.setOnItemClickListener(this);

        effectsView = (TCollageEffectsView) findViewById(R.id.collage_effects_view);
        effectsView.setListener(this);

        bgView = (TCollageBGView) findViewById(R.id.collage_bg_view);
        bgView.setListener(this);

        stickerView = (TCollageStickerView) findViewById(R.id.collage_sticker_view);
        stickerView.setTiezhiImageWorker(getImageWorker());
        stickerView.setTiezhiItemClickListener(this);

        textView = (TCollageTextView) findViewById(R.id.collage_text_view);
        textView.setListener(this);

        keyboardView = (TCollageKeyboardView)findViewById(R.id.collage_keyboard_view);
        keyboardView.setListener(this);

        filterView = (MagFilterHandleContainerView) findViewById(R.id.collage_filter_view);
        filterView.setFilterAllButtonVisiable(false);
        filterView.setCallback(this);

        // Request code 1000 marks the initial crop of all images; DidProcessed fills
        // collageBitmaps for it, while 1001 is used for a single replacement photo.
        cropImages(imageUriStrings, 1000);
        // Sticker packs load asynchronously and arrive through onTieZhiListLoaded, which fills
        // stickerView.
        TieZhiResourceManager.getInstance().loadTieZhiList(this, this);

        // The listener fires on every layout pass, but the size is recorded only while it is still
        // unset. Whichever finishes last, the crop or the measurement, triggers the real layout,
        // because updateCollageLayout needs both.
        maxContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (canvasWidth == 0 || canvasHeight == 0) {
                    canvasHeight = maxContainer.getHeight();
                    canvasWidth = maxContainer.getWidth();

                    updateCollageLayout();
                }
            }
        });

        // Starts with no panel visible; onTabSelected and cell selection open them later.
        hideAllPanels();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ratio and index are copied from the launch intent, not from composeInfo, so the restored
        // layout is the one given at launch even if another was picked in the Layout panel.
        outState.putStringArrayList("SelectedImageUriStrings", imageUriStrings);
        Intent intent = getIntent();
        if (intent != null) {
            outState.putString("SelectedComposeInfoRatio", intent.getStringExtra("SelectedComposeInfoRatio"));
            outState.putInt("SelectedComposeInfoIndex", intent.getIntExtra("SelectedComposeInfoIndex", 0));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the window goes away; failures are only logged
        // through StaticFlurryEvent.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                StaticFlurryEvent.logException(e);
            }
        }
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * Rebuilds the collage from scratch: clears the view, reloads the bitmaps, applies the
     * layout's default space, edge and corner radius, and sizes the style to the largest area of
     * the layout's ratio inside the measured canvas. Values set on the Effects tab are replaced by
     * those defaults.
     */
    private void updateCollageLayout() {
        // Called both from the crop callback and from the layout listener; these two checks make
        // the first caller wait for the other.
        if (collageBitmaps == null || collageBitmaps.size() == 0) {
            return;
        }

        if (canvasHeight == 0 || canvasWidth == 0) {
            return;
        }

        float ratio = composeInfo.getAspectRatio();

        if (ratio == 0) {
            DebugLog.e(logTag, "collagecomposeinfo err ratio 0");
            finish();
        }

        ViewSize canvasSize = new ViewSize(canvasWidth, canvasHeight);
        canvasSize = fitToRatioSize(canvasSize, ratio);

        collageView.clearResource(true);
        collageView.setIsUseShade(false);
        collageView.setCollageImages(collageBitmaps, true);
        collageView.changeSpaceDp(composeInfo.getDefaultSpace());
        collageView.changeEdgeDp(composeInfo.getDefaultEdge());
        collageView.changeCornerRadiusDp((int) composeInfo.getRoundRadius());
        // setCollageStyle takes the height before the width.
        collageView.setCollageStyle(composeInfo, canvasSize.getHeight(), canvasSize.getWidth());
        // With a panel open, the upward shift is reapplied in 20 ms so the rebuilt collage sits
        // above the panel again.
        if (bottomPanelShown) {
            animatePanelTranslation(true, 20);
        }

        // The overlay and all its stickers and text are dropped because it was sized to the old
        // layout; the next Sticker or Text tab creates a fresh one at the new size.
        if (tieZhiComposeView != null) {
            ViewGroup parent = (ViewGroup) tieZhiComposeView.getParent();
            if (parent != null) {
                parent.removeView(tieZhiComposeView);
            }

            tieZhiComposeView.setComposeHandleLisener(null);
            tieZhiComposeView = null;
        }
    }

    /**
     * Keeps the full width if the ratio fits, otherwise the full height. Example: size 1080x1500
     * with ratio 1.5 gives height 1620, which exceeds 1500, so the result is 1000x1500.
     */
    private ViewSize fitToRatioSize(ViewSize size, float ratio) {
        int fitsWidth, fitsHeight;
        fitsWidth = size.getWidth();
        fitsHeight = (int) (fitsWidth * ratio);
        if (fitsHeight > size.getHeight()) {
            fitsHeight = size.getHeight();
            fitsWidth = (int) (fitsHeight / ratio);
        }

        return new ViewSize(fitsWidth, fitsHeight);
    }

    /**
     * Takes a View so it can serve as a click handler; the argument is unused.
     */
    public void backBtnClicked(View sender) {
        finish();
    }

    public void saveShareBtnClicked(View sender) {
        saveAndShare();
    }

    @Override
    public void onTabSelected(String tab) {
        // Every tab first hides all panels and then makes its own visible before showBottomPanel,
        // which measures the visible panel.
        hideAllPanels();

        switch (tab) {
            case "Layout":
                collectionView.setVisibility(View.VISIBLE);
                showBottomPanel();
                break;
            case "Effects":
                effectsView.setVisibility(View.VISIBLE);
                // Maps current dp values to 0..1 sliders, the inverse of onEffectChanged: space
                // and edge over 30 dp, corner over 40 dp. Example: a 15 dp space gives 0.5, and
                // 0.5 maps back to 15 dp.
                float spaceProg = ((float) this.collageView.getSpaceDp() / 30.0f);
                float edgeProg = ((float) this.collageView.getEdgeDp() /30.0f);
                float cornerProg = ((float) this.collageView.getRadiusDp() / 40.0f) ;
                effectsView.setProgress(spaceProg, edgeProg, cornerProg);
                showBottomPanel();
                break;
            case "BG":
                bgView.fillData();
                bgView.setVisibility(View.VISIBLE);
                showBottomPanel();
                break;
            case "Sticker":
                stickerView.setVisibility(View.VISIBLE);
                // The overlay gets the collage view's size so sticker coordinates line up with the
                // collage.
                if (tieZhiComposeView == null) {
                    tieZhiComposeView = new TTieZhiComposeView(this);
                    tieZhiComposeView.setComposeHandleLisener(this);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(collageView.getSizeWidth(), collageView.getSizeHeight());
                    containerView.addView(tieZhiComposeView, params);
                }
                showBottomPanel();
                break;
            case "Text":
                // The Text tab does not open a panel directly; showTieZhiEditor opens either the
                // keyboard or the text panel.
                showTieZhiEditor();
                break;
        }
    }

    /**
     * Picks the crop size from image count and device capacity, with later rules overriding
     * earlier ones. It starts at 612, drops to 410 for more than 3 images on a low-memory device
     * or 5 or more anywhere, becomes 1080 (under 5 images) or 960 on a screen wider than 960 px or
     * with memoryClass of 64 or more, and is 1280 for one image on any device that is not
     * low-memory. Example: 6 images on a 720 px wide device with memoryClass 48 give 410.
     */
    private void cropImages(ArrayList<String> imageUriStrings, int requestCode) {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();

        for (int i = 0; i < imageUriStrings.size(); ++i) {
            imageUris.add(Uri.parse(imageUriStrings.get(i)));
        }

        DebugLog.debug(logTag, logTag + "crop item size:" + imageUris.size());

        imageCropper = new ImageCropTask();
        imageCropper.setImageUris(imageUris);
        int KMaxPix = 612;
        if ((ObroRaApplication.isLowMemoryDevice && imageUris.size() > 3) || imageUris.size() >= 5) {
            KMaxPix = 410;
        }

        boolean max2048Screen = getResources().getDisplayMetrics().widthPixels > 960;
        if (max2048Screen || ObroRaApplication.memoryClass >= 64) {
            if (imageUris.size() < 5) {
                KMaxPix = 1080;
            } else {
                KMaxPix = 960;
            }
        }

        if (!ObroRaApplication.isLowMemoryDevice && imageUris.size() == 1) {
            KMaxPix = 1280;
        }

        DebugLog.debug(logTag, logTag + " KMaxPix :" + KMaxPix);

        imageCropper.setMaxPixels(KMaxPix);
        imageCropper.setCallback(this);
        imageCropper.setRequestCode(requestCode);
        imageCropper.execute(new ArrayList[0]);
    }

    /**
     * Height of the first visible panel in a fixed order. A panel not yet measured (height 0) gets
     * a dp default, so the first slide-in still has a distance; the result is 0 when no panel is
     * visible.
     */
    private int getBottomPanelHeight() {
        int bottomHeight = 0;
        if (collectionView.getVisibility() == View.VISIBLE) {
            bottomHeight = collectionView.getHeight() == 0 ? DensityUtil.dip2px(this, 195) : collectionView.getHeight();
        } else if (effectsView.getVisibility() == View.VISIBLE) {
            bottomHeight = effectsView.getHeight() == 0 ? DensityUtil.dip2px(this, 175) : effectsView.getHeight();
        } else if (bgView.getVisibility() == View.VISIBLE) {
            bottomHeight = bgView.getHeight() == 0 ? DensityUtil.dip2px(this, 175) : bgView.getHeight();
        } else if (stickerView.getVisibility() == View.VISIBLE) {
            bottomHeight = stickerView.getHeight() == 0 ? DensityUtil.dip2px(this, 175) : stickerView.getHeight();
        } else if (textView.getVisibility() == View.VISIBLE) {
            bottomHeight = textView.getHeight() == 0 ? DensityUtil.dip2px(this, 193) : textView.getHeight();
        } else if (filterView.getVisibility() == View.VISIBLE) {
            bottomHeight = filterView.getHeight() == 0 ? DensityUtil.dip2px(this, 193) : filterView.getHeight();
        }

        return bottomHeight;
    }

    private void hideAllPanels() {
        // GONE on each panel removes it from measurement, so getBottomPanelHeight returns 0
        // afterwards.
        bottomContainer.setVisibility(View.INVISIBLE);

        collectionView.setVisibility(View.GONE);
        effectsView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        stickerView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
    }

    /**
     * Callers must make a panel visible first, because both the slide distance and the collage
     * shift come from getBottomPanelHeight.
     */
    private void showBottomPanel() {
        bottomContainer.setVisibility(View.VISIBLE);

        Animation aniBottom = new TranslateAnimation(0, 0, getBottomPanelHeight(), 0);
        aniBottom.setDuration(350);
        bottomContainer.startAnimation(aniBottom);

        animatePanelTranslation(true, 350);
    }

    /**
     * Returns early when already hidden, so repeated close requests do nothing.
     */
    private void hideBottomPanel() {
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        Animation aniBottom = new TranslateAnimation(0, 0, 0, getBottomPanelHeight());
        aniBottom.setDuration(350);
        // Panels are hidden only when the slide-out ends, so they stay visible and measured while
        // it plays.
        aniBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideAllPanels();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomContainer.startAnimation(aniBottom);

        // Moves the collage back to its rest position in step with the panel sliding away.
        animatePanelTranslation(false, 350);
    }

    // 显示加载菊花
    protected void showProgress(String msg) {

        try {
            // Only one dialog at a time: a call while one is showing keeps the first message.
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }

            // Skipped while the activity is finishing, and any failure while showing is only
            // logged.
            if (!isFinishing()) {
                progressDialog = ProgressDialog.show(this, "", msg);

                progressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                hideProgress();
                            }

                        });
                // Back cancels the dialog, and onCancel routes through hideProgress to clear the
                // field.
                progressDialog.setCancelable(true);
            }
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
    }

    // 隐藏加载菊花
    protected void hideProgress() {
        // The field is cleared only when a showing dialog is dismissed before finishing; otherwise
        // onDestroy handles it.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Exception e) {
                    StaticFlurryEvent.logException(e);
                }

            }
        }
    }

    //CropCallback
    @Override
    public void StartProcessing(int requestCode) {
        showProgress("Processing");
    }

    @Override
    public void DidProcessed(ArrayList<Bitmap> imageBitmaps, int requestCode) {
        hideProgress();
        // 1000 is the initial crop of all images; the filter mask is built from the first image
        // only and reused for every cell.
        if (requestCode == 1000) {
            collageBitmaps = new ArrayList<Bitmap>();
            collageBitmaps.addAll(imageBitmaps);

            updateCollageLayout();

            collectionView.setBitmapArr(collageBitmaps);

            prepareFilterMask(imageBitmaps.get(0));
        } else if (requestCode == 1001) {
            // 1001 carries the single replacement photo for the selected cell; the stored bitmap
            // is replaced too, so earlier rotation, flip or filter of that cell is lost.
            int selectIndex = collageView.getSelectIndex();
            if (selectIndex >= 0 && selectIndex < collageBitmaps.size()) {
                Bitmap selectImage = imageBitmaps.get(0);

                collageView.setSelectBitmap(selectImage, false);

                collageBitmaps.set(selectIndex, selectImage);
                collectionView.setBitmapArr(collageBitmaps);
            }
        }
    }

    @Override
    public void onCollageSelected(TPhotoCollageComposeInfo composeInfo, Info_Ratio composeInfoRatio, int index) {
        // A null layout is the panel's close request; a layout with the same name as the current
        // one, ignoring case, causes no rebuild.
        if (composeInfo == null) {
            hideBottomPanel();
        } else {
            if (!composeInfo.getName().equalsIgnoreCase(this.composeInfo.getName())) {
                this.composeInfo = composeInfo;

                updateCollageLayout();
            }
        }
    }

    /**
     * Ratio of the fitted canvas height with the panel open to the height without it, where the
     * panel takes its height minus the bottom bar's. Example: canvas 1080x1500, ratio 1.25, panel
     * 500, bar 150: without the panel the height is 1350, with 1150 px left the height is 1150,
     * giving a scale of about 0.852.
     */
    private float computePanelScale(float ratio) {
        int newHeight = getBottomPanelHeight() - bottomView.getHeight();
        ViewSize curSize = new ViewSize(canvasWidth, canvasHeight);
        curSize = fitToRatioSize(curSize, ratio);

        ViewSize newSize = new ViewSize(canvasWidth, canvasHeight - newHeight);
        newSize = fitToRatioSize(newSize, ratio);

        return newSize.getHeight() * 1.0f / curSize.getHeight();
    }

    /**
     * Shifts containerView up by half the panel's extra height and shrinks it so the collage stays
     * centred in the space left above the panel.
     */
    public void animatePanelTranslation(boolean panelNowShown, long duration) {
        final int newHeight = getBottomPanelHeight();
        final int bottomHeight = bottomView.getHeight();

        float fromVal = containerView.getTranslationY();

        float toVal = 0;
        float ratio = composeInfo.getAspectRatio();
        if (ratio == 0) {
            DebugLog.e(logTag, "collagecomposeinfo err ratio 0");
            finish();
        }

        // The flag is set before the animation runs, so updateCollageLayout sees the new state at
        // once.
        bottomPanelShown = false;
        if (panelNowShown) {
            // Example: panel 500 and bottom bar 150 give toVal 175, and the container animates to
            // -175, which moves it up.
            toVal = (newHeight - bottomHeight) / 2.0f;
            bottomPanelShown = true;
        }

        ValueAnimator anim = ValueAnimator.ofFloat(fromVal, -toVal);

        // Distance the animation covers, used to turn the current translation into progress: toVal
        // when opening, the current offset when closing.
        final float wannaVal = toVal == 0 ? Math.abs(fromVal) : toVal;
        final float toScale = computePanelScale(ratio);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The scale goes linearly between 1 and toScale. Opening to -175 with wannaVal 175
                // ends at value/wannaVal = -1, so the scale is toScale; closing from -175 to 0
                // returns it to 1.
                float scale = 1.0f + (1.0f - toScale) * value / wannaVal;

                containerView.setTranslationY(value);
                containerView.setScaleX(scale);
                containerView.setScaleY(scale);

            }
        });
        anim.setDuration(duration);
        anim.start();
    }

    //BGCallback
    @Override
    public void onItemSelected(TFrameItemInfo info) {
        // A null background is the panel's close request.
        if (info == null) {
            hideBottomPanel();
        } else {
            collageView.setCollageBackGroup(info, this);
        }
    }

    //EFFECTCallback
    @Override
    public void onEffectChanged(float progress, TCollageEffectsView.EFFECT_TYPE type) {
        // Effect_None closes the panel. Other types map 0..1 progress to dp: corner up to 40, edge
        // and space up to 30, so 0.5 gives 15 dp space.
        if (type == TCollageEffectsView.EFFECT_TYPE.Effect_None) {
            hideBottomPanel();
        } else if (type == TCollageEffectsView.EFFECT_TYPE.Effect_Corner) {
            collageView.changeCornerRadiusDp((int)(40.0f * progress));
        } else if (type == TCollageEffectsView.EFFECT_TYPE.Effect_Edge) {
            collageView.changeEdgeDp((int)(30.0f * progress));
        } else if (type == TCollageEffectsView.EFFECT_TYPE.Effect_Space) {
            collageView.changeSpaceDp((int)(30.0f * progress));
        }
    }

    //StickerCallback
    @Override
    public void onTieZhiListLoaded(List<TTieZhiListInfo> packsArr) {
        // Delivered by TieZhiResourceManager after loadTieZhiList in onCreate.
        stickerView.fillData(packsArr);
    }

    @Override
    public void onDownloadStart() {
        showProgress("Downloading");
    }

    @Override
    public void onDownloadFinished(boolean success) {
        hideProgress();
    }

    @Override
    public void onItemSelected(TTieZhiInfo info, boolean isFromSelect) {
        // A null item closes the panel; otherwise the item goes to the overlay created when the
        // Sticker tab opened stickerView.
        if (info == null) {
            hideBottomPanel();
        } else {
            tieZhiComposeView.changeCurTieZhiWithInfo(info);
        }
    }

    //TextCallback
    private void showTieZhiEditor() {

        // The overlay is created here too, because the Text tab can be opened before the Sticker
        // tab.
        if (tieZhiComposeView == null) {
            tieZhiComposeView = new TTieZhiComposeView(this);
            tieZhiComposeView.setComposeHandleLisener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(collageView.getSizeWidth(), collageView.getSizeHeight());
            containerView.addView(tieZhiComposeView, params);
        }
        // With no text sticker selected, the keyboard opens with a new text info's default text,
        // and a sticker is added only when onTextConfirmed receives non-empty text. With one
        // selected, the text panel edits it.
        boolean hasTieZhi = tieZhiComposeView.selectedTiezhiTextInfo() != null;
        if (!hasTieZhi) {
            TTieZhiTextInfo textTiezhi = new TTieZhiTextInfo();
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.showKeyBoard(textTiezhi.getText());
        } else {
            showTextPanel();
        }
    }

    private void addTextTieZhi(String content) {
        // The new text sticker becomes the overlay's current item, and the text panel is synced to
        // its font and label so further edits start from its values.
        TTieZhiTextInfo textInfo = new TTieZhiTextInfo();
        textInfo.setText(content);

        tieZhiComposeView.changeCurTieZhiWithInfo(textInfo);
        textView.setFontInfo(textInfo.getFontInfo());
        textView.setLabelInfo(textInfo.getLabelinfo());
    }

    private void showTextPanel() {
        // Clears the keyboard-era panels before showing the text panel.
        hideAllPanels();

        textView.setVisibility(View.VISIBLE);

        // Created here as well, since onTextConfirmed can reach this method without a prior tab.
        if (tieZhiComposeView == null) {
            tieZhiComposeView = new TTieZhiComposeView(this);
            tieZhiComposeView.setComposeHandleLisener(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    collageView.getSizeWidth(), collageView.getSizeHeight());
                    containerView.addView(tieZhiComposeView, params);
        }

        showBottomPanel();
    }

    @Override
    public void onLabelInfoChanged(FontTextLabelInfo labelInfo) {
        // Font and label changes apply to the overlay's current text sticker.
        tieZhiComposeView.updateTextLabelInfo(labelInfo);
    }

    @Override
    public void onFontInfoChanged(FontInfo newFontInfo) {
        tieZhiComposeView.updateFontInfo(newFontInfo);
    }

    @Override
    public void onKeyboardRequested(String text) {
        // The text argument is not used; the keyboard is filled from the selected text sticker,
        // and nothing happens if none is selected.
        TTieZhiTextInfo textTiezhi = tieZhiComposeView.selectedTiezhiTextInfo();
        if (textTiezhi != null) {
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.showKeyBoard(textTiezhi.getText());
        }
    }

    @Override
    public void onCloseRequested() {
        hideBottomPanel();
    }

    //KeyboardCallback
    @Override
    public void onTextConfirmed(String text) {
        // The keyboard always closes, but empty text changes nothing and leaves the text panel
        // closed.
        keyboardView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TTieZhiTextInfo textTiezhi = tieZhiComposeView.selectedTiezhiTextInfo();
        // No selected text sticker means a new one is created; otherwise its label info is edited
        // in place and pushed back to the overlay.
        if (textTiezhi == null) {
            addTextTieZhi(text);
        } else {
            FontTextLabelInfo labelInfo = textTiezhi.getLabelinfo();
            labelInfo.textStr = text;

            tieZhiComposeView.updateTextLabelInfo(labelInfo);
        }

        // After either path the text panel opens for styling the confirmed text.
        showTextPanel();
    }

    @Override
    public void onOutsideTouched() {
        // Tapping outside only closes the keyboard; no sticker is added.
        keyboardView.setVisibility(View.GONE);
    }

    private void showFilterPanel() {
        hideAllPanels();
        filterView.setVisibility(View.VISIBLE);

        showBottomPanel();
    }

    @Override
    public void onOkClick(MagFilterHandleContainerView magbar) {
        // The cell is deselected before the panel closes.
        collageView.cancelSelected();
        hideBottomPanel();
    }

    @Override
    public void onFilterAllClick(MagFilterHandleContainerView magbar) {
    }

    @Override
    public void onChoosePhotoClick(MagFilterHandleContainerView magbar) {
        // Opens the picker only when a valid cell is selected; the photo returns through
        // onActivityResult and is cropped with request code 1001.
        int selectIndex = collageView.getSelectIndex();
        if (selectIndex >= 0 && selectIndex < collageBitmaps.size()) {
            pickSinglePhoto(requestSelectPhoto);
        }
    }

    @Override
    public void onRotatePhotoClick(MagFilterHandleContainerView magbar) {
        // The view rotates its own bitmap, and the stored one is rotated by 90 degrees as well, so
        // later filters and replacements start from the rotated image.
        int selectIndex = collageView.getSelectIndex();
        if (selectIndex >= 0 && selectIndex < collageBitmaps.size()) {
            collageView.rotateSelectBitmap();

            Bitmap rotatedImage = collageBitmaps.get(selectIndex);
            rotatedImage = BitmapLoader.rotate(rotatedImage, 90);

            collageBitmaps.set(selectIndex, rotatedImage);
        }
    }


    @Override
    public void onFlipChanged(MagFilterHandleContainerView magbar, boolean horizon) {
        // The flip is applied to both the view and the stored bitmap for the same reason as
        // rotation, keeping the two in step.
        int selectIndex = collageView.getSelectIndex();
        if (selectIndex >= 0 && selectIndex < collageBitmaps.size()) {
            Bitmap flippedImage = collageBitmaps.get(selectIndex);
            if (horizon) {
                collageView.horizonFlipBitmap();
                flippedImage = BitmapLoader.flipHorizontal(flippedImage);
            } else {
                collageView.verticalFlipBitmap();
                flippedImage = BitmapLoader.flipVertical(flippedImage);
            }

            collageBitmaps.set(selectIndex, flippedImage);
        }

    }

    @Override
    public void onFilterItemSelected(MagFilterHandleContainerView magbar, AppPayItemInfo filter) {
        int selectIndex = collageView.getSelectIndex();
        if (selectIndex >= 0 && selectIndex < collageBitmaps.size()) {
            // The full item is looked up by id in FilterRepository before filtering the selected
            // cell.
            this.selectedFilterItem =  FilterRepository.getInstance(ObroRaApplication.appContext).getItemById(filter.id);
            this.applyFilterToImage(selectIndex);
        }
    }

    @Override
    public void onGroupSelected(MagFilterHandleContainerView magbar, AppPayGroup group) {
        // Only a group not yet downloaded opens the group screen; its result returns under
        // requestFilterGroup and refreshes the filter list.
        if (!FilterRepository.getInstance(this).isGroupDownloaded(group.groupId)) {
            MagFragmentContainerActivity.start(this, CollageComposeActitivy.this.requestFilterGroup, group.groupId);
        }
    }

    @Override
    public void onOpacityChanged(MagFilterHandleContainerView magbar, float strength) {
        int selectIndex = collageView.getSelectIndex();
        if (selectIndex >= 0 && selectIndex < collageBitmaps.size()) {
            // The strength is stored and the last filter is reapplied to the selected cell.
            this.filterStrength = strength;
            this.applyFilterToImage(selectIndex);
        }
    }

    //ImageCollageView Callback
    @Override
    public void onSelectionChanged(boolean selected, boolean isSwap) {
        // Selecting a cell opens the filter panel unless it is already visible; deselecting closes
        // whichever panel is open.
        if (selected) {
            if (filterView.getVisibility() != View.VISIBLE) {
                this.showFilterPanel();
            }
        } else {
            hideBottomPanel();
        }
    }

    @Override
    public void onBitmapExchanged(int preExchangePosition, int lastExchangePosition) {
        // Both positions must be in range before the list and the view are swapped together.
        if (preExchangePosition < collageBitmaps.size() && preExchangePosition >= 0 &&
                lastExchangePosition < collageBitmaps.size() && lastExchangePosition >= 0) {
            Bitmap preImage = collageBitmaps.get(preExchangePosition);
            Bitmap lastImage = collageBitmaps.get(lastExchangePosition);

            collageBitmaps.set(preExchangePosition, lastImage);
            collageBitmaps.set(lastExchangePosition, preImage);

            collageView.exchangeBitmap(preExchangePosition, lastExchangePosition);
        }
    }

    /**
     * Builds the blur on a worker thread. A failure leaves filterMask null, and the dialog is
     * hidden on the UI thread either way.
     */
    private void prepareFilterMask(final Bitmap bitmap) {
        this.showProgress("Processing...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CollageComposeActitivy.this.filterMask = ImageFilterProcessor.blur(CollageComposeActitivy.this, bitmap, true, 0.2f, 0.0f, 0.0f);
                } catch (Throwable t) {
                    DebugLog.printStackTrace(t);
                }

                CollageComposeActitivy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CollageComposeActitivy.this.hideProgress();
                    }
                });
            }
        }).start();
    }

    private void applyFilterToImage(final int index) {
        if (selectedFilterItem != null) {
            // The resource and localized name are resolved on the UI thread before the worker
            // starts.
            final PayItemResource filterRes = PayResourceManager.getInstance(ObroRaApplication.appContext).getResource(selectedFilterItem);
            String name = selectedFilterItem.name;
            // The display name follows the device language, because the check below compares
            // against localized names.
            if (DensityUtil.isSimplifiedChinese()) {
                name = selectedFilterItem.name_cn;
            } else if (DensityUtil.isTraditionalChinese()) {
                name = selectedFilterItem.name_tw;
            }

            this.showProgress("Progressing...");

            final String itemName = name;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (index < CollageComposeActitivy.this.collageBitmaps.size() && index >= 0) {
                            final Bitmap originalBitmap = CollageComposeActitivy.this.collageBitmaps.get(index);
                            // When the name is one of the two literals checked here, the cell
                            // shows its stored bitmap unfiltered; the finally block still hides
                            // the dialog after this return.
                            if (itemName.equals("原图") || itemName.equals("Original")) {
                                CollageComposeActitivy.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CollageComposeActitivy.this.collageView.setSelectBitmap(originalBitmap, false);
                                    }
                                });
                                return;
                            }

                            // Filtering works on a mutable ARGB_8888 copy, so collageBitmaps keeps
                            // the unfiltered image and filters never stack; only the view gets the
                            // result.
                            Bitmap copiedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

                            if (filterMask != null) {
                                final Bitmap resultBitmap = ImageFilterProcessor.applyFilter(CollageComposeActitivy.this, copiedBitmap, filterRes, filterStrength, filterMask);
                                CollageComposeActitivy.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CollageComposeActitivy.this.collageView.setSelectBitmap(resultBitmap, false);
                                    }
                                });
                            }
                        }
                    } catch (Throwable t) {
                        DebugLog.printStackTrace(t);
                    } finally {
                        CollageComposeActitivy.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CollageComposeActitivy.this.hideProgress();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    //SelectPhoto
    final public int requestSelectPhoto = 1243;
    /**
     * Activity-result codes that onActivityResult tells apart; they are separate from the crop
     * request codes 1000 and 1001.
     */
    final public int requestFilterGroup = 1733;
    protected void pickSinglePhoto(int requestCode) {
        Intent recentPickIntent = new Intent(this, SinglePhotoSelectorActivity.class);
        startActivityForResult(recentPickIntent, requestCode);
    }

    /**
     * The filter view is updated only when a group is found for the id; callers pass -1 when no id
     * came back.
     */
    public void refreshFilterGroup(int groupId){
        AppPayGroup filterGroup =  FilterRepository.getInstance(this).getGroupById(groupId);
        if (filterGroup!=null){
            filterView.updateFilterItemData(filterGroup);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestSelectPhoto) {
            // A missing intent, URI or string ends the flow without changes; a valid URI is
            // cropped as a single image under 1001.
            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String path = uri.toString();
            if (path == null) {
                return;
            }

            ArrayList<String> imagesPath = new ArrayList<>();
            imagesPath.add(path);
            cropImages(imagesPath, 1001);
        } else if (requestCode == this.requestFilterGroup) {
            // Result code 0 is Activity.RESULT_CANCELED; then and when reading the id fails, the
            // list is refreshed with -1.
            if (resultCode == 0) {
                refreshFilterGroup(-1);
            } else if (resultCode == Activity.RESULT_OK) {
                try {
                    int filterGId = data.getIntExtra("applyFilterId", -1);
                    refreshFilterGroup(filterGId);
                } catch (Throwable t) {
                    refreshFilterGroup(-1);
                }
            }
        }
    }

    /**
     * Saves at a fixed width with the layout's ratio. Example: 960 wide and ratio 1.5 give
     * 960x1440, and a collage view 640 px wide gives a scale of 1.5 for drawing cells and
     * stickers.
     */
    private void saveAndShare(){
        int KMaxPix = 960;
        if (ObroRaApplication.isLowMemoryDevice()) {
            KMaxPix = 612;
        }
        int canvasSpecHeight = KMaxPix;
        if (composeInfo != null) {
            canvasSpecHeight = (int) (KMaxPix * composeInfo.getAspectRatio());
        }

        final int width = KMaxPix;
        final int height = canvasSpecHeight;
        final float scale = KMaxPix * 1.0f / collageView.getSizeWidth();

        this.showProgress("Saving...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bitmap config depends on whether the device is low-memory.
                    Bitmap.Config config = BitmapLoader.getConfig(ObroRaApplication.isLowMemoryDevice());

                    Bitmap saveBitmap = Bitmap.createBitmap(width, height, config);
                    Canvas canvas = new Canvas(saveBitmap);
                    collageView.drawInSaveCanvas(canvas, scale, width, height);

                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(4);

                    // Stickers and text are drawn over the cells with a white anti-aliased paint,
                    // only if the overlay exists.
                    if (CollageComposeActitivy.this.tieZhiComposeView != null) {
                        CollageComposeActitivy.this.tieZhiComposeView.drawInCanvas(canvas, scale, paint);
                    }

                    final File resultFile = ImageSaver.saveBitmap(saveBitmap);
                    // A null file means the save failed and a failure tip is shown; on success the
                    // file is added to the gallery before sharing.
                    if (resultFile == null) {
                        String tip = getResources().getString(R.string.photo_share_save_fail);
                        safeToaseTip(tip);
                    } else {
                        String outPath = resultFile.getAbsolutePath();
                        ImageSaver.addToGallery(outPath, CollageComposeActitivy.this);

                        // The bitmap is recycled once written, because sharing uses the file URI
                        // and not the bitmap.
                        if (!saveBitmap.isRecycled()) {
                            saveBitmap.recycle();
                        }

                        final Uri uri = Uri.fromFile(resultFile);
                        CollageComposeActitivy.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (uri != null) {
                                    sharePhoto(uri);
                                }
                            }
                        });
                    }
                } catch (Throwable t) {
                    DebugLog.printStackTrace(t);
                    safeToaseTip(getResources().getString(R.string.photo_share_save_fail));
                } finally {
                    // The dialog is hidden on the UI thread whether saving succeeded, failed or
                    // threw.
                    CollageComposeActitivy.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        }).start();
    }

    private void sharePhoto(Uri imageUri) {
        // An event named by AppDataManager's saveSource is logged before the share screen opens
        // with the URI as a string extra.
        StaticFlurryEvent.logEvent(AppDataManager.getInstance().saveSource);

        Intent sharePhotoIntent = new Intent(this, PhotoShareActivity.class);
        sharePhotoIntent.putExtra("PhotoShareActivity_ToShareImageUri", imageUri.toString());
        startActivity(sharePhotoIntent);
    }

    @Override
    public void onStickerRemoved(StickerType stickerType) {
        // Only removing a text sticker closes the panel, and only when the text panel is the one
        // showing.
        switch (stickerType) {
            case Type_Text: {
                if (textView.getVisibility() == View.VISIBLE) {
                    hideBottomPanel();
                }
                break;
            }
            default: break;
        }
    }

    @Override
    public void onStickerSelected(IStickerAble selectedSticker) {
        // Selecting a sticker deselects any cell and closes the filter panel; a null selection
        // closes the text or sticker panel if it is open.
        if (selectedSticker != null) {
            collageView.cancelSelected();

            if (filterView.getVisibility() == View.VISIBLE) {
                hideBottomPanel();
            }
        } else {
            if (textView.getVisibility() == View.VISIBLE || stickerView.getVisibility() == View.VISIBLE) {
                hideBottomPanel();
            }
        }
    }

}
