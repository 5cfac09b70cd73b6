/*
 * Runs a photo collage editor: the chosen image URIs are cropped into bitmaps in the background,
 * each bitmap gets a scrollable tile view, and relayoutGrids packs those tiles plus an optional
 * info tile into a grid of cells taken from a list of layout letters. The info tile is filled
 * later from EXIF date and GPS, reverse geocoding, weather and nearby-place lookups, and each
 * result goes to every info view that reports support for it. Users can drag tiles to swap them,
 * change frame size, gap, background, theme, tile color and per-image filters. saveImage draws
 * every view into one bitmap and writes it on a worker thread before opening the share screen.
 * State is shared with the host JalmeTroActivity (bitmaps, selected URIs, collage info) and with
 * keys in the "config" SharedPreferences file.
 */
package com.jalmetro.activity.compose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.ad.FotoAdFactory;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.ui.HorizontalListView;
import com.brinedor.geocoderlib.enums.GeocodingStatus;
import com.brinedor.pay.view.FilterFolderListView;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.brinedor.paymodel.AppPayType;
import com.brinedor.poi.FotoPoiItem;
import com.brinedor.poi.FotoPoiUtility;
import com.jalmetro.activity.model.data.CollageInfo;
import com.jalmetro.activity.model.data.TSelectItem;
import com.jalmetro.activity.model.enums.CollageSizeType;
import com.jalmetro.activity.model.enums.RANDOM_DIRECTION;
import com.jalmetro.activity.model.enums.THEME_TYPE;
import com.jalmetro.activity.view.AutoResizeTextView;
import com.jalmetro.activity.view.BaseView;
import com.jalmetro.activity.view.TBGColorListView;
import com.jalmetro.activity.view.TCollageScrollImageView;
import com.jalmetro.activity.view.TCommonItemListView;
import com.jalmetro.activity.view.TileListView;
import com.jalmetro.activity.view.food.BusinessNameLabel;
import com.jalmetro.activity.view.food.FoodBaseView;
import com.obrora.activity.FilterManagerActivity;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.calmedex.imagelib.filter.TImageFilterInfo;
import com.calmedex.imagelib.filter.TImageFilterManager;
import com.calmedex.imagerender.ImageGLSurfaceView;
import com.calmedex.view.FilterListArrayAdapter;
import com.calmedex.view.ImagesMovingView;
import com.calmedex.view.TMagFilterListScrollView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import unnamed.AdLoadRequest;
import unnamed.AdLoadResult;
import unnamed.AdLoader;
import unnamed.AdVariantFacade;
import unnamed.AppDataManager;
import unnamed.BlurredImageHolder;
import unnamed.CropSizeCalculator;
import unnamed.DensityUtil;
import unnamed.EventTracker;
import unnamed.ExifReader;
import unnamed.FilterRepository;
import unnamed.GeoAddress;
import unnamed.GeocodingCallback;
import unnamed.GeocodingRequest;
import unnamed.Geocoder;
import unnamed.ImageCropTask;
import unnamed.ImageFilterProcessor;
import unnamed.ImageSaver;
import unnamed.InfoViewFactory;
import unnamed.LocaleHelper;
import unnamed.PageTracker;
import unnamed.PayItemResource;
import unnamed.PayResourceManager;
import unnamed.PoiSearcher;
import unnamed.ThemeItem;
import unnamed.ThemeManager;
import unnamed.WeatherListener;
import unnamed.WeatherManager;
import unnamed.WeatherModel;

import calmedex.sephiroth.android.library.imagezoom.MaskScrollImageViewTouch;

/**
 * The class implements the crop, surface, long-click, item-click, text-click, color-list,
 * list-result, tile, drag, filter, ad-request and weather callback interfaces, so every
 * collaborator calls back into this one object. Most listeners are registered in onCreateView, and
 * the weather listener is registered lazily in getWeatherManager.
 */
@SuppressLint({ "DefaultLocale", "UseSparseArrays" })
public class JalmeTroFragement extends Fragment implements ImageCropTask.CropCallback, SurfaceHolder.Callback,
        View.OnLongClickListener, AdapterView.OnItemClickListener, BaseView.ViewClickListener,
        TBGColorListView.TBGColorListViewCallBack, TCommonItemListView.ResultCallBack,
        TileListView.OnTileSelectedListener, ImagesMovingView.ImageMovingDelegate,
        TMagFilterListScrollView.FilterSelectedListener, AdLoadRequest, WeatherListener {
    private FrameLayout cancelButtonLayout;
    private FrameLayout saveButtonLayout;
    private Button changeSizeButton, editTypeButton;

    private ImageGLSurfaceView glImageView;
    private ImageView backgroundImageView, foreImageView;

    private FrameLayout scrollViewLayout;

    private FrameLayout composeFrameLayout;

    private EditText textEditor;
    private RelativeLayout textEditorBar;
    private WeatherManager weatherManager;

    private GeoAddress location;
    private Date photoDate;

    // The host activity, set in onAttach. Most methods read the bitmaps, the selected URI strings
    // and the collage info through it, so it must be set before onCreate runs initConfig.
    protected JalmeTroActivity activity;

    // inputView
    private View inputView;
    // The tile that owns inputView. The text modify button uses this pair to decide where the
    // edited text goes, and onDeleteImageClick clears it when its tile is removed.
    private BaseView inputTargetView;
    // A drawable resource id stored as a decimal string. updateEditTypeButton turns it back into
    // an int with Integer.parseInt, so it must always hold digits only.
    private String menuIconResId;
    // banner
    private RelativeLayout bannerLayout;
    private FilterListArrayAdapter filterAdapter;
    private TImageFilterManager filterManager;
    // The blurred copy of the first bitmap, built by blurBackground on a worker thread.
    // applyFilterBitmap applies no filter while it is still null.
    private BlurredImageHolder blurredBackground;

    private FotoPoiItem poiItem; // selected one
    // The full list of nearby places from the last search. It fills the place panel in
    // toggleBusinessPanel, and its first entry becomes poiItem.
    private Vector<FotoPoiItem> poiItems;
    // The raw EXIF date string of the last image read in readExifInfo, in the form yyyy:MM:dd
    // HH:mm:ss.
    private String dateTimeText;

    private HorizontalListView filterListView;
    private FilterFolderListView filterFolderListView;

    private FrameLayout actionContainerLayout;
    private FrameLayout actionLayout;
    private FrameLayout bottomActionBarLayout;

    // The tile last tapped. The filter, title, caption and delete actions all act on it, and a
    // deleted tile is set back to null.
    private TCollageScrollImageView selectedImageView;

    // The finger position at drag start and the start tile's top-left margin.
    // ImageMovingTouchEvent uses them in MOVE to work out relative and absolute offsets.
    private float touchDownX;
    private float touchDownY;
    private float touchOffsetX;
    private float touchOffsetY;

    // Gap widths in pixels between collage cells. initConfig doubles large, medium and small on
    // screens denser than 2.1, so 8, 4 and 2 become 16, 8 and 4. The float values also serve as
    // keys in gridFrames, so gridOffset has to equal one of them exactly.
    private float gapLarge = 8;
    private float gapMedium = 4;
    private float gapSmall = 2;
    private float gapNone = 0;
    private float gapTiny = 3;
    // The image count at which updateGridCounts drops the info tile and updateEditTypeButton
    // disables the theme button. It is compared with int counts, so exactly 12 images trigger it.
    private float fullGridImageCount = 12.0f;

    private FrameLayout tileListContainer = null;
    private FrameLayout tileListLayout = null;

    private FrameLayout colorListContainer = null;
    private FrameLayout colorListLayout = null;

    private FrameLayout commonListContainer = null;
    private FrameLayout commonListLayout = null;

    // Set when a slide animation starts and cleared when it ends. While it is true, slideInPanel
    // and slideOutPanel return at once, so taps during a 200 ms slide are ignored.
    private boolean isPanelAnimating = false;
    private String defaultThemeName = "";
    // Shrinks the compose area relative to screen width: 0.9 for the rect size and 0.98 for
    // square. Other size types keep the last value. renderBitmap and computeExportSize divide by
    // it to undo that shrink.
    private float scaleFactor = 1;
    // Lets only one applyFilterBitmap worker run at a time. The worker's finally block clears it.
    private boolean filterBusy = false;
    // When either flag is true, applyFilterBitmap mirrors the filtered bitmap through
    // ImageFilterProcessor.transform before showing it.
    private boolean mirrorHorizontal,mirrorVertical;

    // The overlay that draws a tile while it is dragged. onLongClick and the DOWN event show it,
    // give it the target rects and give it the start rect.
    ImagesMovingView movingView;

    // collage config
    ArrayList< Integer > availableGrids;
    boolean singleGrid;
    CollageSizeType sizeType;
    int imageCount;
    // How many info tiles to add: 1 by default, and 0 at the full image count or when the theme is
    // none with several images.
    int infoViewSlots;
    int tileCount;
    // The current gap size, also used as the key into gridFrames. onGridOffsetClick cycles it
    // through large, medium, small and none. initConfig restores it from lastGridOffset.
    float gridOffset;

    // Maps each gap size to a map from 1-based layout position to cell rect. Every position gets
    // one rect per gap size, so a gap change needs no new layout math.
    Map<Float, Map<Integer, RectF>> gridFrames;
    // Maps each 1-based layout position to its layout letter. relayoutGrids removes entries as it
    // hands positions to views, so the image pass only sees the positions left after the info
    // pass.
    Map<Integer, String> gridCodes;

    // Ranks layout letters for placing the info tile. Positions are sorted by each letter's index
    // here, so the info view takes the cell whose letter comes earliest (d, then e, then b, and so
    // on).
    ArrayList< String > leftGridOrder;
    // Ranks layout letters for placing the image tiles after the info tile: g first, then c, f, b,
    // d, e and a.
    ArrayList< String > rightGridOrder;

    // The grid shape set by setSizeType: always 4 columns, with 6 rows for the rect size and 4
    // rows otherwise.
    int  columnCount, rowCount;
    // Forces updateThemeLayout to rebuild the info view even when the theme view name has not
    // changed, and stops it from reusing the old gap frames. onChangeSizeClick sets it when
    // switching to square, and it is cleared once a new info view is built.
    boolean needsRelayout;
    // Passed to randomCollage on each relayout. The back and next buttons and the size change set
    // it before relayoutGrids.
    RANDOM_DIRECTION randomDirection;

    boolean backgroundDark;

    // Gap sizes in the order large, medium, small and none. relayoutGrids computes one full set of
    // cell rects for each entry.
    ArrayList<Float> gapSizes;

    // The theme in use. Its viewName picks the info view that InfoViewFactory builds, and its type
    // is copied into the host's collage info when a tile is chosen.
    ThemeItem tileModel;
    // The viewName of the last info view built. updateThemeLayout skips the rebuild when the
    // theme's viewName still matches it, ignoring case.
    String tileModelXibName;

    int darkColor = Color.BLACK;
    int lightColor = Color.WHITE;

    // views
    TileListView tileListView = null;
    TBGColorListView colorListView = null;
    TCommonItemListView commonListView = null;

    private String TAG = "JalmeTroFragement";
    // The largest crop dimension passed to ImageCropTask. startCrop recomputes it from the screen
    // and memory on every call.
    private int maxPixels = 612;

    // One tile view per bitmap, in bitmap order. Each view's tag is its index in the bitmap list
    // and in the selected URI list, and onDeleteImageClick keeps these in step.
    private List<TCollageScrollImageView> scrollImageViews = new ArrayList<TCollageScrollImageView>();
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    // Holds at most one info view, because updateThemeLayout clears the list before it adds a view
    // and no other code adds to it.
    private List<BaseView> infoViews = new ArrayList<BaseView>();

    // The layout letters from the last randomCollage call, one per tile. getSpanWidth and
    // getSpanHeight turn each letter into a cell span.
    private List<String> layoutCodes = new ArrayList<String>();

    private boolean canSaveImage = true;
    private boolean canCropImage = true;
    private boolean canRelayout = true;
    // True between surfaceChanged and surfaceDestroyed for the GL surface registered in
    // initGLView.
    private boolean surfaceReady = false;

    // Holds the coordinates read from EXIF in readExifInfo and is handed to the address, weather
    // and place lookups in DidProcessed. A latitude of exactly 0.0 counts as no location
    // everywhere it is checked.
    private AdLoadResult locationInfo = new AdLoadResult();
    // The last place search. saveImage cancels it before writing the file.
    private PoiSearcher poiUtility = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initConfig reads activity, which onAttach sets earlier in the fragment lifecycle.
        initConfig();
    }

    // Sets gaps, layout orders, background, size type and theme from screen density, the host's
    // collage info and saved preferences. Saved values take precedence over the theme-based
    // defaults worked out first.
    private void initConfig() {
        // Density above 2.1 (for example 3.0) doubles the three non-zero gaps. gapNone stays 0 so
        // "no gap" keeps its meaning.
        if (getResources().getDisplayMetrics().density > 2.1) {
            gapLarge = 16;
            gapMedium = 8;
            gapSmall = 4;
            gapNone = 0;
        }
        randomDirection = RANDOM_DIRECTION.RANDOM_FORWARD;
        sizeType = CollageSizeType.RECT_SIZE_TYPE;
        tileCount = activity.getSelectedImageUris().size();
        availableGrids = new ArrayList<Integer>();
        gridFrames = new HashMap<Float, Map<Integer, RectF>>(0);
        gridCodes = new HashMap<Integer, String>(0);
        leftGridOrder = new ArrayList<String>();
        leftGridOrder.add("d");
        leftGridOrder.add("e");
        leftGridOrder.add("b");
        leftGridOrder.add("g");
        leftGridOrder.add("f");
        leftGridOrder.add("c");
        leftGridOrder.add("a");
        rightGridOrder = new ArrayList<String>();
        rightGridOrder.add("g");
        rightGridOrder.add("c");
        rightGridOrder.add("f");
        rightGridOrder.add("b");
        rightGridOrder.add("d");
        rightGridOrder.add("e");
        rightGridOrder.add("a");

        // The travel theme defaults to a dark background with the small gap; every other theme
        // defaults to light with the medium gap.
        if (activity.getCollageInfo().themeType == THEME_TYPE.THEME_TRAVEL_TYPE) {
            backgroundDark = true;
            gridOffset = gapSmall;
        } else {
            backgroundDark = false;
            gridOffset = gapMedium;
        }

        SharedPreferences sharedPreferences = ObroRaApplication.appContext.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // The theme default for gridOffset is kept only when no lastGridOffset value has been
        // saved.
        gridOffset = sharedPreferences.getFloat("lastGridOffset", gridOffset);
        // backgroundDark falls back to false rather than to the theme value, so whatever the theme
        // block chose is replaced here on every call.
        backgroundDark = sharedPreferences.getBoolean("lastBack", false);

        imageCount = activity.getSelectedImageUris().size();
        // A single image with no theme is switched to the default theme. updateGridCounts applies
        // the same rule later.
        if ((imageCount == 1) && (activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE))
            activity.getCollageInfo().themeType = THEME_TYPE.THEME_DEFAULT_TYPE;

        // The order here sets the order in which relayoutGrids fills gridFrames. The four values
        // must differ because they are used as map keys.
        gapSizes = new ArrayList<Float>(4);
        gapSizes.add(gapLarge);
        gapSizes.add(gapMedium);
        gapSizes.add(gapSmall);
        gapSizes.add(gapNone);

        // A stored 0 means nothing has been saved yet: square is chosen when the package named in
        // the call is installed, and rect otherwise. A stored number that matches no size type
        // leaves the RECT value set earlier in this method.
        int lastSizeTypeInt = sharedPreferences.getInt("lastSizeType", 0);
        Log.v(TAG, TAG + " preferences  lastSizeTypeInt: " + lastSizeTypeInt);
        if (lastSizeTypeInt == 0) {
            sizeType = isPackageInstalled(activity, "com.instagram.android") ? CollageSizeType.SQ_SIZE_TYPE
                    : CollageSizeType.RECT_SIZE_TYPE;
        } else if (lastSizeTypeInt == CollageSizeType.SQ_SIZE_TYPE.value()) {
            sizeType = CollageSizeType.SQ_SIZE_TYPE;
        } else if (lastSizeTypeInt == CollageSizeType.RECT_SIZE_TYPE.value()) {
            sizeType = CollageSizeType.RECT_SIZE_TYPE;
        } else if (lastSizeTypeInt == CollageSizeType.LANDSCAPE_SIZE_TYPE.value()) {
            sizeType = CollageSizeType.LANDSCAPE_SIZE_TYPE;
        }
        // Picks a random theme of the host's theme type. The type and viewName logs below read
        // tileModel directly, so pickRandomTheme has to return non-null here.
        tileModel = ThemeManager.getInstance().pickRandomTheme(activity.getCollageInfo().themeType);
        Log.v(TAG, TAG + "init tileModel themeType"+tileModel.type);
        Log.v(TAG, TAG + "init tileModel xibName"+tileModel.viewName);
        // A random tile color is stored in ThemeManager.tag. Info views read it through
        // setBackgroundByTileColor, and applyTileColor replaces it.
        ThemeManager.getInstance().tag = ThemeManager.getInstance().randomColor();
        defaultThemeName =getResources().getString(R.string.defaulttheme);
        menuIconResId = Integer.toString(R.drawable.menu_default_gr);
    }

    // Returns true when the package manager has information for the name. A missing package raises
    // NameNotFoundException, which is logged and turned into false; a null name returns false
    // without a lookup.
    private boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null)
            return false;

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
            info = null;
        }
        return info != null;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // The cast ties this fragment to JalmeTroActivity: any other host throws
        // ClassCastException here.
        activity = (JalmeTroActivity) act;
        Log.d(TAG,TAG+": onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any Throwable from the banner load is swallowed so the rest of onResume still runs.
        try{
            if(bannerLayout!=null)
                loadAdBanner(bannerLayout);
        }catch (Throwable e)
        {
            e.printStackTrace();

        }

        // saveImage disables the save button, and its success path never enables it again, so it
        // is enabled here once the share screen returns.
        saveButtonLayout.setEnabled(true);

        if (glImageView != null) {
            // The GL view is resumed only once it has a renderer, while onPause pauses it whenever
            // it exists.
            if (glImageView.getRender() != null) {
                glImageView.onResume();
            }
        }

        PageTracker.getInstance().logPage(ObroRaApplication.appContext, "现代拼图页面");
        Log.d(TAG,TAG+": onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        if (glImageView != null) {
            glImageView.onPause();
        }

    }

    // Builds the URI list from the host's selected strings and starts ImageCropTask with a pixel
    // cap. The rules apply in order: the screen gives 410 or 612; a low-memory device with more
    // than two images, or five or more images on any device, gives 410; one image on a normal
    // device gives 980; a memory class of 64 or more then multiplies by 1.2 and floors. Example:
    // five images, memory class 64 gives 410 and then 492.
    public void startCrop() {
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        if (activity != null) {
            List<String> selectedUriStrings = activity.getSelectedImageUris();

            // A null URI list returns before any task is created.
            if (selectedUriStrings == null) {
                return;
            }
            for (int i = 0; i < selectedUriStrings.size(); i++)
                uriList.add(Uri.parse(selectedUriStrings.get(i)));
        }
        Log.v(TAG, TAG + "crop item size:" + uriList.size());

        ImageCropTask cropTask = new ImageCropTask();
        cropTask.setImageUris(uriList);
        maxPixels = getMaxPixel();
        if ((ObroRaApplication.isLowMemoryDevice && uriList.size() > 2) || uriList.size() >= 5) {
            maxPixels = 410;
        }
        if (!ObroRaApplication.isLowMemoryDevice && uriList.size() == 1) {
            maxPixels = 980;
        }
        if (ObroRaApplication.memoryClass >= 64) {
            maxPixels = (int) Math.floor(maxPixels * 1.2);
        }

        Log.v(TAG, TAG + " KMaxPix :" + maxPixels);
        cropTask.setMaxPixels(maxPixels);
        cropTask.setCallback(this);
        // Request code 1000 tells DidProcessed to store the returned bitmaps on the host.
        cropTask.setRequestCode(1000);
        cropTask.execute(new ArrayList[0]);
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // synthesis image and add Image To View
    // //////////////////////////////////////////////////////////////////////////////////

    private void generateComposeView() {
        // Creates one tile view per cropped bitmap, then sizes the frame and lays out every tile.
        // Each view starts at 10 by 10 px with top-left gravity, and relayoutGrids gives it its
        // real frame.
        Log.v(TAG, TAG + " generateComposeView");
        if (activity == null)
            return;

        updateSizeButtonIcon();

        bitmaps = activity.getBitmaps();

        if ((bitmaps.size() == 1) && (activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE))
            activity.getCollageInfo().themeType = THEME_TYPE.THEME_DEFAULT_TYPE;

        Log.v(TAG, TAG + " generateComposeView imageArray size: " + bitmaps.size());

        // The background color is applied here because backgroundImageView is drawn first by
        // renderBitmap and sets the saved image's background.
        backgroundImageView.setBackgroundColor(backgroundDark ? darkColor : lightColor);

        for (int i = 0; i < bitmaps.size(); i++) {

            Bitmap b = bitmaps.get(i);
            // create image view
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(10, 10);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            TCollageScrollImageView tsv = new TCollageScrollImageView(activity, b);
            scrollViewLayout.addView(tsv, params);
            scrollImageViews.add(tsv);
            tsv.setImageMovingDelegate(this);
            tsv.setTextClickListener(this);
            tsv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onCollageClicked(v);

                }
            });

           // The tag is the bitmap index. The filter, delete and applyFilterBitmap code read it to
           // find the source bitmap.
           tsv.setTag(Integer.valueOf(i));
        }

        // setSizeType must run before relayoutGrids because it sets columnCount, rowCount and the
        // compose frame size that the cell math reads.
        setSizeType(sizeType);
        relayoutGrids(false);
        updateEditTypeButton();
    }

    private void onCollageClicked(View v) {
        if (v instanceof TCollageScrollImageView) {
            showToolbarFor((TCollageScrollImageView) v);

        }
    }

    private void showToolbarFor(TCollageScrollImageView sv) {
        Log.v(TAG, TAG + " popCollageToolBar");
        showCollageToolbar(sv);

    }

    // Returns the lowest free cell number, since availableGrids is filled in ascending order and
    // only shrinks. Returns -1 when no cell is free.
    private int getFirstAvailableGrid() {
        if (availableGrids.size() > 0) {
            return availableGrids.get(0).intValue();
        }
        return -1;
    }

    // Rebuilds the info tile when the theme's viewName differs from the one last built (ignoring
    // case) or needsRelayout is set. The old view's frame, gap frames and grid code are saved
    // before it is removed, so a plain theme switch keeps the tile in the same cell. With no info
    // slot or an empty viewName, the old view is removed and nothing is added.
    private void updateThemeLayout() {

        // updateGridCounts runs first so infoViewSlots reflects the current image count and theme
        // before deciding whether an info view is built.
        updateGridCounts();
        if ((tileModel != null) && ( !tileModel.viewName.equalsIgnoreCase(tileModelXibName) || needsRelayout)) {
            tileModelXibName = tileModel.viewName;
            // remove old views;
            String gridCode = "";
            RectF oldGapFrame1 = null;
            RectF oldGapFrame2 = null;
            RectF oldGapFrame3 = null;
            RectF oldGapFrame4 = null;
            RectF oldFrame = null;
            // Only the last view's values survive this loop. infoViews never holds more than one
            // view, so these are that view's values.
            for (BaseView v : infoViews) {
                oldFrame = new RectF(v.frame);
                oldGapFrame1 = v.gapFrame1;
                oldGapFrame2 = v.gapFrame2;
                oldGapFrame3 = v.gapFrame3;
                oldGapFrame4 = v.gapFrame4;
                gridCode = v.gridCode;
                scrollViewLayout.removeView(v);
            }
            infoViews.clear();

            if (infoViewSlots > 0 && !tileModel.viewName.equalsIgnoreCase("")) {

                BaseView vv = InfoViewFactory.createInfoView(tileModel.viewName, activity);

                if (vv != null) {
                    vv.setTextClickListener(this);
                    vv.setImageMovingDelegate(this);

                    // Copying the old gap frames lets onGridOffsetClick move the new view without
                    // a relayout. After a size change the old frames belong to the previous grid,
                    // so they are skipped when needsRelayout is set.
                    if (( gridCode != null) && (gridCode.length() > 0 )&& !needsRelayout) {
                        vv.gapFrame1 = oldGapFrame1;
                        vv.gapFrame2 = oldGapFrame2;
                        vv.gapFrame3 = oldGapFrame3;
                        vv.gapFrame4 = oldGapFrame4;
                        vv.gridCode = gridCode;
                        Log.v(TAG, TAG + " chang info:" + oldFrame.toString());
                    }

                    // The new view takes the current tile color so it matches what applyTileColor
                    // last set.
                    vv.setBackgroundByTileColor(ThemeManager.getInstance().tag);
                    infoViews.add(vv);
                    scrollViewLayout.addView(vv);
                    if (oldFrame != null) {
                        Log.v(TAG, TAG + " chang info set frame :" + oldFrame.toString());
                        vv.setFrame(oldFrame, false);
                    } else {
                        Log.v(TAG, TAG + " chang info set frame  is null");
                    }

                    // needsRelayout is cleared only when a view was actually built, so a failed
                    // build keeps forcing the rebuild.
                    needsRelayout = false;
                    // Pushes any weather, location, date and place already known into the new
                    // view, since those lookups may have finished before it existed.
                    refreshInfoViews();
                } else {
                    Log.v(TAG, TAG + " chang info infobv is null");

                }

            }
        }

    }

    // Example: 3 images with the default theme give 1 info slot and tileCount 4; 3 images with no
    // theme give 0 and tileCount 3; 12 images give 0 and tileCount 12. The count comes from the
    // selected URI list, not the bitmap list.
    private void updateGridCounts() {
        imageCount = activity.getSelectedImageUris().size();
        infoViewSlots = 1;
        if (imageCount <= 1) {
            infoViewSlots = 1;
        } else if (imageCount == fullGridImageCount) {
            infoViewSlots = 0;
        }

        if (activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE ){
            if(imageCount > 1){
                infoViewSlots = 0;
            } else{
                activity.getCollageInfo().themeType = THEME_TYPE.THEME_DEFAULT_TYPE;
            }
        }
        tileCount = imageCount + infoViewSlots;
        singleGrid = (tileCount == 1);
    }

    // Cell spans for each layout letter, written as columns by rows using getSpanHeight as well: a
    // is 1x1, b is 2x2, c is 4x4, d is 2x1, e is 1x2, f is 2x4 and g is 4x2. An unknown letter
    // spans 0 and removes no cells. Letters are compared ignoring case.
    private int getSpanWidth(String code) {
        if (code.equalsIgnoreCase("a") || code.equalsIgnoreCase("e")) {
            return 1;
        } else if (code.equalsIgnoreCase("b") || code.equalsIgnoreCase("d") || code.equalsIgnoreCase("f")) {
            return 2;
        } else if (code.equalsIgnoreCase("c") || code.equalsIgnoreCase("g")) {
            return 4;
        } else
            return 0;
    }

    private int getSpanHeight(String code) {
        if (code.equalsIgnoreCase("a") || code.equalsIgnoreCase("d")) {
            return 1;
        } else if (code.equalsIgnoreCase("b") || code.equalsIgnoreCase("e") || code.equalsIgnoreCase("g")) {
            return 2;
        } else if (code.equalsIgnoreCase("c") || code.equalsIgnoreCase("f")) {
            return 4;
        } else
            return 0;
    }

    // Turns an origin plus a size into RectF's left, top, right and bottom form.
    private RectF makeRect(float x, float y, float w, float h) {
        return new RectF(x, y, x + w, y + h);
    }

    // Rebuilds every tile position from scratch. The info tile is refreshed first so that
    // tileCount is current. Cells are then handed out in row-major order, and every rect is
    // computed for all four gap sizes, so a later gap change only has to pick a stored rect.
    // Precondition: randomCollage must return at least as many codes as there are info views
    // plus image views, because both assignment loops index the sorted key lists by view position.
    public void relayoutGrids(boolean animated) {
        Log.v(TAG, TAG + " relayoutGrids");
        gridFrames.clear();
        gridCodes.clear();

        // updateThemeLayout may also remove and re-add the info view, so infoViews is final from
        // this point and the assignment loops below can rely on its size.
        updateThemeLayout();

        // The returned letters are used in list order, so list index i becomes layout position i+1
        // in gridFrames and gridCodes.
        layoutCodes = com.jalmetro.activity.model.data.CollageDataManager.instance().randomCollage(sizeType, tileCount, randomDirection);
        Log.v(TAG, TAG + " randomArray :" + layoutCodes.toString());
        availableGrids.clear();
        // Cells are numbered from 1 to columnCount times rowCount, so 1 to 24 for the 4x6 rect
        // grid and 1 to 16 for the square grid.
        for (int i = 1 ; i <= columnCount * rowCount; i++){
            availableGrids.add(i);
        }

        // The width and height come from the layout params set by setSizeType rather than the
        // measured size, so the cell math does not wait for a layout pass.
        LayoutParams lp = (LayoutParams) composeFrameLayout.getLayoutParams();
        float w = lp.width ;
        float h = lp.height ;
        Log.v(TAG, TAG + " _scrollViewContainer getWidth:" + w);
        Log.v(TAG, TAG + " _scrollViewContainer getHeight:" + h);

        for (int i = 1; i <= layoutCodes.size(); i++) {
            String code = layoutCodes.get(i - 1);
            // Turns the 1-based cell number into a 1-based column x and a 0-based row y. Example
            // with 4 columns: cell 6 gives x=2, y=1. Cell 8 gives 8%4=0, so y becomes 2-1=1 and x
            // becomes 4, the last column of row 1.
            int grid = getFirstAvailableGrid();
            int x = grid % columnCount;
            int y = grid / columnCount;
            if (x <= 0)
                y -= 1;
            if (x <= 0){
                x = columnCount;
            }
            int uw = getSpanWidth(code);
            int uh = getSpanHeight(code);
            // remove the used grids from available
            for (int j = 0 ;j< uw ; j++){
                for (int k = 0 ; k< uh ; k++){
                    Log.v(TAG,TAG +"jsmith removeObject  availableGrids index:" + (grid+j + columnCount*k));
                    availableGrids.remove(Integer.valueOf(grid+j + columnCount*k));
                }
            }
            // For each gap, the width minus one gap is split evenly between columns, and each cell
            // is inset by one gap at top-left and shortened by one gap, so neighbours share a
            // single gap. Example: width 288, gap 8, 4 columns gives gw=70; letter a at x=1 spans
            // 8 to 70, the next cell starts at 78, and a cell at x=4 ends at 280, leaving 8.
            for (int j = 0; j < gapSizes.size(); j++) {
                Float key = gapSizes.get(j);
                float gap = key.floatValue();
                float gw = (w - gap) / columnCount;
                float gh = (h - gap) / rowCount;
                RectF rect = makeRect(gap + gw * (x - 1), gap + gh * y, gw * uw - gap, gh * uh - gap);
                if (gap == gapNone) {
                    Log.v(TAG, TAG + "jsmith rect: " + rect.toString());
                }
                Map<Integer, RectF> frames = gridFrames.get(key);
                if (frames == null) {
                    frames = new HashMap<Integer, RectF>();
                    gridFrames.put(key, frames);
                }
                frames.put(i, rect);
            }
            gridCodes.put(i, code);
        }

        // Sorting positions by each letter's index in leftGridOrder picks the info tile's cell. A
        // letter missing from the list gets index -1 and sorts first. Collections.sort is stable,
        // so equal letters keep entrySet order.
        List<Map.Entry<Integer, String>> entries = new ArrayList<Map.Entry<Integer, String>>(gridCodes.entrySet());

        Collections.sort(entries, new Comparator<Map.Entry<Integer, String>>() {

            @Override
            public int compare(Map.Entry<Integer, String> lhs, Map.Entry<Integer, String> rhs) {
                return compareEntries(lhs, rhs);
            }

            public int compareEntries(Map.Entry<Integer, String> a, Map.Entry<Integer, String> b) {
                String aa = a.getValue();
                String bb = b.getValue();
                int ai = leftGridOrder.indexOf(aa);
                int bi = leftGridOrder.indexOf(bb);
                if (ai > bi) {
                    return 1;
                } else if (ai == bi) {
                    return 0;
                } else {
                    return -1;
                }

            }
        });

        List<Integer> keyList = new ArrayList<Integer>(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            keyList.add(entries.get(i).getKey());
        }

        // Frames for the current gap are applied now. Each view also keeps all four sets as
        // gapFrame1 (large), gapFrame2 (medium), gapFrame3 (small) and gapFrame4 (none), which
        // onGridOffsetClick and swapGridInfo read later.
        Map<Integer, RectF> infoRects = gridFrames.get(Float.valueOf(gridOffset));
        Map<Integer, RectF> inforRect1 = gridFrames.get(Float.valueOf(gapLarge));
        Map<Integer, RectF> inforRect2 = gridFrames.get(Float.valueOf(gapMedium));
        Map<Integer, RectF> inforRect3 = gridFrames.get(Float.valueOf(gapSmall));
        Map<Integer, RectF> inforRect4 = gridFrames.get(Float.valueOf(gapNone));

        // The info views take the first positions in left order. Each position handed out is
        // removed from gridCodes, so the image pass only sorts what is left.
        for (int i = 0; i < infoViews.size(); i++) {
            Integer key = keyList.get(i);
            RectF vrect = infoRects.get(key);
            BaseView infoBv = infoViews.get(i);
            infoBv.gapFrame1 = inforRect1.get(key);
            infoBv.gapFrame2 = inforRect2.get(key);
            infoBv.gapFrame3 = inforRect3.get(key);
            infoBv.gapFrame4 = inforRect4.get(key);
            infoBv.gridCode = gridCodes.get(key);
            gridCodes.remove(key);
            Log.v(TAG, TAG + " infoViewArray vrect :" + vrect.toString());
            infoBv.setFrame(vrect, false);
        }
        // start handle right side

        List<Map.Entry<Integer, String>> entries2 = new ArrayList<Map.Entry<Integer, String>>(gridCodes.entrySet());

        // The remaining positions are ranked by rightGridOrder, so image tiles fill cells in the
        // letter order g, c, f, b, d, e, a. A letter missing from the list sorts first.
        Collections.sort(entries2, new Comparator<Map.Entry<Integer, String>>() {

            @Override
            public int compare(Map.Entry<Integer, String> lhs, Map.Entry<Integer, String> rhs) {
                return compareEntries(lhs, rhs);
            }

            public int compareEntries(Map.Entry<Integer, String> a, Map.Entry<Integer, String> b) {
                String aa = a.getValue();
                String bb = b.getValue();
                int ai = rightGridOrder.indexOf(aa);
                int bi = rightGridOrder.indexOf(bb);
                if (ai > bi) {
                    return 1;
                } else if (ai == bi) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        Log.v(TAG, TAG + " layoutCodeDict size :" + gridCodes.size());
        List<Integer> keyImageList = new ArrayList<Integer>(entries2.size());
        for (int i = 0; i < entries2.size(); i++) {
            Integer key = entries2.get(i).getKey();
            Log.v(TAG, TAG + " image key :" + key);
            keyImageList.add(key);
        }

        // Image view i gets the i-th remaining position, so the first bitmap takes the best-ranked
        // cell left. Only the image views receive the animated flag; info views are always placed
        // without animation.
        for (int i = 0; i < scrollImageViews.size(); i++) {
            Integer key = keyImageList.get(i);
            RectF vrect = infoRects.get(key);
            BaseView infoBv = scrollImageViews.get(i);
            infoBv.gapFrame1 = inforRect1.get(key);
            infoBv.gapFrame2 = inforRect2.get(key);
            infoBv.gapFrame3 = inforRect3.get(key);
            infoBv.gapFrame4 = inforRect4.get(key);
            infoBv.gridCode = gridCodes.get(key);
            gridCodes.remove(key);
            if (infoBv instanceof TCollageScrollImageView) {
                RectF imgViewRect = vrect;
                ((TCollageScrollImageView) infoBv).setFrame(imgViewRect, animated);
                Log.v(TAG, TAG + "update Frame: " + imgViewRect.toString());

            }

        }

    }



    // Sets the grid shape and compose frame size for the given type and saves it under
    // lastSizeType. The width is screen width times scaleFactor twice, and the height is
    // CollageInfo.scale times 480 for rect or 320 otherwise. Example: a 1080 px wide screen with
    // rect gives ws=972, scale=2.73375, width 874 and height 1312.
    public void setSizeType(CollageSizeType type) {
        sizeType = type;
        CollageSizeType oldType = sizeType;

        columnCount = 4;
        // Only the rect size gets 6 rows; square and landscape both use a 4x4 grid.
        rowCount = (sizeType == CollageSizeType.RECT_SIZE_TYPE) ? 6 : 4;
        SharedPreferences sharedPreferences = ObroRaApplication.appContext.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lastSizeType", sizeType.value());
        // commit writes the preference synchronously on the calling thread before layout
        // continues.
        editor.commit();

        if (sizeType == CollageSizeType.RECT_SIZE_TYPE) {
            scaleFactor = 0.9f;
        } else if (sizeType == CollageSizeType.SQ_SIZE_TYPE) {
            scaleFactor = 0.98f;
        }

        float ws = activity.getResources().getDisplayMetrics().widthPixels * scaleFactor;
        float scale = CollageInfo.scale = ws / 320* scaleFactor;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) composeFrameLayout.getLayoutParams();
        params.width = (int) (ws * scaleFactor);
        params.height = (int) (scale * ((sizeType == CollageSizeType.RECT_SIZE_TYPE) ? 480 : 320));
        composeFrameLayout.setLayoutParams(params);
        scrollViewLayout.requestLayout();
    }

    // Looks up the pay item's resource and picks the name by the UI language: the simplified
    // Chinese name, then the traditional Chinese name, otherwise the default name. The name
    // matters because applyFilterBitmap treats the two original-image names as a reset. A null
    // item does nothing.
    private void applyPayItem(AppPayItemInfo info) {
        if (info != null) {
            PayItemResource payItemResource = PayResourceManager.getInstance(getContext()).getResource(info);
            String filterName = info.name;
            if (DensityUtil.isSimplifiedChinese()) {
                filterName = info.name_cn;
            }
            else if(DensityUtil.isTraditionalChinese())
            {filterName = info.name_tw;}
            applyFilterBitmap(payItemResource, filterName);

        }
    }

    // Applies a paid filter to the selected tile on a worker thread. The worker copies the tile's
    // source bitmap, filters it with the blurred background, mirrors it if asked, and posts the
    // result to the UI thread. The two original-image names skip filtering and restore the source
    // bitmap. The target tile is captured before the thread starts, so a later selection change
    // does not redirect the result.
    private void applyFilterBitmap(final PayItemResource payItemResource, final String filterName) {
        try {
            if (payItemResource == null)
                return;
            if (filterBusy)
                return;
            filterBusy = true;
            final TCollageScrollImageView target = selectedImageView;
            Thread filterThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // These early returns still run the finally block, which clears filterBusy
                        // and dismisses the progress dialog.
                        if (target == null || glImageView == null || activity == null)
                            return;
                        int pos = (Integer) target.getTag();
                        // The tag is the bitmap index. An index past the end of the list skips the
                        // work instead of throwing.
                        if (pos >= activity.getBitmaps().size())
                            return;

                        final Bitmap originalbitmap = activity.getBitmaps().get(pos);
                        if ((filterName.equals("原图")) || filterName.equals("Original")) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    target.updateCenterViewImage(originalbitmap);

                                }
                            });

                            return;
                        }

                        // The filter works on a mutable ARGB_8888 copy, so the host's source
                        // bitmap stays unfiltered for the next filter choice and for the
                        // original-image reset.
                        Bitmap bitmap = originalbitmap.copy(Bitmap.Config.ARGB_8888, true);

                        // Nothing is shown while blurredBackground is still null; the finally
                        // block still runs afterwards.
                        if (blurredBackground != null) {
                            Bitmap filtered = ImageFilterProcessor.applyFilter(activity, bitmap, payItemResource, 1,
                                    blurredBackground);

                            final Bitmap mirrored=( mirrorHorizontal || mirrorVertical)? ImageFilterProcessor.transform(activity, filtered, 0,mirrorHorizontal,mirrorVertical):filtered;
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    target.updateCenterViewImage(mirrored);

                                }
                            });
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Cleared on every path, including a thrown error, so the next filter tap
                        // is accepted.
                        filterBusy = false;
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (activity != null)
                                        activity.dismissProgress();
                                }
                            });
                        }

                    }

                }
            });
            filterThread.start();

            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG,TAG + " onCreateView ");
        int dens = ObroRaApplication.appContext.getResources().getDisplayMetrics().densityDpi;

        View mView = inflater.inflate(R.layout.jalmetro_compose_fragment, container, false);
        filterListView = (HorizontalListView) mView.findViewById(R.id.filterView);

        filterFolderListView = (FilterFolderListView) mView.findViewById(R.id.filterView2);
        // 0xff000000 is opaque black.
        filterFolderListView.setBackgroundColor(0xff000000);
        filterFolderListView.needMoreButton(false);
        filterFolderListView.setmListener(new FilterFolderListView.FilterFolderListener() {

            @Override
            public void onFilterClicked(int position, String name, boolean selected, AppPayType payType) {
                // Tapping the filter that is already selected does nothing. Otherwise the position
                // indexes the shared FilterRepository list, and applyPayItem ignores a null item.
                Log.v(TAG, "filterClicked:" + name);
                if (selected)
                    return;
                FilterRepository naFilterRepository =FilterRepository.getInstance(ObroRaApplication.appContext);
                AppPayItemInfo item = naFilterRepository.getItem(position);
                applyPayItem(item);
            }

            @Override
            public void onMoreClicked() {
                try {
                    EventTracker.logEvent("BUYALLCLICK", "moreclicked");
                    activity.showPayPage(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onGroupClicked(AppPayGroup item) {
                try {
                    activity.showFilterPage(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        actionContainerLayout = (FrameLayout) mView.findViewById(R.id.actionContainerLayout);
        actionLayout = (FrameLayout) mView.findViewById(R.id.actionLayout);
        bottomActionBarLayout = (FrameLayout) mView.findViewById(R.id.bottomActionBarLayout);
        // Any touch on the container hides the tile toolbar and consumes the event, so taps do not
        // reach the tiles underneath.
        actionContainerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                actionContainerLayout.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        Button titleAddButton = (Button) mView.findViewById(R.id.title_add_btn);
        Button caption_add_btn = (Button) mView.findViewById(R.id.caption_add_btn);
        Button filter_add_btn = (Button) mView.findViewById(R.id.filter_add_btn);
        Button deleteImageButton = (Button) mView.findViewById(R.id.delete_image_btn);
        titleAddButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleAddClick(v);

            }
        });

        caption_add_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCaptionAddClick(v);

            }
        });
        filter_add_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the filter folder list for the tile last tapped; without a selected tile
                // the tap does nothing.
                if (selectedImageView != null)
                    showMaskToolbar(selectedImageView);

            }
        });

        deleteImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeleteImageClick(v);

            }
        });

        tileListLayout = (FrameLayout) mView.findViewById(R.id.tileListLayout);
        tileListContainer = (FrameLayout) mView.findViewById(R.id.tileListConternerLayout);
        // A touch outside the tile list slides it out. The touch is consumed either way, so the
        // views below never get it.
        tileListContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tileListContainer.getVisibility() == View.VISIBLE) {
                    slideOutPanel(tileListLayout, tileListContainer);
                }
                return true;
            }
        });

        tileListView = (TileListView) mView.findViewById(R.id.tilelistview);
        tileListView.setDelegate(this);

        colorListLayout = (FrameLayout) mView.findViewById(R.id.colorListLayout);
        colorListContainer = (FrameLayout) mView.findViewById(R.id.colorListConternerLayout);
        colorListContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (colorListContainer.getVisibility() == View.VISIBLE) {
                    slideOutPanel(colorListLayout, colorListContainer);
                }

                return true;
            }
        });

        colorListView = (TBGColorListView) mView.findViewById(R.id.colorlistview);
        colorListView.setDelete(this);

        commonListView = (TCommonItemListView) mView.findViewById(R.id.commonlistview);
        commonListView.setDelete(this);

        commonListLayout = (FrameLayout) mView.findViewById(R.id.commonListLayout);
        commonListContainer = (FrameLayout) mView.findViewById(R.id.commonListConternerLayout);
        commonListContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The list's soft keyboard is hidden before the panel slides away.
                commonListView.hideSoftKeyborad();
                if (commonListContainer.getVisibility() == View.VISIBLE) {
                    slideOutPanel(commonListLayout, commonListContainer);
                }

                return true;
            }
        });



        // The cancel button's id comes from the pay library's R class, not the app's own R.
        cancelButtonLayout = (FrameLayout) mView.findViewById(com.brinedor.inapppay.R.id.btn_cancel);
        saveButtonLayout = (FrameLayout) mView.findViewById(R.id.btn_save);
        changeSizeButton = (Button) mView.findViewById(R.id.btn_changsize);
        cancelButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelClick(v);

            }
        });
        cancelButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelClick(v);

            }
        });
        saveButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSaveClick(v);

            }
        });
        changeSizeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onChangeSizeClick(v);

            }
        });

        Button editBackgroundButton = (Button) mView.findViewById(R.id.edit_background_btn);
        Button editBorderButton = (Button) mView.findViewById(R.id.edit_border_btn);
        Button editInsideBgButton = (Button) mView.findViewById(R.id.edit_insidebg_btn);
        editTypeButton = (Button) mView.findViewById(R.id.edit_type_btn);
        Button editBackButton = (Button) mView.findViewById(R.id.edit_back_btn);
        Button editNextButton = (Button) mView.findViewById(R.id.edit_next_btn);
        editBackgroundButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackgroundToggle(v);

            }
        });
        editBorderButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onGridOffsetClick(v);

            }
        });
        editInsideBgButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onColorClick(v);

            }
        });
        editTypeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onTileClick(v);

            }
        });
        editBackButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onRandomBackClick(v);

            }
        });
        editNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick(v);

            }
        });

        movingView = (ImagesMovingView) mView.findViewById(R.id.movingView);
        backgroundImageView = (ImageView) mView.findViewById(R.id.backgroundImageView);
        scrollViewLayout = (FrameLayout) mView.findViewById(R.id.scrollViewlayout);
        foreImageView = (ImageView) mView.findViewById(R.id.foreImageView);
        composeFrameLayout = (FrameLayout) mView.findViewById(R.id.composeFrameLayout);
        textEditorBar = (RelativeLayout) mView.findViewById(R.id.textEditorBar);
        textEditor = (EditText) mView.findViewById(R.id.textEditor);
        // Keeps the keyboard closed when the screen opens; showKeyboard opens it on demand.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Button textModifyButton = (Button) mView.findViewById(R.id.textModifyButton);
        textModifyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Writes the edit bar text back to the view stored by onViewClick, onTitleAddClick
                // or onCaptionAddClick. An AutoResizeTextView inside an image tile is set
                // directly, and other text views go through the target's handleCaption. The
                // keyboard and edit bar are hidden in every case.
                if ((inputView != null) && inputTargetView != null
                        && (inputView instanceof TextView && inputTargetView instanceof BaseView)) {
                    if((inputView instanceof AutoResizeTextView) && inputTargetView instanceof TCollageScrollImageView){
                        Log.v(TAG,TAG + " inputView Text:"+textEditor.getText().toString());
                        ((AutoResizeTextView) inputView).setText(textEditor.getText().toString());
                    } else{
                        inputTargetView.handleCaption(textEditor.getText().toString(), (TextView) inputView);
                    }

                }

                hideKeyboard(textEditor);
                textEditor.clearFocus();
                textEditorBar.setVisibility(View.INVISIBLE);

            }
        });

        // Sizes the compose frame before any bitmap exists, using the sizeType chosen in
        // initConfig and the same math as setSizeType. It neither saves the size nor sets the grid
        // shape; setSizeType does both once the tiles are built.
        if (sizeType == CollageSizeType.RECT_SIZE_TYPE) {
            scaleFactor = 0.9f;
        } else if (sizeType == CollageSizeType.SQ_SIZE_TYPE) {
            scaleFactor = 0.98f;
        }
        float ws = activity.getResources().getDisplayMetrics().widthPixels * scaleFactor;
        float scale = CollageInfo.scale = ws / 320* scaleFactor;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) composeFrameLayout.getLayoutParams();
        params.width = (int) (ws * scaleFactor);
        params.height = (int) (scale * ((sizeType == CollageSizeType.RECT_SIZE_TYPE) ? 480 : 320));
        composeFrameLayout.setLayoutParams(params);

        // Cropping starts only when the host has no bitmaps yet. Its results arrive in
        // DidProcessed after this method has found every view.
        if (activity.getBitmaps() == null) {
            startCrop();
        }
        initGLView(mView);
        setupFilterList();
        // The banner container is found by view tag. onResume loads the banner only when this
        // lookup found it.
        bannerLayout = (RelativeLayout) mView.findViewWithTag("bannerRelative");
        return mView;
    }

    private void setupFilterList() {
        // Builds the adapter array from the default-filter catalog names. A name with no filter
        // info leaves a null slot, which onItemClick ignores.
        List<String> names = getFilterManager().filterNamesByCatalogeName("default-filter");
        TImageFilterInfo[] filterItems = new TImageFilterInfo[names.size()];
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            TImageFilterInfo info = getFilterManager().getFilterByName(name);
            if (info != null)
                filterItems[i] = info;
        }

        filterAdapter = new FilterListArrayAdapter(getActivity(), filterItems);
        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(this);

    }
    private void loadAdBanner(View adParent) {
        FotoAdFactory.createAdBanner(getActivity(),adParent);

    }
    private void initGLView(View mView) {
        // Registers this fragment as the surface callback so surfaceReady follows the GL surface.
        glImageView = (ImageGLSurfaceView) mView.findViewById(R.id.gl_image_view);
        glImageView.getHolder().addCallback(this);
    }

    // Returns 410 for low-density screens (xdpi under 160) or narrow ones (under 400 px), and 612
    // otherwise. Example: a 1080 px wide screen at 420 xdpi gets 612. The other metrics are only
    // logged.
    private int getMaxPixel() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;

        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;

        Log.e(TAG + "  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
        Log.e(TAG + "  DisplayMetrics", "density=" + density + "; densityDPI=" + densityDPI);

        Log.v(TAG + "  screenWidth ", String.format("%f", screenWidth));
        Log.v(TAG + "  screenHeight ", String.format("%f", screenHeight));

        if (xdpi < 160 || screenWidth < 400) {
            return 410;
        } else {
            return 612;
        }

    }

    @Override
    public void StartProcessing(int requestCode) {
        // Crop task callback that shows the processing dialog while cropping runs.
        if (activity != null)
            activity.showProgress(getResources().getString(com.brinedor.inapppay.R.string.processing_tip));
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void DidProcessed(ArrayList<Bitmap> bitmapArray, int requestCode) {
        Log.v(TAG, TAG + " DidProcessed");
        // The dialog is dismissed only while the fragment is attached.
        if(activity!=null && isAdded())
        {activity.dismissProgress();}
        if (bitmapArray.size() > 0) {
            if (1000 == requestCode) {
                activity.setBitmaps(bitmapArray);
            }
            generateComposeView();
            Log.v(TAG, TAG + " generateComposeView end");
            // Only the first bitmap is blurred, and applyFilterBitmap uses that one blur for every
            // tile.
            blurBackground(bitmapArray.get(0));
        }
        readExifInfo();

        // When EXIF gave no latitude, the saved compose settings coordinates are used; the called
        // lookups apply the same fallback again.
        if (locationInfo != null) {
            if (locationInfo.getLatitude() == 0.0) {
                if (ObroRaApplication.composeSettings != null) {
                    locationInfo.setLatitude(ObroRaApplication.composeSettings.getLatitude());
                    locationInfo.setLongitude(ObroRaApplication.composeSettings.getLongitude());
                }
            }
            onLocationReturned(locationInfo);
        }
    }

    private void onCancelClick(View v) {
        if (activity != null) {
            activity.finishWithTransition();
        }
    }

    // Sends one coordinate pair to the address, weather and place lookups, logging an event before
    // each one.
    public void onLocationReturned(AdLoadResult data) {
        Log.v(TAG, TAG + " locationReturned  lat " + data.getLatitude() + " lon" + data.getLongitude());
        StaticFlurryEvent.logEvent("requestLocationByGeometry");
        fetchLocationByProvider(data);

        StaticFlurryEvent.logEvent("requestWeatherByGeometry");
        fetchWeather(data);

        StaticFlurryEvent.logEvent("requestPOiByGeometry");
        fetchPoi(data);

    }

    // Fills a zero latitude from the compose settings, then skips the search when latitude is
    // still exactly 0.0. Only a non-null result list reaches setPoiItems.
    private void fetchPoi(AdLoadResult data) {
        if (data.getLatitude() == 0.0) {
            if (ObroRaApplication.composeSettings != null) {
                data.setLatitude(ObroRaApplication.composeSettings.getLatitude());
                data.setLongitude(ObroRaApplication.composeSettings.getLongitude());
            }
        }
        if (data.getLatitude() == 0.0)
            return;

        poiUtility = new PoiSearcher(new FotoPoiUtility.PoiResultListener() {
            @Override
            public void onPoisLoaded(Vector<FotoPoiItem> Items) {
                if (Items != null) {
                    setPoiItems(Items);
                }
            }
        });

        // search takes longitude before latitude, plus the default locale's country code.
        poiUtility.search(data.getLongitude(), data.getLatitude(), Locale.getDefault().getCountry());

    }

    // Caches the shared WeatherManager so this fragment registers as its listener only once, on
    // first use.
    private WeatherManager getWeatherManager() {
        if (weatherManager == null) {
            weatherManager = WeatherManager.getInstance();
            weatherManager.registerListener(this);
        }
        return weatherManager;
    }

    @Override
    public void requestCurrentConditionWithLocationFinished() {
        if (getWeatherManager() != null && getWeatherManager().getWeatherModel() != null) {
            Log.v(TAG, TAG + "getWeatherModel weather:" + getWeatherManager().getWeatherModel().weatherDescription);
            Log.v(TAG, TAG + "getWeatherModel wind_string :" + getWeatherManager().getWeatherModel().windString);
            applyWeatherToViews(getWeatherManager().getWeatherModel());
        }
    }

    private void fetchWeather(AdLoadResult data) {
        if (data.getLatitude() == 0.0) {
            if (ObroRaApplication.composeSettings != null) {
                data.setLatitude(ObroRaApplication.composeSettings.getLatitude());
                data.setLongitude(ObroRaApplication.composeSettings.getLongitude());
            }
        }
        // A weather request is sent only when a non-zero latitude is known.
        if (data.getLatitude() != 0.0) {
            getWeatherManager().requestWeather(data.getLatitude(), data.getLongitude());
        }

    }

    AdLoader locationProvider = null;

    // Uses the loader from AdVariantFacade when one is returned, passing this fragment as the
    // request. Without one it falls back to geocodeLocation with the same coordinates.
    private void fetchLocationByProvider(AdLoadResult data) {
        locationProvider = AdVariantFacade.getAdLoader(this);
        if (locationProvider != null) {
            locationProvider.load(ObroRaApplication.appContext, data);
        } else {
            final AdLoadResult data2 = data;
            geocodeLocation(data2);

        }

    }

    // Reverse geocodes the coordinates and passes only a non-null address to onAddressResolved.
    // Quota, invalid and denied statuses are logged as events, and a zero latitude returns before
    // any request is made.
    private void geocodeLocation(AdLoadResult data) {
        if (data.getLatitude() == 0.0)
            return;

        Geocoder geocoder = new Geocoder(activity, new GeocodingCallback() {

            @Override
            public void onAddressZeroResult() {
                Log.v(TAG, TAG + " onAddressZeroResult");
            }

            @Override
            public void onAddressGotResult(GeoAddress address) {
                Log.v(TAG, TAG + " onAddressGotResult");
                if (address != null) {
                    onAddressResolved(address);
                }

            }

            @Override
            public void onAddressError(String error) {

            }

            @Override
            public void onAddressGotStatus(GeocodingStatus status) {
                Log.v(TAG, TAG + " onAddressGotStatus");
                if (status == GeocodingStatus.OVER_QUERY_LIMIT) {
                    StaticFlurryEvent.logEvent("requestLocationByGeometry_OVER_QUERY_LIMIT");
                }
                if (status == GeocodingStatus.INVALID_REQUEST) {
                    StaticFlurryEvent.logEvent("requestLocationByGeometry_INVALID_REQUEST");
                }
                if (status == GeocodingStatus.REQUEST_DENIED) {
                    StaticFlurryEvent.logEvent("requestLocationByGeometry_REQUEST_DENIED");
                }
            }

            @Override
            public void onConnectionFailed() {
                Log.v(TAG, TAG + " onConnectionFailed");
            }
        });

        GeocodingRequest request = new GeocodingRequest();
        // The default locale's language and country are only logged; the request itself uses
        // LocaleHelper's locale.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Log.v(TAG, TAG + "langcode:" + language + " countryCode:" + country);

        request.setLocale(LocaleHelper.getLocale());
        geocoder.setRequest(request);
        geocoder.reverseGeocode(data.getLatitude(), data.getLongitude());
    }

    // Stores the address so refreshInfoViews can apply it again to an info view built later.
    public void onAddressResolved(GeoAddress address) {
        Log.v(TAG, TAG + " updateDecorateLocation dateTime:" + this.dateTimeText);
        Log.v(TAG, TAG + " updateDecorateLocation Location:" + address.getLocationName());
        if (address != null) {
            location = address;
            applyLocationToViews(location);
        }

    }

    // Reads the selected images in order until both a parsable date and a non-zero coordinate have
    // been seen. Each parsed date is pushed to the info views at once, so a later image's date
    // replaces an earlier one. The coordinates end up in locationInfo for DidProcessed.
    private void readExifInfo() {
        if (activity != null) {
            List<String> selectedUris = activity.getSelectedImageUris();
            boolean timeGot = false;
            boolean locationGot = false;
            double latitude = 0.0;
            double longitude = 0.0;
            for (int i = 0; i < selectedUris.size(); i++) {
                String uriString = selectedUris.get(i);
                Uri uri = Uri.parse(uriString);
                try {
                    HashMap<String, String> dict = ExifReader.read(getActivity(), uri);
                    dateTimeText = dict.get("TAG_DATETIME");
                    // The GPS values are parsed as float and widened to double. If reading or
                    // parsing throws, the values from earlier images stay and the checks below see
                    // them again.
                    latitude = Float.parseFloat(dict.get("TAG_GPS_LATITUDE"));
                    longitude = Float.parseFloat(dict.get("TAG_GPS_LONGITUDE"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    if (dateTimeText != null && dateTimeText.length() > 0) {
                        Log.v(TAG, TAG + "DAte Time :" + dateTimeText);
                        // EXIF dates use colons in the date part, for example 2020:05:01 14:30:00,
                        // hence this pattern.
                        final DateFormat originalFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                        try {
                            photoDate = originalFormat.parse(dateTimeText);
                            if (photoDate != null) {
                                timeGot = true;
                                applyTimeToViews(photoDate);
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                            StaticFlurryEvent.logException(p);
                        }
                    }

                    Log.v(TAG, TAG + "DAte Time :" + dateTimeText);
                    // Either coordinate being non-zero counts as a location; both exactly 0.0
                    // counts as none.
                    if (latitude != 0.0 || longitude != 0.0) {
                        locationGot = true;
                        locationInfo.setLatitude(latitude);
                        locationInfo.setLongitude(longitude);
                    }

                    if (locationGot && timeGot) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StaticFlurryEvent.logException(e);
                }
            }

        }
    }

    private void onSaveClick(View v) {
        saveImage();
    }

    @Override
    public void onViewClick(View view, BaseView targetView) {

        if ((targetView instanceof FoodBaseView) && (view instanceof BusinessNameLabel)) {
            inputView = view;
            inputTargetView = targetView;
            toggleBusinessPanel((BusinessNameLabel) view);
        } else {

            textEditorBar.setVisibility(View.VISIBLE);
            textEditor.setText(((TextView) view).getText());
            inputView = view;
            inputTargetView = targetView;
            showKeyboard(textEditor);
        }

    }

    // The bottom bar is hidden only when focus was granted, and hideKeyboard shows it again.
    public void showKeyboard(View view) {
        if (view.requestFocus()) {
            bottomActionBarLayout.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            bottomActionBarLayout.setVisibility(View.VISIBLE);
        }
    }

    // Draws the info views first, then the image tiles, each shifted by its layout margins, so
    // image tiles paint over info tiles where they overlap.
    private void drawInfoViews(Canvas canvas) {
        for (BaseView sub : infoViews) {

            canvas.save();

            LayoutParams params = (LayoutParams) sub.getLayoutParams();

            canvas.translate(params.leftMargin, params.topMargin);

            sub.renderInCanvas(canvas);

            canvas.restore();
        }

        for (TCollageScrollImageView sub : scrollImageViews) {
            canvas.save();

            LayoutParams params = (LayoutParams) sub.getLayoutParams();

            canvas.translate(params.leftMargin, params.topMargin);

            sub.renderInCanvas(canvas);

            canvas.restore();

        }
    }

    // The canvas scale is the target width over the screen width, times 1/scaleFactor squared,
    // which undoes the two scaleFactor multiplications in setSizeType. Example: a 1080 px screen,
    // rect, width 640 gives 0.5926/0.81 = 0.7316, so the 874 px view draws about 639 px wide.
    // Returns null when the bitmap cannot be created; a drawing error is logged and the partly
    // drawn bitmap is returned.
    private Bitmap renderBitmap(int width, int height) {
        float scaleFac = (float) width / this.getResources().getDisplayMetrics().widthPixels;
        float fix = 1.0f / scaleFactor;
        float scale = scaleFac * (fix * fix);
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap((int) (width), (int) (height), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);

            c.scale(scale, scale);

            backgroundImageView.draw(c);
            drawInfoViews(c);

        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        } catch (OutOfMemoryError e) {
            StaticFlurryEvent.logException(e);
        }

        return b;
    }

    // Chooses the export size: square is 640x640, or 448x448 on low-memory devices; other sizes
    // are 640x960, or 448x672 on low memory. When the on-screen frame is larger in both
    // dimensions, the frame size divided by scaleFactor is used instead. Example: an 874x1312 rect
    // frame on a normal device exceeds 640x960, giving 971x1457.
    private CropSizeCalculator.CropSize computeExportSize() {

        int width = 448;
        int height;
        if (sizeType == CollageSizeType.SQ_SIZE_TYPE) {
            if(ObroRaApplication.isLowMemoryDevice){
                height = 448;
            } else {
                height = 640;
                width = 640;
            }
        } else {
            height = 960;
            if (ObroRaApplication.isLowMemoryDevice) {
                height = 672;
            } else {
                width = 640;
            }

        }
        boolean failure = composeFrameLayout.getWidth() > width && composeFrameLayout.getHeight() > height;

        if (failure) {
            width = (int) (composeFrameLayout.getWidth() / scaleFactor);
            height = (int) (composeFrameLayout.getHeight() / scaleFactor);
        }

        CropSizeCalculator.CropSize crop = new CropSizeCalculator.CropSize();
        crop.width = width;
        crop.height = height;
        return crop;

    }

    // Renders on the UI thread, then writes the file, adds it to the gallery and opens
    // PhotoShareActivity from a worker thread. The save button stays disabled for the whole run;
    // the failure paths enable it again, and on success onResume does.
    private void saveImage() {
        saveButtonLayout.setEnabled(false);

        if (actionContainerLayout != null) {
            actionContainerLayout.setVisibility(View.INVISIBLE);
        }

        activity.showProgress(activity.getResources().getString(com.brinedor.inapppay.R.string.processing_tip));
        activity.getCollageInfo();

        CropSizeCalculator.CropSize cropSize = computeExportSize();
        final int width = (int) cropSize.width;
        final int height = (int) cropSize.height;

        Log.v(TAG, TAG + "makeResultImage before");
        final Bitmap resultBitmap = renderBitmap(width, height);

        // A failed render stops here and restores the button before any thread is started.
        if (resultBitmap == null) {
            activity.dismissProgress();
            saveButtonLayout.setEnabled(true);
            return;
        }
        Log.v(TAG, TAG + "makeResultImage end");

        // Any running place search is cancelled before the file is written.
        if (poiUtility != null)
            poiUtility.cancel();

        if (activity != null)
            activity.showProgress(getResources().getString(com.brinedor.inapppay.R.string.processing_tip));

        Thread writeTmpFiletThread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (activity == null)
                    return;
                final File tmpFile = ImageSaver.saveBitmap(resultBitmap);

                // A null file means the write failed; the failure toast and the button reset are
                // posted to the UI thread.
                if (tmpFile == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgress();
                            saveButtonLayout.setEnabled(true);
                            Toast.makeText(activity,
                                    activity.getResources().getString(R.string.photo_share_save_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                ImageSaver.addToGallery(tmpFile.getAbsolutePath(), activity.getApplicationContext());
                final Uri _uri = Uri.fromFile(tmpFile);

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (activity == null)
                            return;

                        activity.dismissProgress();
                        Log.v(TAG, TAG + "write ResultImage end");
                        // The rendered bitmap is recycled only after the file exists and its URI
                        // is built.
                        if (resultBitmap != null) {
                            if (!resultBitmap.isRecycled()) {
                                resultBitmap.recycle();
                            }
                        }
                        if (_uri != null) {
                            StaticFlurryEvent.logEvent(AppDataManager.getInstance().saveSource);

                            Intent intent = new Intent(activity, PhotoShareActivity.class);
                            // The share screen receives the file URI as a string extra under
                            // PhotoShareActivity_ToShareImageUri.
                            intent.putExtra("PhotoShareActivity_ToShareImageUri", _uri.toString());
                            startActivity(intent);
                        }
                    }
                });

            }
        });
        writeTmpFiletThread.start();
    }

    // Reads the shared manager from AppDataManager on every call and creates an empty
    // TImageFilterManager only when none is shared; that new one is not stored back.
    private TImageFilterManager getFilterManager() {
        filterManager = AppDataManager.getInstance().getFilterManager();
        if (filterManager == null) {
            filterManager = new TImageFilterManager();
        }
        return filterManager;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.v(TAG, TAG + "surfaceChanged");
        // surfaceReady becomes true on the first size report rather than on creation.
        surfaceReady = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v(TAG, TAG + "surfaceCreated");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        Log.v(TAG, TAG + "surfaceDestroyed");
    }

    // Animates the panel by half the screen height minus its top margin, then pins it to the lower
    // half of the screen with real layout params. Example: on a 1920 px screen with topMargin
    // 1920, toY is -960, so it moves up 960 px and ends at topMargin 960 with height 960. The
    // layout change is posted with a 5 ms delay below Jelly Bean and 0 ms otherwise.
    private void slideInPanel(final FrameLayout contentLayout, FrameLayout containerLayout) {
        if (isPanelAnimating)
            return;
        float screenH = this.getResources().getDisplayMetrics().heightPixels;
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        float toHeight = screenH;
        int toY = (int) (toHeight / 2) - lp.topMargin;
        contentLayout.clearAnimation();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, toY);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(200);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isPanelAnimating = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                int defDur = 0;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    defDur = 5;
                }
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, TAG + " on showListAnimation end");
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        float screenH = metrics.heightPixels;
                        float screenW = metrics.widthPixels;
                        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
                        lp.topMargin = (int) screenH / 2;
                        lp.leftMargin = 0;
                        lp.width = (int) screenW;
                        lp.height = (int) screenH / 2;
                        contentLayout.setLayoutParams(lp);
                    }
                }, defDur);

                // isPanelAnimating is cleared right away, before the posted layout change runs.
                isPanelAnimating = false;

            }
        });
        contentLayout.setAnimation(translateAnimation);
    }

    // Animates the panel down by half the screen height, then parks it at topMargin equal to the
    // screen height, just below the screen, and hides its container. The open handlers check the
    // container's visibility to choose between sliding in and out.
    private void slideOutPanel(final FrameLayout contentLayout, final FrameLayout containerLayout) {

        if (isPanelAnimating)
            return;
        float screenH = this.getResources().getDisplayMetrics().heightPixels;
        float offSet = (float) screenH / 2;

        int toY = (int) offSet;
        contentLayout.clearAnimation();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, toY);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        translateAnimation.setDuration(200);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isPanelAnimating = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                int defDur = 0;

                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        float screenH = metrics.heightPixels;
                        float screenW = metrics.widthPixels;
                        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
                        lp.topMargin = (int) screenH;
                        lp.leftMargin = 0;
                        lp.width = (int) screenW;
                        lp.height = (int) screenH / 2;
                        contentLayout.setLayoutParams(lp);
                        containerLayout.setVisibility(View.INVISIBLE);
                    }
                }, defDur);

                isPanelAnimating = false;
            }
        });
        contentLayout.setAnimation(translateAnimation);

    }

    // Collects the rect of every image tile and then every info tile from their layout params as
    // drop targets for movingView, and registers this fragment as its delegate. Nothing is set
    // when there are no image tiles.
    public void fillTargetRects() {
        if (scrollImageViews == null || scrollImageViews.size() <= 0)
            return;
        int imageViewCount = scrollImageViews.size();
        int infoViewCount = infoViews.size();
        List<Rect> targetRects = new ArrayList<Rect>(imageViewCount + infoViewCount);
        for (int i = 0; i < imageViewCount; i++) {
            Rect rect = new Rect();
            LayoutParams lp = (LayoutParams) (scrollImageViews.get(i)).getLayoutParams();
            int lm = lp.leftMargin;
            int tm = lp.topMargin;
            int w = lp.width;
            int h = lp.height;
            rect.left = lm;
            rect.right = lm + w;
            rect.top = tm;
            rect.bottom = tm + h;
            targetRects.add(rect);
        }
        for (int i = 0; i < infoViewCount; i++) {
            Rect rect = new Rect();
            LayoutParams lp = (LayoutParams) (infoViews.get(i)).getLayoutParams();
            int lm = lp.leftMargin;
            int tm = lp.topMargin;
            int w = lp.width;
            int h = lp.height;
            rect.left = lm;
            rect.right = lm + w;
            rect.top = tm;
            rect.bottom = tm + h;
            targetRects.add(rect);
        }
        movingView.setTargetRects(targetRects);
        movingView.setDelegate(this);
    }

    @Override
    public void ImageMovingTouchEvent(MotionEvent event, View bv) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                if (scrollImageViews.size() < 1)
                    return;

                Bitmap bitmap = null;
                if (movingView != null) {
                    fillTargetRects();
                    movingView.setVisibility(View.VISIBLE);
                }
                LayoutParams lp = null;

                // A touch on an inner image view is mapped to its parent tile, whose bitmap is
                // drawn while dragging. An info view is dragged with no bitmap and clears
                // movingView first.
                if (bv instanceof MaskScrollImageViewTouch) {
                    MaskScrollImageViewTouch sv = (MaskScrollImageViewTouch) bv;
                    TCollageScrollImageView v = (TCollageScrollImageView) sv.getParent();
                    lp = (LayoutParams) v.getLayoutParams();
                    bitmap = v.getImage();
                } else if (bv instanceof BaseView) {
                    lp = (LayoutParams) bv.getLayoutParams();
                    if (movingView != null) {
                        movingView.clearMovingView();
                    }
                }

                int left = lp.leftMargin;
                int top = lp.topMargin;
                int w = lp.width;
                int h = lp.height;
                Rect rect = new Rect();
                rect.left = left;
                rect.right = left + w;
                rect.top = top;
                rect.bottom = top + h;

                // The tile's top-left is kept so MOVE can add it to event coordinates to get absX
                // and absY.
                touchOffsetX = left;
                touchOffsetY = top;
                if (movingView != null) {
                    movingView.setStartRectAndBitmap(rect, bitmap);
                }
                touchDownX = event.getX();
                touchDownY = event.getY();

                break;
            case MotionEvent.ACTION_UP:

                if (movingView != null && movingView.getVisibility() == View.VISIBLE) {
                    Rect startRect = movingView.getStartRect();
                    Rect targetRect = movingView.getTargetRect();
                    // The swap exchanges grid codes and all four gap frames, then each view takes
                    // the other's current rect, so a later gap change keeps the two tiles swapped.
                    if (!isSameRect(startRect, targetRect) && startRect != null && targetRect != null) {

                        BaseView startInfoView = findViewByRect(startRect);
                        BaseView targetInfoView = findViewByRect(targetRect);
                        Log.v(TAG, TAG + " MotionEvent.ACTION_UP startMaskImageView gridCode : "
                                + startInfoView.gridCode);
                        Log.v(TAG, TAG + " MotionEvent.ACTION_UP targetMaskImageView gridCode : "
                                + targetInfoView.gridCode);

                        if (startInfoView != null && targetInfoView != null) {
                            if (startInfoView instanceof TCollageScrollImageView) {
                                ((MaskScrollImageViewTouch) bv).setImageCenterJudge(true);
                            }

                            swapGridInfo(startInfoView, targetInfoView);
                            startInfoView.setFrame(new RectF(targetRect), false);
                            targetInfoView.setFrame(new RectF(startRect), false);
                        }
                    }
                    movingView.setVisibility(View.INVISIBLE);
                    movingView.setStartRectAndBitmap(null, null);
                    movingView.drawBitmap = false;
                    // Turns tile scrolling back on; onLongClick turns it off when a drag starts.
                    setScrollViewsEnabled(true);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (movingView.getVisibility() == View.INVISIBLE)
                    return;
                if (movingView != null) {
                    float x = event.getX();
                    float y = event.getY();
                    int offSetX = (int) (x - touchDownX);
                    int offSetY = (int) (y - touchDownY);
                    int absX = (int) (event.getX() + touchOffsetX);
                    int absY = (int) (event.getY() + touchOffsetY);
                    movingView.movePosition(offSetX, offSetY, absX, absY);
                }

                break;

            default:
                break;
        }
    }

    // Starts a drag with no bitmap: shows movingView over the current targets, turns off tile
    // scrolling and records the pressed tile's rect and origin. Returns false only when there are
    // no image tiles.
    @Override
    public boolean onLongClick(View v) {

        Log.v(TAG, TAG + " on LongClick");

        if (scrollImageViews.size() < 1)
            return false;

        if (movingView != null) {
            fillTargetRects();
            setScrollViewsEnabled(false);
            movingView.setVisibility(View.VISIBLE);
        }
        LayoutParams lp = null;

        if (v instanceof MaskScrollImageViewTouch) {
            MaskScrollImageViewTouch sv = (MaskScrollImageViewTouch) v;
            TCollageScrollImageView iv = (TCollageScrollImageView) (sv.getParent());

            lp = (LayoutParams) iv.getLayoutParams();
        } else if (v instanceof BaseView) {

            lp = (LayoutParams) v.getLayoutParams();
        }

        if (lp != null) {
            int left = lp.leftMargin;
            int top = lp.topMargin;
            int w = lp.width;
            int h = lp.height;
            Rect rect = new Rect();
            rect.left = left;
            rect.right = left + w;
            rect.top = top;
            rect.bottom = top + h;

            touchOffsetX = left;
            touchOffsetY = top;
            if (movingView != null) {
                movingView.setStartRectAndBitmap(rect, null);

            }
        }
        return true;
    }

    // Returns false when either rect is null, so a missing start or target is never taken for the
    // same rect.
    private boolean isSameRect(Rect r1, Rect r2) {
        if (r1 != null && r2 != null) {
            if (r1.left == r2.left && r1.top == r2.top && r1.bottom == r2.bottom && r1.right == r2.right) {
                return true;
            }
        }
        return false;
    }

    private void setScrollViewsEnabled(boolean enable) {
        for (int i = 0; i < scrollImageViews.size(); i++) {
            TCollageScrollImageView imageView = scrollImageViews.get(i);
            if (imageView != null) {
                imageView.setImageTouchViewScrollEnabled(enable);
            }
        }
    }

    // Matches left, top, width and height against layout params. Image tiles are checked before
    // info tiles, and null is returned when nothing matches.
    private BaseView findViewByRect(Rect rect) {

        for (int i = 0; i < scrollImageViews.size(); i++) {
            TCollageScrollImageView imageView = scrollImageViews.get(i);
            if (imageView != null) {
                LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
                int left = lp.leftMargin;
                int top = lp.topMargin;
                int w = lp.width;
                int h = lp.height;
                if (rect.left == left && rect.top == top && rect.width() == w && rect.height() == h) {
                    return imageView;
                }
            }
        }

        for (int i = 0; i < infoViews.size(); i++) {
            BaseView bv = infoViews.get(i);
            if (bv != null) {
                LayoutParams lp = (LayoutParams) bv.getLayoutParams();
                int left = lp.leftMargin;
                int top = lp.topMargin;
                int w = lp.width;
                int h = lp.height;
                if (rect.left == left && rect.top == top && rect.width() == w && rect.height() == h) {
                    return bv;
                }
            }
        }

        return null;
    }

    // Places the tile toolbar next to the tapped tile. Horizontally it sits at the left edge when
    // the tile centre is within half a toolbar of the left, at the right edge when within half of
    // the right, and centred on the tile otherwise. Vertically it goes below the tile, above it
    // when it would overflow and there is room, or else flush with the bottom. Example: a toolbar
    // 300 wide and tile centre 100 gives 100 < 150, so left is 0.
    private void showCollageToolbar(View v) {
        if (actionContainerLayout != null) {
            filterListView.setVisibility(View.INVISIBLE);
            filterFolderListView.setVisibility(View.INVISIBLE);
            actionContainerLayout.setVisibility(View.VISIBLE);

            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            LayoutParams actionlp = (LayoutParams) actionLayout.getLayoutParams();

            int marginLeft = lp.leftMargin;
            int marginTop = lp.topMargin;
            int width = lp.width;
            int height = lp.height;

            int actionLayoutWidth = actionlp.width;
            int actionLayoutHeight = actionlp.height;

            int composeLayoutH = composeFrameLayout.getHeight();
            int composeLayoutW = composeFrameLayout.getWidth();

            int centerX = marginLeft + width / 2;

            int left, top;
            if (centerX < actionLayoutWidth / 2) {
                left = 0;
                top = marginTop + height;

                if (top + actionLayoutHeight > composeLayoutH) {

                    top = marginTop > actionLayoutHeight ? (marginTop - actionLayoutHeight) : (composeLayoutH - actionLayoutHeight);

                }

            } else if (composeLayoutW - centerX < actionLayoutWidth / 2) {

                left = composeLayoutW - actionLayoutWidth;
                top = marginTop + height;
                if (top + actionLayoutHeight > composeLayoutH) {

                    top = marginTop > actionLayoutHeight ? (marginTop - actionLayoutHeight) : (composeLayoutH - actionLayoutHeight);

                }
            } else {
                top = marginTop + height;
                if (top + actionLayoutHeight > composeLayoutH) {
                    left = centerX - actionLayoutWidth / 2;
                    top = marginTop > actionLayoutHeight ? (marginTop - actionLayoutHeight) : (composeLayoutH - actionLayoutHeight);

                } else {
                    left = centerX - actionLayoutWidth / 2;
                }

            }

            DisplayMetrics dm = getResources().getDisplayMetrics();
            float screenW = dm.widthPixels;
            float screenH = dm.heightPixels;
            // dx and dy are half the free screen space around the compose frame, plus 26 dp
            // vertically, turning compose coordinates into screen margins.
            int dx = (int) ((screenW - composeFrameLayout.getWidth()) / 2);
            int dy = (int) ((screenH - composeFrameLayout.getHeight()) / 2 + DensityUtil.dip2px(getActivity(), 26));
            actionlp.setMargins(left + dx, top + dy, 0, 0);
            actionLayout.setLayoutParams(actionlp);
            actionLayout.setVisibility(View.VISIBLE);

        }

        // The tapped tile becomes the target for the title, caption, filter and delete actions.
        if (v instanceof TCollageScrollImageView) {
            selectedImageView = (TCollageScrollImageView) v;
        }
    }

    // Shows the filter folder list below the tile, or above it, using the same vertical rule and
    // screen shift as showCollageToolbar. It hides only the tile toolbar, leaving its container
    // visible, and clears the list's previous selection.
    private void showMaskToolbar(View v) {
        Log.v(TAG, TAG + " maskScrollViewClicked:");
        if (actionContainerLayout != null) {

            actionLayout.setVisibility(View.INVISIBLE);

            LayoutParams lp = (LayoutParams) v.getLayoutParams();

            LayoutParams filterlp = (LayoutParams) filterFolderListView.getLayoutParams();

            int marginLeft = lp.leftMargin;
            int marginTop = lp.topMargin;
            int height = lp.height;

            int actionLayoutHeight = filterlp.height;

            int composeLayoutH = composeFrameLayout.getHeight();

            // the filter bar always starts at the left edge of the compose area
            int left = 0, top = 0;
            top = marginTop + height;

            if (top + actionLayoutHeight > composeLayoutH) {

                top = marginTop > actionLayoutHeight ? (marginTop - actionLayoutHeight)
                        : (composeLayoutH - actionLayoutHeight);

            }

            DisplayMetrics dm = getResources().getDisplayMetrics();
            float screenW = dm.widthPixels;
            float screenH = dm.heightPixels;
            int dx = (int) ((screenW - composeFrameLayout.getWidth()) / 2);
            int dy = (int) ((screenH - composeFrameLayout.getHeight()) / 2 + DensityUtil.dip2px(getActivity(), 26));

            filterlp.setMargins(left + dx, top + dy, 0, 0);

            filterFolderListView.setLayoutParams(filterlp);
            filterFolderListView.setVisibility(View.VISIBLE);

        }

        if (v instanceof TCollageScrollImageView) {
            selectedImageView = (TCollageScrollImageView) v;
        }

        filterFolderListView.clearSelectedView();
    }

    // Opens or closes the place panel. A topMargin of 0 is taken to mean the panel has not been
    // placed yet, so it is first parked below the screen at half the screen height. The list is
    // filled, with the label's text as default, only when places exist.
    private void toggleBusinessPanel(BusinessNameLabel label) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float screenH = metrics.heightPixels;
        float screenW = metrics.widthPixels;
        if (commonListContainer.getVisibility() == View.VISIBLE) {
            slideOutPanel(commonListLayout, commonListContainer);
        } else {

            LayoutParams lp = (LayoutParams) commonListLayout.getLayoutParams();
            if (lp.topMargin == 0) {
                lp.topMargin = (int) screenH;
                lp.leftMargin = 0;
                lp.width = (int) screenW;
                lp.height = (int) screenH / 2;
                commonListLayout.setLayoutParams(lp);
            }

            if (poiItems != null && poiItems.size() > 0) {
                ArrayList<TSelectItem> itemList = new ArrayList<TSelectItem>(poiItems.size());
                for (int i = 0; i < poiItems.size(); i++) {
                    FotoPoiItem item = poiItems.get(i);
                    TSelectItem s = new TSelectItem(item.name, "");
                    s.setPoiItem(item);
                    itemList.add(s);
                }
                String str = label.getText().toString();
                commonListView.setDefaultText(str);
                commonListView.SetDataItems(itemList);
            }

            commonListContainer.setVisibility(View.VISIBLE);
            slideInPanel(commonListLayout, commonListContainer);

        }
    }

    // 滤镜选择
    @Override
    public void onFilterSelected(String filterName) {
        if (selectedImageView == null || glImageView == null || activity == null)
            return;
        int pos = (Integer) selectedImageView.getTag();
        if (pos >= activity.getBitmaps().size())
            return;
        Log.v(TAG, TAG + "filter Selected  filterName:" + filterName);
        Bitmap bitmap = activity.getBitmaps().get(pos);
        final TCollageScrollImageView target = selectedImageView;
        glImageView.fastProcessImage(bitmap, filterName, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    Bitmap filtImage = (Bitmap) msg.obj;
                    if (filtImage != null && scrollImageViews.contains(target)) {
                        target.updateCenterViewImageWithSameScale(filtImage);
                    }
                }
            }
        });
    }

    // Flips the background between black and white and saves the choice under lastBack for the
    // next session.
    public void onBackgroundToggle(View v) {
        backgroundDark = !backgroundDark;
        SharedPreferences sharedPreferences = ObroRaApplication.appContext.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("lastBack", backgroundDark);
        editor.commit();
        int c = backgroundDark ? darkColor : lightColor;
        backgroundImageView.setBackgroundColor(c);
    }

    // Cycles the gap large, medium, small, none, then back to large, saves it, and moves every
    // tile to its stored frame for that gap. A value that matches none of the four goes to large.
    // No relayout is needed because relayoutGrids stored all four frames.
    public void onGridOffsetClick(View v) {
        gridOffset = gridOffset == gapLarge ? gapMedium
                : (gridOffset == gapMedium ? gapSmall : (gridOffset == gapSmall ? gapNone : gapLarge));
        SharedPreferences sharedPreferences = ObroRaApplication.appContext.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("lastGridOffset", gridOffset);
        editor.commit();

        for (TCollageScrollImageView iv : scrollImageViews) {
            if (iv instanceof TCollageScrollImageView) {
                RectF newFrame = gridOffset == gapLarge ? iv.gapFrame1
                        : (gridOffset == gapMedium ? iv.gapFrame2 : (gridOffset == gapSmall ? iv.gapFrame3
                        : iv.gapFrame4));
                iv.setFrame(newFrame, false);
            }
        }

        for (BaseView iv : infoViews) {
            if (iv instanceof BaseView) {
                RectF newFrame = gridOffset == gapLarge ? iv.gapFrame1
                        : (gridOffset == gapMedium ? iv.gapFrame2 : (gridOffset == gapSmall ? iv.gapFrame3
                        : iv.gapFrame4));
                iv.setFrame(newFrame, false);
            }
        }

    }

    // The color list is filled only on the first open, while topMargin is still 0; later opens
    // reuse it.
    public void onColorClick(View v) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float screenH = metrics.heightPixels;
        float screenW = metrics.widthPixels;
        if (colorListContainer.getVisibility() == View.VISIBLE) {
            slideOutPanel(colorListLayout, colorListContainer);
        } else {

            LayoutParams lp = (LayoutParams) colorListLayout.getLayoutParams();
            if (lp.topMargin == 0) {
                lp.topMargin = (int) screenH;
                lp.leftMargin = 0;
                lp.width = (int) screenW;
                lp.height = (int) screenH / 2;
                colorListLayout.setLayoutParams(lp);
                colorListView.setColorList();
            }

            colorListContainer.setVisibility(View.VISIBLE);
            slideInPanel(colorListLayout, colorListContainer);

        }

    }

    // Theme data is loaded once, on the first open, but the items are refreshed on every open.
    public void onTileClick(View v) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float screenH = metrics.heightPixels;
        float screenW = metrics.widthPixels;
        if (tileListContainer.getVisibility() == View.VISIBLE) {
            slideOutPanel(tileListLayout, tileListContainer);
        } else {

            LayoutParams lp = (LayoutParams) tileListLayout.getLayoutParams();
            if (lp.topMargin == 0) {
                lp.topMargin = (int) screenH;
                lp.leftMargin = 0;
                lp.width = (int) screenW;
                lp.height = (int) screenH / 2;
                tileListLayout.setLayoutParams(lp);
                tileListView.setDataByThemeType(activity.getCollageInfo().themeType);
            }

            tileListContainer.setVisibility(View.VISIBLE);
            tileListView.refreshItems();
            slideInPanel(tileListLayout, tileListContainer);

        }

    }

    public void onRandomBackClick(View v) {
        // Asks randomCollage for another layout in the back direction and rebuilds every tile
        // position.
        randomDirection = RANDOM_DIRECTION.RANDOM_BACK;
        relayoutGrids(false);
    }

    public void onNextClick(View v) {
        // Asks randomCollage for another layout in the forward direction and rebuilds every tile
        // position.
        randomDirection = RANDOM_DIRECTION.RANDOM_FORWARD;
        relayoutGrids(false);
    }

    // Switches between rect and square; landscape also switches to rect. RANDOM_NO is passed to
    // randomCollage for the new layout. Only the switch to square sets needsRelayout, which makes
    // updateThemeLayout rebuild the info tile without its old gap frames.
    public void onChangeSizeClick(View v) {
        randomDirection = RANDOM_DIRECTION.RANDOM_NO;
        if (sizeType == CollageSizeType.RECT_SIZE_TYPE) {
            setSizeType(CollageSizeType.SQ_SIZE_TYPE);
            needsRelayout = true;
        } else {
            setSizeType(CollageSizeType.RECT_SIZE_TYPE);
        }
        updateSizeButtonIcon();
        relayoutGrids(false);
    }

    // Loads the selected tile's title into the edit bar and closes the toolbar; the modify button
    // writes the text back.
    private void onTitleAddClick(View v) {
        if (selectedImageView != null) {
            TextView titleView = selectedImageView.getTitleView();

            textEditorBar.setVisibility(View.VISIBLE);
            textEditor.setText(titleView.getText());
            inputView = titleView;
            inputTargetView = selectedImageView;
            showKeyboard(textEditor);
            actionContainerLayout.setVisibility(View.INVISIBLE);
        }
    }

    // Loads the selected tile's caption into the edit bar and closes the toolbar; the modify
    // button writes the text back.
    private void onCaptionAddClick(View v) {
        if (selectedImageView != null) {
            TextView captionView = selectedImageView.getCaptionView();

            textEditorBar.setVisibility(View.VISIBLE);
            textEditor.setText(captionView.getText());
            inputView = captionView;
            inputTargetView = selectedImageView;
            showKeyboard(textEditor);
            actionContainerLayout.setVisibility(View.INVISIBLE);
        }
    }

    // Removes the selected tile, its bitmap and its URI by the tile's tag index, renumbers the
    // remaining tags, and lays out again. The last image cannot be deleted, because bitmaps must
    // hold more than one. Example: deleting tag 1 from tags 0, 1, 2 leaves 0 and 2, renumbered to
    // 0 and 1.
    private void onDeleteImageClick(View v) {
        actionContainerLayout.setVisibility(View.INVISIBLE);
        if ((selectedImageView != null)&& ( activity != null) && (bitmaps.size() >1)) {
            Object tag = selectedImageView.getTag();

            if (tag == null || !(tag instanceof Integer))
                return;

            int idx = (Integer) tag;
            if ((idx >= 0) && (idx < bitmaps.size())) {
                bitmaps.remove(idx);

            }

            if ((idx >=0 ) && (idx < activity.getSelectedImageUris().size())) {

                // The URI list also drives imageCount in updateGridCounts, so it has to shrink
                // together with the bitmaps.
                activity.getSelectedImageUris().remove(idx);
            }

            scrollImageViews.remove(selectedImageView);
            scrollViewLayout.removeView(selectedImageView);
            selectedImageView = null;
            inputTargetView = null;
            // re-number the remaining image views
            for(int i = 0; i<scrollImageViews.size(); i++){
                // Renumbering keeps each tag equal to its index in bitmaps, which the filter and
                // delete code depend on.
                scrollImageViews.get(i).setTag(i);
            }

            relayoutGrids(false);
            updateEditTypeButton();
        }
    }

    private void updateSizeButtonIcon() {
        // Shows the icon for the current size type: one drawable for rect and another for every
        // other type.
        int imgResId = sizeType == CollageSizeType.RECT_SIZE_TYPE ? R.drawable.edit_fullsize_btn
                : R.drawable.edit_squre_btn;
        changeSizeButton.setBackgroundResource(imgResId);
    }

    // Stores the chosen color in ThemeManager.tag, so an info view built later also gets it, and
    // repaints the existing info views.
    private void applyTileColor(Object tag) {
        ThemeManager.getInstance().tag = tag;
        for (BaseView bv : infoViews) {
            bv.setBackgroundByTileColor(ThemeManager.getInstance().tag);
        }
    }

    // Exchanges the grid code and all four gap frames; the caller sets each view's current frame.
    private void swapGridInfo(BaseView sv, BaseView dv) {
        String gridCode = sv.gridCode;
        sv.gridCode = dv.gridCode;
        dv.gridCode = gridCode;

        RectF gapFrame1 = sv.gapFrame1;
        sv.gapFrame1 = dv.gapFrame1;
        dv.gapFrame1 = gapFrame1;

        RectF gapFrame2 = sv.gapFrame2;
        sv.gapFrame2 = dv.gapFrame2;
        dv.gapFrame2 = gapFrame2;

        RectF gapFrame3 = sv.gapFrame3;
        sv.gapFrame3 = dv.gapFrame3;
        dv.gapFrame3 = gapFrame3;

        RectF gapFrame4 = sv.gapFrame4;
        sv.gapFrame4 = dv.gapFrame4;
        dv.gapFrame4 = gapFrame4;

    }

    // Keeps the list for the place panel and applies its first entry as the current business.
    public void setPoiItems(Vector<FotoPoiItem> poiItems2) {
        Log.v(TAG, TAG + " setPoiItems size:" + poiItems2.size());
        this.poiItems = poiItems2;
        if (this.poiItems != null && this.poiItems.size()>0) {
            poiItem = this.poiItems.get(0); // 至少有一个item
            applyBusinessToViews(poiItem);
        }
    }

    // Weather goes only to info views that report hasWeather.
    private void applyWeatherToViews(WeatherModel weather) {
        if (infoViews.size() < 1)
            return;
        for (BaseView item : infoViews) {
            if (item.hasWeather()) {
                item.handleWeather(weather);
            }
        }
    }

    private void applyTimeToViews(Date photoDate) {
        for (BaseView item : infoViews) {
            if (item.hasTime() && photoDate != null) {
                item.handleTime(photoDate);
            }
        }

    }

    // Applies the stored location field rather than the parameter; every caller passes that same
    // field.
    private void applyLocationToViews(GeoAddress address) {
        for (BaseView item : infoViews) {
            if (item.hasLocation() && location != null) {
                item.handleLocation(location);
            }
        }
    }

    // Applies the poiItem field rather than the parameter; every caller passes that same field.
    private void applyBusinessToViews(FotoPoiItem poiItem) {
        for (BaseView item : infoViews) {
            if (item.hasBusiness() && poiItem != null) {
                item.handleBusiness(this.poiItem);
            }
        }

    }

    // Re-applies every known lookup result. updateThemeLayout calls it after building a new info
    // view.
    private void refreshInfoViews() {

        if (getWeatherManager() != null && getWeatherManager().getWeatherModel() != null) {
            applyWeatherToViews(getWeatherManager().getWeatherModel());

        }

        if (location != null) {
            applyLocationToViews(location);
        }
        if (photoDate != null) {
            Log.v(TAG, TAG + " handle time :" + photoDate.toString());
            applyTimeToViews(photoDate);
        }

        if (poiItem != null) {
            applyBusinessToViews(poiItem);
        }
    }

    // The theme button is enabled only below 12 images, matching updateGridCounts dropping the
    // info tile at 12. The icon needs explicit bounds because setCompoundDrawables draws a
    // drawable at its bounds as set.
    private void updateEditTypeButton() {

        editTypeButton.setEnabled(((imageCount < fullGridImageCount)));
        editTypeButton.setText(defaultThemeName);
        Drawable d=ObroRaApplication.appContext.getResources().getDrawable(Integer.parseInt(menuIconResId));
        d.setBounds(0, 0,  d.getMinimumWidth(), d.getMinimumHeight());
        editTypeButton.setPadding(15, 0, 0, 0);
        editTypeButton.setCompoundDrawables(d, null, null, null);

    }

    @Override
    public void selectedBGColorFromList(Object tag) {
        applyTileColor(tag);
        slideOutPanel(colorListLayout, colorListContainer);
    }

    // Stores the chosen theme and copies its type into the host's collage info. With a real theme
    // and an existing info tile, only the info view is rebuilt. Otherwise the whole layout is
    // redone, except when the theme is none with one image or fewer, where nothing changes.
    @Override
    public void onTileSelected(ThemeItem item,String defaultTitle,String menuimgResId) {
        slideOutPanel(tileListLayout, tileListContainer);
        tileModel = item;
        defaultThemeName = defaultTitle;
        menuIconResId = menuimgResId;
        updateEditTypeButton();
        Log.v(TAG, TAG + "model nibName:" + item.viewName);

        activity.getCollageInfo().themeType = tileModel.type;
        if (activity.getCollageInfo().themeType != THEME_TYPE.THEME_NONE_TYPE && infoViews.size() != 0) {
            updateThemeLayout();
        } else {
            if (activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE && imageCount <= 1) {
                return;
            }
            relayoutGrids(false);
        }
    }

    // Result from the place panel. A FotoPoiItem replaces the current place. A string renames the
    // current place, creating one with empty fields and zero coordinates if none exists.
    @Override
    public void onResult(Object object) {
        slideOutPanel(commonListLayout, commonListContainer);
        if (object instanceof FotoPoiItem) {
            poiItem = (FotoPoiItem) object;
        } else if (object instanceof String) {
            if (poiItem == null) {
                poiItem = FotoPoiItem.create((String) object, "", "", 0.0, 0.0);
            }
            poiItem.name = (String) object;
        }
        applyBusinessToViews(this.poiItem);

    }

    // Handles the horizontal filter strip. Tapping the item before the last visible one scrolls
    // ahead by 54 dp per item; the manage entry opens the filter manager; any other filter runs on
    // the selected tile's bitmap through the GL view. Example: last visible position 8 gives
    // lastVPos 7, and tapping 7 scrolls to 4 times 54 dp.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (filterAdapter == null)
            return;

        if (filterAdapter.getItem(position) == null || !(filterAdapter.getItem(position) instanceof TImageFilterInfo)) {
            return;
        }

        int lastVPos = filterListView.getLastVisiblePosition() - 1;
        Log.v(TAG, "selected : " + String.valueOf(position) + "last : " + String.valueOf(lastVPos) + "count: "
                + String.valueOf(filterListView.getCount()));

        if (position == lastVPos && position != filterListView.getCount()) {
            filterListView.scrollTo(DensityUtil.dip2px(getActivity(), 54) * (lastVPos - 3));

        }

        selectFilterPosition(position);
        TImageFilterInfo info = (TImageFilterInfo) filterAdapter.getItem(position);
        if (info.filterName.equalsIgnoreCase(getString(R.string.manage))) {
            openFilterManager();
        } else {

            if (selectedImageView == null || glImageView == null || activity == null)
                return;
            int pos = (Integer) selectedImageView.getTag();
            if (pos >= activity.getBitmaps().size())
                return;

            String filterName = info.filterName;
            Log.v(TAG, TAG + "filter Selected  filterName:" + filterName);
            Bitmap bitmap = activity.getBitmaps().get(pos);
            glImageView.fastProcessImage(bitmap, filterName, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        Bitmap filtImage = (Bitmap) msg.obj;
                        if (filtImage != null) {
                            // Reads selectedImageView when the result arrives, not when the filter
                            // was requested.
                            selectedImageView.updateCenterViewImageWithSameScale(filtImage);
                        }
                    }
                }
            });

        }
    }

    // An out-of-range position leaves the current selection unchanged.
    private void selectFilterPosition(int position) {

        if (filterListView == null || filterListView.getAdapter() == null)
            return;
        FilterListArrayAdapter adapter = (FilterListArrayAdapter) filterListView.getAdapter();
        if (position < adapter.getCount())
            adapter.setSelectPosition(position);
    }

    // Request code 1 is the one onActivityResult checks before rebuilding the strip.
    private void openFilterManager() {
        try {
            Intent intent = new Intent(getActivity(), FilterManagerActivity.class);
            intent.putExtra("FilterCataloge_TAG", "default-filter");
            getActivity();
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "Fragment onActivityResult");
        getActivity();
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 管理完毕后刷新数据
            setupFilterList();
            scrollToFilterEnd();
        }
    }

    // Scrolls to 54 dp times the item count minus 3; for example, 20 items scroll to 17 times 54
    // dp. Any error is logged instead of thrown.
    private void scrollToFilterEnd() {
        try {
            if (filterListView == null)
                return;
            int lastVPos = ((FilterListArrayAdapter) filterListView.getAdapter()).getCount();
            filterListView.scrollTo(DensityUtil.dip2px(getActivity(), 54) * (lastVPos - 3));
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }
    }

    // Blurs the given bitmap on a worker thread into blurredBackground, which applyFilterBitmap
    // needs before it can filter. The progress dialog is then dismissed on the UI thread, even
    // when blurring throws.
    private void blurBackground(final Bitmap originBitmap) {
        Thread bluredThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (activity == null)
                        return;
                    blurredBackground = ImageFilterProcessor.blur(activity, originBitmap, true, 0.2f, 0f, 0f);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (activity != null)
                            activity.dismissProgress();
                    }
                });

            }
        });
        bluredThread.start();
    }

}
