package com.jalmetro.activity.compose;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.ui.HorizontalListView;
import com.brinedor.geocoderlib.enums.GeocodingStatus;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.brinedor.poi.FotoPoiItem;
import com.brinedor.poi.FotoPoiUtility;
import com.jalmetro.activity.model.data.CollageInfo;
import com.jalmetro.activity.model.data.TSelectItem;
import com.jalmetro.activity.model.enums.CollageSizeType;
import com.jalmetro.activity.model.enums.RANDOM_DIRECTION;
import com.jalmetro.activity.model.enums.THEME_TYPE;
import com.jalmetro.activity.view.AutoResizeTextView;
import com.jalmetro.activity.view.BaseView;
import com.jalmetro.activity.view.TBGColorListViewNew;
import com.jalmetro.activity.view.TCollageScrollImageView;
import com.jalmetro.activity.view.TCommonItemListView;
import com.jalmetro.activity.view.THiComposeBGColorListView;
import com.jalmetro.activity.view.TileListViewNew;
import com.jalmetro.activity.view.food.BusinessNameLabel;
import com.jalmetro.activity.view.food.FoodBaseView;
import com.obrora.activity.FilterManagerActivity;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.application.ObroRaApplication;
import com.calmedex.imagelib.filter.TImageFilterInfo;
import com.calmedex.imagelib.filter.TImageFilterManager;
import com.calmedex.imagerender.ImageGLSurfaceView;
import com.calmedex.view.FilterListArrayAdapter;
import com.calmedex.view.ImagesMovingView;
import com.calmedex.view.NewFilterItemListAdapter;
import com.calmedex.view.NewFilterTypeListAdapter;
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
import unnamed.SlideAnimationListener;
import unnamed.SlideAnimator;
import unnamed.ThemeItem;
import unnamed.ThemeManager;
import unnamed.WeatherListener;
import unnamed.WeatherManager;
import unnamed.WeatherModel;

import calmedex.sephiroth.android.library.imagezoom.MaskScrollImageViewTouch;

/**
 * The fragment implements the crop, surface, long-click, list, view-click, color, theme, drag and
 * weather callbacks itself. Every child list and background task therefore reports back into this
 * one object and works on its shared fields.
 */
@SuppressLint({ "DefaultLocale", "UseSparseArrays" })
public class JalmeTroFragementNew extends Fragment implements
		ImageCropTask.CropCallback, SurfaceHolder.Callback,
		View.OnLongClickListener, AdapterView.OnItemClickListener,
		BaseView.ViewClickListener, TBGColorListViewNew.TagCallBack,
		TCommonItemListView.ResultCallBack,
		THiComposeBGColorListView.OnColorSelectedListener,
		TileListViewNew.ItemSelectCallback,
		ImagesMovingView.ImageMovingDelegate, TMagFilterListScrollView.FilterSelectedListener,
		AdLoadRequest, WeatherListener
	{

	private String logTag = "JalmeTroFragement";

	private FrameLayout cancelButtonLayout;
	private FrameLayout saveButtonLayout;
	private FrameLayout changeSizeButtonLayout;

	// Used only for the quick named GL filters; the surface callbacks flip surfaceReady, and
	// onResume/onPause pass the lifecycle on to it.
	private ImageGLSurfaceView glImageView;
	private ImageView backgroundImageView;
	private ImageView foreImageView;
	private FrameLayout scrollViewLayout;
	private FrameLayout composeFrameLayout;

	private EditText textEditor;
	private RelativeLayout textEditorBar;

	// Set in onAttach, which the fragment lifecycle runs before onCreate, so initFromPreferences
	// can already read the selected image list and collage info through it.
	protected JalmeTroActivity activity;

	private View editingView;
	private BaseView editingBaseView;

	private String defaultThemeDrawableId;
	// Pixel limit handed to ImageCropTask; startCropTask and startShareProcessing recompute it on
	// each run from computeMaxPixels and the image count, so 612 is only the starting value.
	private int maxPixels = 612;

	// One tile per bitmap. Each tile's tag is its index into the bitmap list, and relayoutGrids
	// hands out rectangles in this list's order, so reordering the list, as swapViews does,
	// changes which slot each tile receives.
	private List<TCollageScrollImageView> collageViews = new ArrayList<TCollageScrollImageView>();
	// Starts as an empty list and is replaced by the activity's bitmap list in
	// generateComposeViews.
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	// Info panels for the current theme. updateInfoViews is the only code that adds to this list,
	// and it clears the list first, so it holds zero or one panel.
	private List<BaseView> infoViews = new ArrayList<BaseView>();

	// Tile codes, letters a to g, one per slot, produced by the collage data manager;
	// relayoutGrids reuses the last list when randomize is false.
	private List<String> randomGridCodes = new ArrayList<String>();

	private boolean touchEnabledA = true;
	private boolean touchEnabledB = true;
	private boolean touchEnabledC = true;
	private boolean surfaceReady = false;

	// Coordinates gathered from EXIF or from the stored compose settings. Throughout the lookups,
	// a latitude of exactly 0.0 means no location.
	private AdLoadResult locationInfo = new AdLoadResult();
	private FotoPoiItem poiItem;
	// Nearby places from the last search; the first one becomes poiItem, and the whole list feeds
	// the business-name picker.
	private Vector<FotoPoiItem> poiItems;
	private PoiSearcher poiSearcher = null;
	private FrameLayout mainMenuLayout;
	private FrameLayout effectMenuButtonLayout;
	private FrameLayout textMenuButtonLayout;
	private FrameLayout backgroundMenuButtonLayout;
	// Blurred copy of the first processed bitmap, built on a worker thread by prepareEffectSource;
	// applyEffectWithName leaves the tile unchanged while this is still null.
	private BlurredImageHolder effectSource;

	// The bottom main menu panel expanded into three different panels
	private FrameLayout effectsMenuLayout;
	private FrameLayout textMenuLayout;
	private FrameLayout backgroundMenuLayout;
	// This panels contains the expanded bottom menu area
	private FrameLayout effectsExpandMenu;
	private FrameLayout effectsBottomBar;
	private ImageButton effectsOkButton;
	private SeekBar effectsBorderSeekBar;
	private SeekBar effectsCornerSeekBar;

	private FrameLayout textBarContainer;
	private FrameLayout textExpandMenu;
	private FrameLayout textEffectsExpandMenu;
	private FrameLayout textBottomBar;
	private ImageButton textOkButton;
	private RadioGroup textModeGroup;
	private RadioButton effectsRadioButton;

	private FrameLayout backgroundExpandMenu;
	private FrameLayout backgroundBottomBar;
	private ImageButton backgroundOkButton;

	// Effect chosen in the item strip; applySelectedEffect applies it again whenever the opacity
	// bar is released.
	private AppPayItemInfo selectedEffectItem = null;
	private TImageFilterManager filterManager;
	private FilterListArrayAdapter filterListAdapter;
	// Spacing presets in pixels; initFromPreferences doubles them on screens with a density above
	// 2.1 before copying them into gapList and gridOffset.
	private float gapLarge = 8;
	private float gapMedium = 4;
	private float gapSmall = 2;
	private float gapNone = 0;
	private float gapExtra = 3;
	// Photo count at which updateSlotCounts drops the extra info slot; it is compared with the int
	// photoCount, so exactly 12 photos means no info panel.
	private float singlePhotoLimit = 12;
	int darkBackgroundColor = Color.BLACK;
	int lightBackgroundColor = Color.WHITE;
	// Gap in pixels between grid cells and along the frame edge. The border seek bar sets it to
	// progress / 3, and every rectangle map is keyed by it.
	int gridGap = 8;

	// Overlay that draws the dragged tile and reports which drop rectangle it is over; onLongClick
	// and ImageMovingTouchEvent feed it start and target rectangles.
	ImagesMovingView movingView;

	// Free grid cell numbers, 1-based and row-major, from 1 to gridColumns * gridRows;
	// relayoutGrids takes the lowest free number for each tile and removes every cell the tile
	// covers.
	ArrayList<Integer> availableGrids;
	// Preference orders for tile codes. codeOrderA decides which slot the info panel gets, with d
	// first, and codeOrderB decides the order in which the image tiles receive the remaining
	// slots.
	ArrayList<String> codeOrderA;
	ArrayList<String> codeOrderB;

	TileListViewNew tileListView = null;
	private FrameLayout tileListContainer = null;
	private FrameLayout tileListLayout = null;

	TBGColorListViewNew backgroundColorListView = null;
	private FrameLayout composeColorListContainer = null;
	private FrameLayout composeColorListLayout = null;

	private THiComposeBGColorListView composeColorListView = null;
	private FrameLayout spareListContainer = null;
	private FrameLayout spareListLayout = null;

	TCommonItemListView commonListView = null;
	private FrameLayout commonListContainer = null;
	private FrameLayout commonListLayout = null;

	private boolean animationRunning = false;
	private String defaultThemeName = "";

	// 0.9 for the tall size and 0.98 for square; landscape leaves it unchanged. setSizeType and
	// renderResultBitmap both apply it twice, so the frame and the saved bitmap line up only while
	// both use the same value.
	private float layoutScale = 1;
	int photoCount;
	boolean singleImage;
	CollageSizeType sizeType;
	boolean resetLayout;
	// extraSlotCount is 1 when a slot is reserved for an info panel and 0 otherwise;
	// totalSlotCount = photoCount + extraSlotCount is the number of tiles requested from the
	// random layout.
	int extraSlotCount;
	int totalSlotCount;
	float gridOffset;

	// Slot rectangles keyed first by gap value and then by 1-based slot number; relayoutGrids
	// clears the map and fills only the entry for the current gridGap.
	Map<Float, Map<Integer, RectF>> gapRectsByGap;

	// Slot number to tile code. relayoutGrids removes each entry as it hands the slot to a view,
	// so whatever is left afterwards was not assigned to any view.
	Map<Integer, String> gridCodesByIndex;

	// Set in setSizeType: always 4 columns.
	int gridColumns;

	// Set in setSizeType: 6 rows for the tall size, 4 for the others.
	int gridRows;

	RANDOM_DIRECTION randomDirection;

	// True selects the black canvas background and false the white one; it comes from the theme
	// type and is then overridden by the stored lastBack preference.
	boolean lastBackFlag;

	ArrayList<Float> gapList;

	ThemeItem themeModel;

	String currentNibName;

	// Last handled text-menu radio id. The change listener returns early when the group reports
	// the same id, so calling check() on the current button does nothing.
	int checkedRadioId = com.obrora.activity.R.id.radio_text;
	// Whichever of the menus is active
	private int activeMenu = 0;
	// true while the filter menu is open
	private boolean menuExpanded = false;
	
	private FrameLayout choosePhotoButtonLayout;

	// Set while an effect renders on a worker thread; a second request during that time is
	// dropped, and the worker's finally block clears the flag.
	private boolean busy = false;

	private FrameLayout filterExpandMenu;
	private FrameLayout filterBottomMenu;
	private FrameLayout filterExpandContainer;
	private ImageButton filterOkButton;

	private boolean flipHorizontal = false;

	private boolean flipVertical = false;

	private ImageView shadowImageView;

	// Lets onItemSelected sync the compose color list with the shared tile color for the first
	// theme chosen only.
	private boolean firstThemeApply = true;

	private FrameLayout actionBarLayout;

	// Bitmap index of the tile whose photo is being replaced; set when the choose-photo button is
	// pressed and read by the share-mode branch of DidProcessed.
	private int resultPhotoIndex = 0;

	// Set by startShareProcessing so that the next DidProcessed replaces one bitmap in place
	// instead of building the whole collage; that branch clears it again.
	private boolean shareMode = false;

	private RelativeLayout bannerLayout;

	// Scale the tall compose frame ends at while a bottom panel is open; computed in
	// animateComposeFrame.
	private float scaleRatio = 1;

	// Whether animateComposeFrame last lifted the frame for an open panel. The menu buttons check
	// it so the frame is lifted only once, and the OK buttons check it before moving the frame
	// back.
	private boolean bottomPanelExpanded = false;

	AdLoader geoService = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initFromPreferences reads the activity's image list and collage info, so onAttach must
		// already have run, which the fragment lifecycle guarantees.
		initFromPreferences();
	}

	// This method loads the layout info from shared preferences
	private void initFromPreferences() {
		// Doubled gaps for dense screens must be set before gridOffset and gapList copy these
		// values further down.
		if (getResources().getDisplayMetrics().density > 2.1)
		{
			gapLarge = 16;
			gapMedium = 8;
			gapSmall = 4;
			gapNone = 0;
		}

		// Starting defaults; sizeType is overwritten from the lastSizeType preference further
		// down.
		randomDirection = RANDOM_DIRECTION.RANDOM_FORWARD;
		sizeType = CollageSizeType.RECT_SIZE_TYPE;

		// Only a first estimate; updateSlotCounts adds the info slot before any layout is
		// requested.
		totalSlotCount = activity.getSelectedImageUris().size();

		availableGrids = new ArrayList<>();
		gapRectsByGap = new HashMap<Float, Map<Integer, RectF>>(0);
		gridCodesByIndex = new HashMap<Integer, String>(0);

		// Listed from most to least preferred for the info panel. A code missing from the list
		// gets index -1 in the comparator and sorts before all others.
		codeOrderA = new ArrayList<String>();
		codeOrderA.add("d");
		codeOrderA.add("e");
		codeOrderA.add("b");
		codeOrderA.add("g");
		codeOrderA.add("f");
		codeOrderA.add("c");
		codeOrderA.add("a");

		codeOrderB = new ArrayList<String>();
		codeOrderB.add("g");
		codeOrderB.add("c");
		codeOrderB.add("f");
		codeOrderB.add("b");
		codeOrderB.add("d");
		codeOrderB.add("e");
		codeOrderB.add("a");

		// Travel themes start on the dark background with the small offset; all other themes start
		// on the light background with the medium offset.
		if (activity.getCollageInfo().themeType == THEME_TYPE.THEME_TRAVEL_TYPE) {
			lastBackFlag = true;
			gridOffset = gapSmall;
		} else {
			lastBackFlag = false;
			gridOffset = gapMedium;
		}
		SharedPreferences mPrefs = ObroRaApplication.appContext
				.getSharedPreferences("config", 0);
		// Stored values override the theme-based choice. Without a stored lastBack, the
		// theme-based flag set above is kept.
		gridOffset = mPrefs.getFloat("lastGridOffset", gridOffset);
		lastBackFlag = mPrefs.getBoolean("lastBack", lastBackFlag);
		photoCount = activity.getSelectedImageUris().size();
		// A single photo with no theme is moved to the default theme so it gets an info slot
		// beside it.
		if (photoCount == 1
				&& activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE) {
			activity.getCollageInfo().themeType = THEME_TYPE.THEME_DEFAULT_TYPE;
		}
		gapList = new ArrayList<Float>(4);
		gapList.add(gapLarge);
		gapList.add(gapMedium);
		gapList.add(gapSmall);
		gapList.add(gapNone);

		// 0 means nothing is stored yet, because setSizeType writes the enum's value on every
		// call. In that case square is chosen when a specific external app package is installed,
		// and the tall size otherwise; a stored value that matches none of the three types keeps
		// the tall default from above.
		int lastSizeType = mPrefs.getInt("lastSizeType", 0);
		Log.v(logTag, logTag + " preferences  lastSizeTypeInt: " + lastSizeType);
		if (lastSizeType == 0) {
			if (isPackageInstalled(activity, "com.instagram.android")) {
				sizeType = CollageSizeType.SQ_SIZE_TYPE;
			} else {
				sizeType = CollageSizeType.RECT_SIZE_TYPE;
			}
		} else if (lastSizeType == CollageSizeType.SQ_SIZE_TYPE.value()) {
			sizeType = CollageSizeType.SQ_SIZE_TYPE;
		} else if (lastSizeType == CollageSizeType.RECT_SIZE_TYPE.value()) {
			sizeType = CollageSizeType.RECT_SIZE_TYPE;
		} else if (lastSizeType == CollageSizeType.LANDSCAPE_SIZE_TYPE.value()) {
			sizeType = CollageSizeType.LANDSCAPE_SIZE_TYPE;
		}

		// Picks a random theme of the current type; its viewName later decides which panel
		// updateInfoViews builds.
		themeModel = ThemeManager.getInstance().pickRandomTheme(
				activity.getCollageInfo().themeType);
		Log.v(logTag, logTag + "init tileModel themeType" + themeModel.type);
		Log.v(logTag, logTag + "init tileModel xibName" + themeModel.viewName);

		// Seeds the shared tile color on the ThemeManager singleton; panels and the compose color
		// list read it from there.
		ThemeManager.getInstance().tag = ThemeManager.getInstance()
				.randomColor();

		defaultThemeName = getResources().getString(com.obrora.activity.R.string.defaulttheme);
		defaultThemeDrawableId = Integer.toString(com.obrora.activity.R.drawable.menu_default_gr);
	}

	// Returns true only when the package manager finds the package. A missing package throws
	// NameNotFoundException, which is logged and reported, and leaves info null.
	private boolean isPackageInstalled(Context context, String packageName) {
		if (packageName == null)
			return false;
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}
		return info != null ? true : false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to JalmeTroActivity; any other host makes onAttach throw
		// ClassCastException.
		this.activity = (JalmeTroActivity) activity;
		Log.d(logTag, logTag + ": onAttach");
	}

	@Override
	public void onResume() {
		super.onResume();
		// A failure while loading the banner is printed and ignored, so resuming continues.
		try {
			if (bannerLayout != null)
				showAdBanner(bannerLayout);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Re-enables Save, which saveResultImage disables, so that after returning from the share
		// screen the collage can be saved again.
		saveButtonLayout.setEnabled(true);

		// The GL view is resumed only once it has a renderer, while onPause pauses it whenever the
		// view exists.
		if (glImageView != null && glImageView.getRender() != null)
			glImageView.onResume();

		// Reports this screen to the page tracker under a fixed page name.
		PageTracker.getInstance().logPage(ObroRaApplication.appContext, "现代拼图页面");
		Log.d(logTag, logTag + ": onResume");
	}

	@Override
	public void onPause() {
		super.onPause();

		if (glImageView != null)
			glImageView.onPause();

	}

	// Crops every selected image on a background task with request code 1000; the task reports
	// back through StartProcessing and DidProcessed.
	public void startCropTask() {

		ArrayList<Uri> cropUris = new ArrayList<Uri>();
		if (activity != null) {
			List<String> uriList = activity.getSelectedImageUris();
			// A null selection list stops here before any task is created; with no activity at all
			// the task still runs, with an empty list.
			if (uriList == null)
				return;
			for (int i = 0; i < uriList.size(); i++)
				cropUris.add(Uri.parse(uriList.get(i)));
		}

		Log.v(logTag, logTag + "crop item size:" + cropUris.size());

		ImageCropTask cropTask = new ImageCropTask();
		cropTask.setImageUris(cropUris);
		// determine the Pixels for this device
		maxPixels = computeMaxPixels();
		// Worked example on a normal device with memoryClass 128 and a wide screen: four images
		// keep 612 from computeMaxPixels, and the 1.2 factor gives floor(734.4) = 734. A single
		// image is raised to 980 and then 1176. Five or more images, or more than two on a
		// low-memory device, drop to 410 before the factor.
		if ((ObroRaApplication.isLowMemoryDevice && cropUris.size() > 2)
				|| cropUris.size() >= 5) {
			maxPixels = 410;
		}
		if (ObroRaApplication.isLowMemoryDevice != true
				&& cropUris.size() == 1) {
			maxPixels = 980;
		}
		if (ObroRaApplication.memoryClass >= 64) {
			maxPixels = (int) Math.floor(maxPixels * 1.2);
		}

		Log.v(logTag, logTag + " KMaxPix :" + maxPixels);

		cropTask.setMaxPixels(maxPixels);

		cropTask.setCallback(this);
		// 1000 marks a full collage crop; DidProcessed stores the results as the activity's
		// bitmaps only for this code.
		int flag = 1000;
		cropTask.setRequestCode(flag);

		@SuppressWarnings("unchecked")
		ArrayList<Object>[] intents = new ArrayList[0];
		cropTask.execute(intents);
	}

	// Generate compose views
	private void generateComposeViews() {
		// Builds one tile per cropped bitmap and then sizes the frame and lays the tiles out. It
		// needs the views found in onCreateView and the bitmaps that DidProcessed has just stored
		// on the activity.
		Log.v(logTag, logTag + " generateComposeView");
		if (activity == null)
			return;
		bitmaps = activity.getBitmaps();
		
		if (bitmaps.size() == 1 && activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE){
			activity.getCollageInfo().themeType = THEME_TYPE.THEME_DEFAULT_TYPE;
		}
		
		Log.v(logTag, logTag + " generateComposeView imageArray size: "
				+ bitmaps.size());

		// The canvas background follows lastBackFlag until the background color list picks another
		// color.
		backgroundImageView
				.setBackgroundColor((lastBackFlag) ? darkBackgroundColor
						: lightBackgroundColor);

		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap imageBitmap = bitmaps.get(i);

			// Placeholder 10x10 params at the top-left; the real size and position come from
			// setFrame in relayoutGrids.
			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(10,
					10);
			lparam.gravity = Gravity.TOP | Gravity.LEFT;

			TCollageScrollImageView _collageView = new TCollageScrollImageView(
					activity, imageBitmap);
			scrollViewLayout.addView(_collageView,lparam);
			// Tiles are appended in bitmap order, so list index, tag and bitmap index start out
			// equal.
			collageViews.add(_collageView);
			_collageView.setImageMovingDelegate(this);
			_collageView.setTextClickListener(this);
			// Tapping a tile selects it and opens the filter panel for it.
			_collageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCollageView(v);
				}
			});
			// The tag is the bitmap index that the effect, filter, delete and photo-replace paths
			// read back; onDeleteImageClicked renumbers it after a removal.
			_collageView.setTag(i); 
		}

		// setSizeType must run before relayoutAll because it sets gridColumns, gridRows and the
		// frame size that the slot rectangles are computed from.
		setSizeType(sizeType);
		relayoutAll(false);
		refreshPlaceholder();
	}

	private TCollageScrollImageView selectedView;
    
    // Moves the selection border to the tapped tile and opens the filter panel; taps on any other
    // view type are ignored.
    private void selectCollageView(View v) {
		if (v instanceof TCollageScrollImageView) {
			if (selectedView != null) {
				selectedView.hideSelectedBorder();
			}
			selectedView = (TCollageScrollImageView) v;
			selectedView.showSelectedBorder();
			openFilterMenu();
		}
	}

	// Returns the lowest free cell, because cells are added in ascending order and removing
	// entries keeps the rest in order; returns -1 when every cell is taken.
	private int firstAvailableIndex() {
		if (availableGrids.size() > 0) {
			return availableGrids.get(0);
		}
		return -1;
	}

	// Rebuilds the info panel only when the theme's view name differs from the one shown or
	// resetLayout is set; otherwise the current panel stays. The old panel's frame, gap frames and
	// code carry over to the new one, so a theme change keeps its slot unless resetLayout asks for
	// fresh geometry.
	private void updateInfoViews() {
		// Runs first so that extraSlotCount reflects the current photo count and theme before the
		// code decides whether a panel is needed.
		updateSlotCounts();
		if (themeModel != null
				&& (!themeModel.viewName.equalsIgnoreCase(currentNibName) || resetLayout)) {
			currentNibName = themeModel.viewName;
			// try remove first
			RectF frame = null;
			RectF gap1 = null;
			RectF gap2 = null;
			RectF gap3 = null;
			RectF gap4 = null;
			String code = "";
			// The list holds at most one panel, so this loop captures that panel's geometry and
			// code and then removes it from the layout.
			for (BaseView bv : infoViews) {
				frame = new RectF(bv.frame);
				gap1 = bv.gapFrame1;
				gap2 = bv.gapFrame2;
				gap3 = bv.gapFrame3;
				gap4 = bv.gapFrame4;
				code = bv.gridCode;
				scrollViewLayout.removeView(bv);
			}
			infoViews.clear();
			// A panel is created only when an info slot is reserved and the theme names a view;
			// otherwise the list stays empty.
			if (extraSlotCount > 0
					&& !themeModel.viewName.equalsIgnoreCase("")) {
				BaseView bv = InfoViewFactory.createInfoView(
						themeModel.viewName, activity);
				if (bv != null) {
					bv.setTextClickListener(this);
					bv.setImageMovingDelegate(this);
					// An empty code means there was no previous panel. With resetLayout, the old
					// gap frames are dropped and relayoutGrids assigns new ones.
					if (code != null && code.length() > 0 && !resetLayout) {
						bv.gapFrame1 = gap1;
						bv.gapFrame2 = gap2;
						bv.gapFrame3 = gap3;
						bv.gapFrame4 = gap4;

						bv.gridCode = code;

						Log.v(logTag, logTag + " chang info:"
								+ frame.toString());
					}
					// The color comes from the shared ThemeManager tag, so a newly built panel
					// matches the color chosen earlier.
					bv.setBackgroundByTileColor(ThemeManager
							.getInstance().tag);

					infoViews.add(bv);
					scrollViewLayout.addView(bv);
					if (frame != null) {
						Log.v(logTag, logTag
								+ " chang info set frame :"
								+ frame.toString());
						bv.setFrame(frame, false);
					} else {
						Log.v(logTag, logTag
								+ " chang info set frame  is null");
					}

					// resetLayout is cleared only after a panel is built; when the factory returns
					// null, the flag stays set for the next call.
					resetLayout = false;
					// Pushes the cached weather, address, date and place into the new panel,
					// because those lookups may have finished before it existed.
					refreshInfoViews();
				}else{
					Log.v(logTag, logTag
							+ " chang info infobv is null");
				}
			}

		}
	}

	// Derives the slot counts from the selection and the theme. With a theme, 3 photos give 3 + 1
	// = 4 slots; with no theme, 3 photos give 3. Twelve photos give 12 slots with no info slot.
	// One photo with no theme switches the collage to the default theme and keeps the info slot,
	// giving 2.
	private void updateSlotCounts() {
		photoCount = activity.getSelectedImageUris().size();
		extraSlotCount = 1;
		if (photoCount <= 1) {
			extraSlotCount = 1;
		} else if (photoCount == singlePhotoLimit) {
			extraSlotCount = 0;
		}
		if (activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE){
			if (photoCount > 1) {
				extraSlotCount = 0;
			} else {
				activity.getCollageInfo().themeType = THEME_TYPE.THEME_DEFAULT_TYPE;
			}
		}
		totalSlotCount = photoCount + extraSlotCount;
		singleImage = (totalSlotCount == 1);
	}

	// Returns how many cells wide a tile is, since relayoutGrids steps this count along a row. a
	// and e give 1; b, d and f give 2; c and g give 4. An unknown code gives 0.
	private int spanRowsForCode(String code) {
		int column = 0;

		if (code.equalsIgnoreCase("a") || code.equalsIgnoreCase("e")) {
			column = 1;
		} else if (code.equalsIgnoreCase("b") || code.equalsIgnoreCase("d")
				|| code.equalsIgnoreCase("f")) {
			column = 2;
		} else if (code.equalsIgnoreCase("c") || code.equalsIgnoreCase("g")) {
			column = 4;
		}
		return column;
	}

	// Returns how many cells tall a tile is in relayoutGrids. a and d give 1; b, e and g give 2; c
	// and f give 4. Combined with the width: a is 1x1, b 2x2, c 4x4, d is 2 wide by 1 tall, e 1 by
	// 2, f 2 by 4 and g 4 by 2.
	private int spanColumnsForCode(String code) {
		int column = 0;

		if (code.equalsIgnoreCase("a") || code.equalsIgnoreCase("d")) {
			column = 1;
		} else if (code.equalsIgnoreCase("b") || code.equalsIgnoreCase("e")
				|| code.equalsIgnoreCase("g")) {
			column = 2;
		} else if (code.equalsIgnoreCase("c") || code.equalsIgnoreCase("f")) {
			column = 4;
		}
		return column;
	}

	// Builds a rect from its origin and size
	private RectF makeRect(float x, float y, float width, float height) {
		RectF rect = new RectF(x, y, x + width, y + height);
		return rect;
	}

	// Always asks for a new random set of codes; when only the gap changes, relayoutGrids is
	// called with randomize set to false instead.
	public void relayoutAll(boolean animated) {
		relayoutGrids(animated, true);
	}

	// Turns the tile code list into slot rectangles and assigns them, first to the info panel in
	// codeOrderA order and then to the image tiles in codeOrderB order. It requires gridColumns
	// and gridRows from setSizeType. It also requires at least as many codes as there are panels
	// and tiles combined, because both assignment loops index the sorted key lists by view
	// position.
	public void relayoutGrids(boolean animated, boolean randomize) {
		Log.v(logTag, logTag + " relayoutGrids");

		// Both maps are rebuilt on every pass, so slots from an earlier layout never reach the
		// assignment.
		gapRectsByGap.clear();
		gridCodesByIndex.clear();
		if (randomize) {
			// Must run before randomCollage because it updates totalSlotCount, which is the number
			// of tiles requested.
			updateInfoViews();
			randomGridCodes = com.jalmetro.activity.model.data.CollageDataManager.instance().randomCollage(
					sizeType, totalSlotCount, randomDirection);
			Log.v(logTag, logTag + " randomArray :" + randomGridCodes.toString());
		}

		// If this themed collage contains only a single image
		if (bitmaps.size() == 1) {
			if (themeModel.type != THEME_TYPE.THEME_NONE_TYPE) {
				effectsRadioButton.setEnabled(true);
				int tag = (Integer) ThemeManager.getInstance().tag;
				composeColorListView.setSelectedColor(tag);
			}
		}

		// The grid is refilled with cells 1 to gridColumns * gridRows: 24 for the tall size and 16
		// for the others.
		availableGrids.clear();
		for (int i = 1; i <= gridColumns * gridRows; i++) {
			availableGrids.add(i);
		}

		// Reads the layout params that setSizeType sets, not the measured size, so a relayout
		// straight after setSizeType already sees the new frame before a layout pass.
		FrameLayout.LayoutParams lparams2 = (FrameLayout.LayoutParams) composeFrameLayout.getLayoutParams();
		float frameW = lparams2.width;   
		float frameH = lparams2.height;
		Log.v(logTag, logTag + " _scrollViewContainer getWidth:" + frameW);
		Log.v(logTag, logTag + " _scrollViewContainer getHeight:" + frameH);

		// Randomly assign tiles to the grid
		for (int i = 1; i <= randomGridCodes.size(); i++) {
			String code = randomGridCodes.get(i - 1);
			int index = firstAvailableIndex();
			// Converts the 1-based row-major cell number into a 1-based row and column. With 4
			// columns, cell 6 gives r = 1 and c = 2; since c > 0 the row becomes 2, so the cell is
			// row 2, column 2. Cell 8 gives r = 2 and c = 0, which becomes row 2, column 4.
			int r = index / gridColumns;
			int c = index % gridColumns;
			if (c > 0) {
				r += 1;
			} else {
				c = gridColumns;
			}

			// The first value is the tile's width in cells and the second its height.
			int rowSpan = spanRowsForCode(code);
			int colSpan = spanColumnsForCode(code);
			// Remove the used grid indices from avaiable grid indices
			for (int rs = 0; rs < rowSpan; rs++) {
				for (int cs = 0; cs < colSpan; cs++) {
					int availableIndex = index + rs + cs * gridColumns;
					Log.v(logTag, logTag + "tester removeObject  availableGrids index:" + availableIndex);
					availableGrids.remove(Integer.valueOf(availableIndex));
				}
			}
			float cellGap = (float) gridGap;
			Float gapTag = (float) gridGap;

			// The frame is cut into equal cells after one gap is taken off. Each rectangle starts
			// one gap in and gives up one gap at its far edge, so neighbors are exactly gridGap
			// apart. Example: an 874 px frame with gap 8 and 4 columns gives cells 216.5 px wide,
			// and column 2 starts at 8 + 216.5 = 224.5.
			float cellwidth = (frameW - gridGap * 1) / gridColumns;
			float cellheight = (frameH - gridGap * 1) / gridRows;

			float rectX = cellGap + cellwidth * (c - 1);
			float rectY = cellGap + cellheight * (r - 1);
			float rectW = cellwidth * rowSpan - cellGap * 1;
			float rectH = cellheight * colSpan - cellGap * 1;

			RectF rect1 = makeRect(rectX, rectY, rectW, rectH);
			Log.v(logTag, logTag + "tester rect: " + rect1.toString());

			// Keyed by the boxed gap; the later lookup with (float) gridGap finds the same entry
			// because Float.equals compares the float values.
			Map<Integer, RectF> mapTag = gapRectsByGap.get(gapTag);
			if (mapTag == null) {
				mapTag = new HashMap<Integer, RectF>();
				gapRectsByGap.put(gapTag, mapTag);
			}
			mapTag.put(i, rect1);
			Log.v("QWJ", " gapLayoutDict:" + i + " , rect:"
					+ rect1.toString());

			gridCodesByIndex.put(i, code);

			Log.v("QWJ", " layoutCodeDict:" + i + " , code:" + code);
		}

		// Sort the grid codes and assign the first ones to the info views
		List<Map.Entry<Integer, String>> layoutCodeList = new ArrayList<Map.Entry<Integer, String>>(
				gridCodesByIndex.entrySet());
		// Orders the slots by the position of their code in codeOrderA, so the info panel gets the
		// most preferred shape. Collections.sort is stable, so slots with the same code keep the
		// HashMap's iteration order.
		Collections.sort(layoutCodeList, new Comparator<Map.Entry<Integer, String>>() {
			@Override
			public int compare(Map.Entry<Integer, String> object1, Map.Entry<Integer, String> object2) {
				String code1 = object1.getValue();
				String code2 = object2.getValue();
				int index1 = codeOrderA.indexOf(code1);
				int index2 = codeOrderA.indexOf(code2);
				if (index1 > index2) {
					return 1;
				} else if (index1 == index2) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		List<Integer> layoutCodeKeyList = new ArrayList<Integer>(layoutCodeList.size());
		for (int i = 0; i < layoutCodeList.size(); i++) {
			layoutCodeKeyList.add(layoutCodeList.get(i).getKey());
		}

		Map<Integer, RectF> gridRects = gapRectsByGap.get((float) gridGap);

		// Only the first infoViews.size() slots, zero or one, go to panels. Each assigned slot is
		// removed from gridCodesByIndex, so the tiles see only the rest.
		for (int i = 0; i < infoViews.size(); i++) {
			Integer imageayIndex = layoutCodeKeyList.get(i);
			RectF vrect = gridRects.get(imageayIndex);

			BaseView infoBaseView = infoViews.get(i);
			infoBaseView.gapFrame1 = vrect;
			infoBaseView.gridCode = gridCodesByIndex.get(imageayIndex);
			gridCodesByIndex.remove(imageayIndex);

			Log.v(logTag, logTag + " infoViewArray vrect :" + vrect.toString());

			infoBaseView.setFrame(vrect, false);
		}

		List<Map.Entry<Integer, String>> gridCodeList = new ArrayList<Map.Entry<Integer, String>>(
				gridCodesByIndex.entrySet());
		// Same ordering scheme with codeOrderB for the slots left after the panel took its slot.
		Collections.sort(gridCodeList, new Comparator<Map.Entry<Integer, String>>() {
			@Override
			public int compare(Map.Entry<Integer, String> object1, Map.Entry<Integer, String> object2) {
				String code1 = object1.getValue();
				String code2 = object2.getValue();
				int index1 = codeOrderB.indexOf(code1);
				int index2 = codeOrderB.indexOf(code2);
				if (index1 > index2) {
					return 1;
				} else if (index1 == index2) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		Log.v(logTag, logTag + " layoutCodeDict size :" + gridCodesByIndex.size());
		List<Integer> imageKeySortedList = new ArrayList<Integer>(gridCodeList.size());

		for (int i = 0; i < gridCodeList.size(); i++) {
			Integer m = gridCodeList.get(i).getKey();
			Log.v(logTag, logTag + " image key :" + m);
			imageKeySortedList.add(m);
		}

		// Tiles take the remaining slots by list position, so the order of collageViews, not
		// bitmap order, decides placement; swapViews changes exactly this order.
		int count = collageViews.size();
		for (int i = 0; i < count; i++) {
			Integer imageayIndex = imageKeySortedList.get(i);
			RectF vrect = gridRects.get(imageayIndex);
			TCollageScrollImageView imagev = collageViews.get(i);
			imagev.gapFrame1 = vrect;
			imagev.gridCode = gridCodesByIndex.get(imageayIndex);
			gridCodesByIndex.remove(imageayIndex);
			if (imagev instanceof TCollageScrollImageView) {
				((TCollageScrollImageView) imagev).setFrame(vrect, animated);
				Log.v(logTag, logTag + "update Frame: " + vrect.toString());
			}
		}

	}

	// Saves the size choice, sets the grid to 4 columns by 6 or 4 rows, and sizes and centers the
	// compose frame. The frame width and CollageInfo.scale both carry layoutScale twice, so the
	// frame keeps a 320:480 shape (tall) or 320:320 shape up to rounding. Example: on a 1080 px
	// screen in the tall size, width is 972 and scale is 972 / 320 * 0.9 = 2.734, giving a frame
	// 874 px wide and 1312 px high.
	public void setSizeType(CollageSizeType _sizeType) {

		sizeType = _sizeType;

		CollageSizeType currentSize = this.sizeType;
		CollageSizeType SIZE_DEFAULT = CollageSizeType.RECT_SIZE_TYPE;

		gridColumns = 4;
		gridRows = (sizeType == CollageSizeType.RECT_SIZE_TYPE) ? 6 : 4;

		// Written on every call, including the first one from generateComposeViews, so the last
		// size used survives restarts.
		SharedPreferences configPre = ObroRaApplication.appContext.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = configPre.edit();
		editor.putInt("lastSizeType", _sizeType.value());
		editor.commit();

		if (sizeType == CollageSizeType.RECT_SIZE_TYPE) {
			layoutScale = (float) 0.9;
		} else if (this.sizeType == CollageSizeType.SQ_SIZE_TYPE) {
			layoutScale = (float) 0.98;
		} 


		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		float width = dm.widthPixels * layoutScale  ;
		float height = dm.heightPixels ;
		float scale = CollageInfo.scale = ((width / 320.0f) * layoutScale);

		FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) composeFrameLayout.getLayoutParams();
		lparam.width = (int) (width * layoutScale);
		lparam.height =  (int)(scale *( (sizeType == CollageSizeType.RECT_SIZE_TYPE) ? 480.0f
				: 320.0f));

		// Centers the frame vertically in the height left after the frame, action bar and main
		// menu, then shifts it down past the action bar.
		int heightDiff = (int) ((height - lparam.height
				- actionBarLayout.getLayoutParams().height - mainMenuLayout
				.getLayoutParams().height) / 2.0f);
		int top = heightDiff + actionBarLayout.getLayoutParams().height;
		// Adds 25 dp of top margin when ApplicationState._isGoogleApk is false.
		if (!ApplicationState._isGoogleApk) {
			top += DensityUtil.dip2px(getContext(), 25.0f);
		}
		lparam.topMargin = top;

		Log.v("QWJ",
				"H1:"
						+ actionBarLayout.getLayoutParams().height
						+ " H2:"
						+ mainMenuLayout.getLayoutParams().height
						+ " rlp.top:" + lparam.topMargin + " topmargin:"
						+ top);
		// Setting the params again triggers a layout of the frame, and the scroll layout is asked
		// to lay out too so its children follow.
		composeFrameLayout.setLayoutParams(lparam);
		scrollViewLayout.requestLayout();
	}
	
	// Slides the opacity bar container up by 50 into place over 200 ms; does nothing when it is
	// already visible.
	private void showSeekBar() {
		if (seekBarContainer.getVisibility() != View.VISIBLE) {
			seekBarContainer.setVisibility(View.VISIBLE);
			SlideAnimator.animate(new View[] { seekBarContainer }).translationY(50.0f, 0.0f).decelerate().duration(200L).start();
			
		}
	}
	
	// Sets GONE only when the slide stops, so the bar stays on screen while it moves out.
	private void hideSeekBar() {
		if (seekBarContainer.getVisibility() == View.VISIBLE) {
			SlideAnimator.animate(new View[] { seekBarContainer }).translationY(0.0f, 50.0f).decelerate().duration(200L).onStop(new SlideAnimationListener.OnStop() {
				@Override
				public void onStop() {
					seekBarContainer.setVisibility(View.GONE);
				}
			}).start();
		}
	}

	// Resolves the paid item's resource and a localized name, using the simplified or traditional
	// Chinese variant on such devices, and passes both to applyEffectWithName; does nothing when
	// no effect is selected.
	private void applySelectedEffect() {
		if (selectedEffectItem != null) {
			PayItemResource rs = PayResourceManager.getInstance(getContext()).getResource(
					selectedEffectItem);
			String effectName = selectedEffectItem.name;
			if (DensityUtil.isSimplifiedChinese()) {
				effectName = selectedEffectItem.name_cn;
			} else if (DensityUtil.isTraditionalChinese()) {
				effectName = selectedEffectItem.name_tw;
			}
			applyEffectWithName(rs, effectName);
		}
	}

	// Renders the effect on a worker thread from the selected tile's original bitmap and posts the
	// result back to that tile. The tile is captured before the thread starts, so changing the
	// selection during a render does not redirect the result. Every exit path, the early returns
	// included, runs the finally block that clears busy and dismisses the progress dialog.
	private void applyEffectWithName(final PayItemResource rs,
			final String effectName) {
		try {
			if (rs == null || busy == true)
				return;
			busy = true;
			final TCollageScrollImageView targetView = selectedView;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						if (targetView == null || glImageView == null
								|| activity == null) {
							return;
						}

						// The tag is the bitmap index; an index past the end of the list means the
						// bitmap is gone, so nothing is rendered.
						int index = (Integer) targetView.getTag();
						if (index >= activity.getBitmaps().size()) {
							return;
						}

						final Bitmap originalBitmap = activity.getBitmaps().get(index);

						// When the effect name is one of the two names checked here, one of them
						// being Original, the tile gets its unfiltered bitmap back with no copy or
						// filter.
						if (effectName.equals("原图")
								|| effectName.equals("Original")) {

							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									targetView
											.updateCenterViewImage(originalBitmap);
								}
							});

							return;
						}

						// Works on a mutable ARGB_8888 copy so the stored original stays unchanged
						// for later effects.
						Bitmap srcBitmap = originalBitmap.copy(
								Bitmap.Config.ARGB_8888, true);

						if (effectSource != null) {
							// Strength is the opacity bar's 0 to 100 progress scaled to 0.0 to
							// 1.0, so progress 60 gives 0.6; the blurred effectSource is passed in
							// as well.
							Bitmap img = ImageFilterProcessor
									.applyFilter(activity, srcBitmap, rs,
											opacitySeekBar.getProgress() / 100.0f, effectSource);

							// Mirroring is applied after the effect, on the filtered image.
							if (flipHorizontal || flipVertical) {
								img = ImageFilterProcessor.transform(
										activity, img, 0.0f, flipHorizontal,
										flipVertical);
							}

							final Bitmap bWithOverlap = img;
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									targetView
											.updateCenterViewImage(bWithOverlap);
								}
							});
						}

					} catch (Throwable e) {
						e.printStackTrace();
					}finally{
						busy = false;
						if(activity != null){
							activity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												if(activity != null)
													activity.dismissProgress();
											}
										});
						}
					}
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Looks up the group whose id equals the given number and fills the item strip with its
	// filters; an unknown id leaves the strip unchanged.
	public void updateFilterItems(int groupSelectedPosition) {

		AppPayGroup group = FilterRepository.getInstance(activity).getGroupById(
				groupSelectedPosition);
		if (group != null) {
			filterItemAdapter.setNewData(group.filterInfos);
		}
	}

	// Replaced whenever a group is picked in the type strip; the item click listener reads this
	// field, so it always acts on the adapter currently shown.
	private NewFilterItemListAdapter filterItemAdapter;
	private LinearLayout seekBarContainer;
	private TextView seekBarValueText;
	private ImageView closeSeekBarButton;
	private SeekBar opacitySeekBar;
	private FrameLayout actionContainerLayout;
	private FrameLayout actionLayout;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the screen, finds every panel and wires its listeners, sets CollageInfo.scale
		// from the stored size type, and starts the crop task when the activity has no bitmaps
		// yet. The crop result later arrives in DidProcessed, which needs the views found here.
		Log.v(logTag, logTag + " onCreateView ");

		@SuppressWarnings("unused")
        int densityDPI = ObroRaApplication.appContext.getResources().getDisplayMetrics().densityDpi;

        View view = inflater.inflate(com.obrora.activity.R.layout.jalmetro_compose_fragment_no_cancel, container, false);
        
        shadowImageView = (ImageView) view.findViewById(com.obrora.activity.R.id.iv_shadow);
		this.filterListView = (HorizontalListView) view.findViewById(com.obrora.activity.R.id.filterView);
		
		// The item strip starts with the first group's filters; with no groups, or with a first
		// group that has no filter list, it starts empty.
		ArrayList<AppPayGroup> groups = FilterRepository.getInstance(getContext()).getGroups();

		ArrayList<AppPayItemInfo> filterGroupsArray = new ArrayList<AppPayItemInfo>();

		if (groups.size() > 0 && groups.get(0).filterInfos != null ) {
			filterGroupsArray.addAll(groups.get(0).filterInfos);
		}
		
		this.filterItemListView = (HorizontalListView) view.findViewById(com.obrora.activity.R.id.filteritemlistView);
		this.filterItemAdapter = new NewFilterItemListAdapter(getActivity(), filterGroupsArray);
		this.filterItemListView.setAdapter(filterItemAdapter);
		this.filterItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {
					// Tapping the filter that is already selected toggles the opacity bar instead
					// of rendering again; the label is refreshed first so it shows the current
					// strength.
					int selected = filterItemAdapter.getSelectPosition();
					if (selected == position) {
						
						seekBarValueText.setText("" + opacitySeekBar.getProgress());
						
						if (seekBarContainer.getVisibility() != View.VISIBLE) {
							showSeekBar();
						} else {
							hideSeekBar();
						}
						
						return;
					}
					
					filterItemAdapter.setSelectPosition(position);
					
					final AppPayItemInfo item = (AppPayItemInfo) filterItemAdapter.getItem(position);
					// The item is fetched again by id from the repository, and that entry is what
					// applySelectedEffect passes to the resource manager.
					selectedEffectItem = FilterRepository.getInstance(
							ObroRaApplication.appContext).getItemById(
							item.id);
					applySelectedEffect();

				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
		});
		
		filterTypeListView = (HorizontalListView) view.findViewById(com.obrora.activity.R.id.filterView2);
		filterTypeListView.setVisibility(View.VISIBLE);
		filterTypeListView.setBackgroundColor(Color.WHITE);
		
		final NewFilterTypeListAdapter typeAdapter = new NewFilterTypeListAdapter(activity, FilterRepository.getInstance(getContext()).getGroups());
		filterTypeListView.setAdapter(typeAdapter);
		
		filterTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					
					// A group not yet downloaded opens the activity's filter page. In both cases
					// the item strip is rebuilt from the group's filters when a group object is
					// available.
					typeAdapter.setSelectPosition(position);
					
					AppPayGroup group = FilterRepository.getInstance(getContext())
							.getGroups().get(position);
					

					boolean isDownloaded = FilterRepository.getInstance(getContext()).isGroupDownloaded(group.groupId);
					if (!isDownloaded) {
						
						activity.showFilterPage(group);
						
					} else {
						group = FilterRepository.getInstance(getContext())
								.getGroupById(group.groupId);
					}
					
					if (group != null && activity != null) {
						filterItemAdapter = new NewFilterItemListAdapter(activity,
								group.filterInfos);
						filterItemListView.setAdapter(filterItemAdapter);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		});
		
		
		this.seekBarContainer = (LinearLayout) view.findViewById(com.obrora.activity.R.id.seekbar_container);
		
		this.seekBarValueText = (TextView) view.findViewById(com.obrora.activity.R.id.filtervaluetextview);
		
		this.closeSeekBarButton = (ImageView) view.findViewById(com.obrora.activity.R.id.closeseekbarbutton);
		closeSeekBarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSeekBar();
			}
		});
		
		this.opacitySeekBar = (SeekBar) view.findViewById(com.obrora.activity.R.id.scn_opacity_seekbar);
		
		opacitySeekBar.setEnabled(true);
		// Starts at 100, so effects begin at full strength.
		opacitySeekBar.setProgress(100);
		opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Renders again only when the finger lifts; onProgressChanged just updates the
				// number shown, so dragging does not start a render at every step.
				applySelectedEffect();
				Log.e(logTag, "onStopTrackingTouch");
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Log.e(logTag, "onStartTrackingTouch");
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.e(logTag, "onProgressChanged");
				
				seekBarValueText.setText("" + progress);
			}
		});

		actionBarLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.actionBarLayout);
		actionContainerLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.actionContainerLayout);
		actionLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.actionLayout);
		
		// Consumes every touch so that taps on the action area do not fall through to the collage
		// underneath.
		actionContainerLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		FrameLayout title_add_btn = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.title_add_btn);
		FrameLayout caption_add_btn = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.caption_add_btn);
		FrameLayout delete_image_btn = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.delete_image_btn);
		
		choosePhotoButtonLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.btn_jalmetro_choosephoto);

		title_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleEditClicked(v);
			}
		});
		caption_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCaptionEditClicked(v);
			}
		});
		delete_image_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteImageClicked(v);
			}
		});
		
		// Acts on ACTION_DOWN, and only when a tile is selected: it remembers that tile's bitmap
		// index so the replacement photo can go in its place, then opens the photo selector.
		// Returning true consumes the whole gesture.
		choosePhotoButtonLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && selectedView != null) {
					int index = (Integer) selectedView.getTag();
					resultPhotoIndex = index;
					activity.openPhotoSelector();
				}
				return true;
			}
		});

		tileListLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.tileListLayout);
		tileListContainer = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.tileListConternerLayout);
		// Swallows all touches on the tile list container, whether or not it is visible.
		tileListContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (tileListContainer.getVisibility() == View.VISIBLE)
					return true;
				return true;
			}
		});
		tileListView = (TileListViewNew) view
				.findViewById(com.obrora.activity.R.id.tilelistview);
		tileListView.setDelegate(this);

		composeColorListLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.colorListLayout);
		composeColorListContainer = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.colorListConternerLayout);
		// Same as above for the compose color list container.
		composeColorListContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (composeColorListContainer.getVisibility() == View.VISIBLE)
					return true;
				return true;
			}
		});

		backgroundColorListView = (TBGColorListViewNew) view
				.findViewById(com.obrora.activity.R.id.backgroundColorlistview);
		backgroundColorListView.setDelete(this);

		composeColorListView = (THiComposeBGColorListView) view
				.findViewById(com.obrora.activity.R.id.composeColorlistview);
		composeColorListView.setDelete(this);

		commonListView = (TCommonItemListView) view
				.findViewById(com.obrora.activity.R.id.commonlistview);
		commonListView.setDelete(this);

		commonListLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.commonListLayout);
		commonListContainer = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.commonListConternerLayout);
		// Tapping outside the place list closes the keyboard and, when the list is showing, slides
		// the list away.
		commonListContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				commonListView.hideSoftKeyborad();
				if (commonListContainer.getVisibility() == View.VISIBLE) {
					animateSlideAway(commonListLayout, commonListContainer);
					return true;

				}
				return true;
			}
		});

		cancelButtonLayout = (FrameLayout) view
				.findViewById(com.brinedor.inapppay.R.id.btn_cancel);
		saveButtonLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.btn_save);
		changeSizeButtonLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.btn_changsize);

		cancelButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelClicked(v);
			}
		});
		cancelButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelClicked(v);
			}
		});
		saveButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveClicked(v);
			}
		});

		// Switches between the tall and square sizes and lays the collage out again.
		changeSizeButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSizeType(v);
			}
		});

		FrameLayout edit_next_btn = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.edit_next_btn);
		// Asks for a new random arrangement of the same tiles.
		edit_next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextClick(v);
			}
		});

		movingView = (ImagesMovingView) view
				.findViewById(com.obrora.activity.R.id.movingView);

		backgroundImageView = (ImageView) view
				.findViewById(com.obrora.activity.R.id.backgroundImageView);
		scrollViewLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.scrollViewlayout);
		foreImageView = (ImageView) view
				.findViewById(com.obrora.activity.R.id.foreImageView);

		composeFrameLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.composeFrameLayout);

		textEditorBar = (RelativeLayout) view
				.findViewById(com.obrora.activity.R.id.textEditorBar);
		textEditor = (EditText) view.findViewById(com.obrora.activity.R.id.textEditor);
		// Keeps the keyboard hidden when the screen opens; only showTextEditor brings it up.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Button textModifyButton = (Button) view
				.findViewById(com.obrora.activity.R.id.textModifyButton);
		textModifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Writes the edited text back. A resize label inside an image tile gets the text
				// directly; any other label is passed to its owning view's handleCaption.
				if (editingView != null && editingBaseView != null
						&& editingView instanceof TextView
						&& editingBaseView instanceof BaseView) {
					if (editingView instanceof AutoResizeTextView
							&& editingBaseView instanceof TCollageScrollImageView) {
						Log.v(logTag,
								logTag
										+ " inputView Text:"
										+ textEditor.getText()
										.toString());
						((AutoResizeTextView) editingView)
								.setText(textEditor.getText().toString());

					} else {
						editingBaseView.handleCaption(textEditor.getText()
                                .toString(), (TextView) editingView);
					}
				}

				// Hides the keyboard and brings the bottom bars back before the editor bar
				// disappears.
				hideTextEditor(textEditor);

				textEditor.clearFocus();
				textEditorBar.setVisibility(View.INVISIBLE);
			}
		});

		mainMenuLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.main_menu_layout);
		effectMenuButtonLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.btn_Effect_menu);
		textMenuButtonLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.btn_Text_menu);
		backgroundMenuButtonLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.btn_Background_menu);

		// Each menu button hides the main bars, slides its own panel up and, unless a panel
		// already lifted it, lifts the compose frame. Only the text menu passes isTextPanel =
		// true, which selects the taller 200 dp panel height.
		effectMenuButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMainBars();
				openEffectsMenu();

                if (!bottomPanelExpanded) {
                    animateComposeFrame(true, false);
                }
			}
		});

		textMenuButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMainBars();
				openTextMenu();
				if (!bottomPanelExpanded) {
					animateComposeFrame(true, true);
				}

			}
		});

		backgroundMenuButtonLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideMainBars();
						openBackgroundMenu();
						if (!bottomPanelExpanded) {
							animateComposeFrame(true, false);
						}
					}
				});
		effectsMenuLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_effects_menu);
		effectsBottomBar = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_effects_bottom_bar);
		effectsExpandMenu = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_effects_expand_menu);
		effectsOkButton = (ImageButton) view
				.findViewById(com.obrora.activity.R.id.btn_collage_effects_ok);
		effectsBorderSeekBar = (SeekBar) view
				.findViewById(com.obrora.activity.R.id.jalmetro_seekbar_effects_border);
		effectsCornerSeekBar = (SeekBar) view
				.findViewById(com.obrora.activity.R.id.jalmetro_seekbar_effects_cornerradius);
		setupEffectSeekBars();
		// Reverses the opening: the panel slides down, the main bars return and the frame moves
		// back when it was lifted.
		effectsOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeEffectsMenu();
				showMainBars();
				if (bottomPanelExpanded) {
					animateComposeFrame(false, true);
					shadowImageView.setVisibility(View.INVISIBLE);
				}
			}
		});

		textMenuLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_text_menu);
		textBarContainer = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_text_bar_and_text_menu_container);
		textExpandMenu = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_text_expand_menu_text);
		textEffectsExpandMenu = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_text_expand_menu_effects);
		textBottomBar = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_text_bottom_bar);
		textOkButton = (ImageButton) view
				.findViewById(com.obrora.activity.R.id.btn_collage_text_ok);
		textModeGroup = (RadioGroup) view
				.findViewById(com.obrora.activity.R.id.group_text_menu);
		effectsRadioButton = (RadioButton) view
				.findViewById(com.obrora.activity.R.id.radio_effects);
		// Disabled until a theme other than none is active; relayoutGrids, onItemSelected and the
		// check at the end of this method enable it.
		effectsRadioButton.setEnabled(false);
		textOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeTextMenu();
				showMainBars();
				if (bottomPanelExpanded)
					animateComposeFrame(false, true);
			}
		});
		textModeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							@IdRes int checkedId) {
						// Switches between the text tiles panel and the text effects panel by
						// fading one in and the other out.
						int id = group.getCheckedRadioButtonId();
						if (checkedRadioId == id)
							return;
						checkedRadioId = id;
						if (id == com.obrora.activity.R.id.radio_text) {
							showTextExpandMenu();
							hideEffectsExpandMenu();
						} else if (id == com.obrora.activity.R.id.radio_effects) {
							showEffectsExpandMenu();
							hideTextExpandMenu();
						}

					}
				});

		backgroundMenuLayout = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_background_menu);
		backgroundExpandMenu = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_background_expand_menu);
		backgroundBottomBar = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.jalmetro_background_bottom_bar);
		backgroundOkButton = (ImageButton) view
				.findViewById(com.obrora.activity.R.id.btn_collage_background_ok);
		// Same reversal as the effects OK button, for the background panel.
		backgroundOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBackgroundMenu();
				showMainBars();
				if (bottomPanelExpanded)
					animateComposeFrame(false, true);
			}
		});
		backgroundColorListView.setColorList();
		composeColorListView.setColorList();
		
		// Filter Menu
		filterExpandMenu = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.filter_expand_menu);
		filterBottomMenu = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.filter_bottom_menu);
		filterExpandContainer = (FrameLayout) view
				.findViewById(com.obrora.activity.R.id.filter_expand_menu_container);
		filterOkButton = (ImageButton) view
				.findViewById(com.obrora.activity.R.id.btn_collage_filter_ok);

		// Clears the selection border but keeps selectedView, so the choose-photo, title and
		// caption buttons still act on the last tapped tile.
		filterOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedView != null) {
					selectedView.hideSelectedBorder();
				}

				closeFilterMenu();
				showMainBars();
			}
		});
		// Found by tag rather than by id; onResume loads the ad banner into it, and the bar
		// animations use its height.
		bannerLayout = (RelativeLayout) view
				.findViewWithTag("bannerRelative");
		// Mirrors setSizeType so that CollageInfo.scale is valid before any tile is built;
		// landscape keeps the current layoutScale.
		if (sizeType == CollageSizeType.RECT_SIZE_TYPE) {
			layoutScale = (float) 0.9;
		} else if (sizeType == CollageSizeType.SQ_SIZE_TYPE) {
			layoutScale = (float) 0.98;
		} 
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		float width = dm.widthPixels * layoutScale ;
		int height = dm.heightPixels ;
		CollageInfo.scale = ((width / 320.0f) * layoutScale);

		
		// A null bitmap list means nothing has been cropped yet; the task's DidProcessed callback
		// builds the collage.
		if (activity.getBitmaps() == null) {
			startCropTask();
		}

		// Registers this fragment for surface callbacks so surfaceReady tracks the GL surface.
		initGLView(view);

		loadFilterList();
		
		if (bitmaps.size() == 1){
			if (themeModel.type != THEME_TYPE.THEME_NONE_TYPE) {
				effectsRadioButton.setEnabled(true);
			}
		}
		
		return view;
	}

	// Snaps both bars to multiples of 3. The border bar also drives the grid gap and recomputes
	// geometry without new random codes.
	private void setupEffectSeekBars() {
		effectsBorderSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Progress 25 becomes 8 * 3 = 24 on the bar and a gridGap of 8 px;
						// relayoutGrids(false, false) keeps the current tile codes and only moves
						// the rectangles.
						int newProgress = (int) (progress / 3.0f);
						seekBar.setProgress(newProgress * 3);
						gridGap = newProgress;
						relayoutGrids(false, false);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});

		effectsCornerSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The corner bar only snaps its own progress.
						int newProgress = (int) (progress / 3.0f);
						seekBar.setProgress(newProgress * 3);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
	}
	
	// Shows a one-time hint over the first tile. A circle pulses four times between scale 1 and
	// 1.3 over 4 s while a banner rises 30 dp over 2 s; afterwards both hide and
	// isFirstEnterJalmetro is stored as false. Nothing happens without a view, without tiles, or
	// once the flag is false.
	public void showFirstEnterHint(){
		if(getView() == null)
			return;
		if(collageViews.size() <= 0)
			return;
		
		final SharedPreferences sp = ObroRaApplication.appContext.getSharedPreferences("config", 0);
		if(!sp.getBoolean("isFirstEnterJalmetro", true)){
			return;
		}
		
		final FrameLayout circleLayout = (FrameLayout) getView().findViewById(com.obrora.activity.R.id.jalmetro_anim_tap_to_filter_circle);
		final FrameLayout bannerHint = (FrameLayout) getView().findViewById(com.obrora.activity.R.id.jalmetro_anim_tap_to_filter_banner);
		
		int[] location = new int[]{0,0};
		
		// Takes the first tile's inner view and moves to its center by adding half its width and
		// height to its screen position.
		for (int i = 0 ; i < collageViews.size() ; i ++){
			if (collageViews.get(i) instanceof TCollageScrollImageView){
				
				collageViews.get(i).getCenterView().getLocationOnScreen(location);
				location[0] += collageViews.get(i).getCenterView().getWidth() / 2;
				location[1] += collageViews.get(i).getCenterView().getHeight() / 2;
				break;
			}
		}
		
		
		circleLayout.setTranslationX(location[0]);
		circleLayout.setTranslationY(location[1]);
		circleLayout.setVisibility(View.VISIBLE);
		bannerHint.setVisibility(View.VISIBLE);
		
		ValueAnimator va = ValueAnimator.ofFloat(1,1.3f,1,1.3f,1,1.3f,1,1.3f,1);
		va.setDuration(4000);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float c = (Float) animation.getAnimatedValue();
				circleLayout.setPivotX(circleLayout.getWidth() / 2);
				circleLayout.setPivotY(circleLayout.getHeight() / 2);
				circleLayout.setScaleX(c);
				circleLayout.setScaleY(c);
			}
		});
		va.start();
		
		
		ValueAnimator va2 = ValueAnimator.ofInt(0, - DensityUtil.dip2px(ObroRaApplication.appContext, 30.0f));
		va2.setDuration(2000);
		
		va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int c = (Integer) animation.getAnimatedValue();
				bannerHint.setTranslationY(c);
			}
		});
		va2.start();
		
		// Cleanup runs after the 4 s pulse ends, and the flag is written only at that point.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				circleLayout.setTranslationX(0);
				circleLayout.setTranslationY(0);
				circleLayout.setVisibility(View.GONE);
				bannerHint.setVisibility(View.GONE);
				
				sp.edit().putBoolean("isFirstEnterJalmetro", false).commit();
			}
		}, 4000);
	}
	
	
	// Hides both hint views; each menu opener calls it so the hint does not stay over a panel.
	private void hideHintViews(){
		FrameLayout circleLayout = (FrameLayout) getView().findViewById(com.obrora.activity.R.id.jalmetro_anim_tap_to_filter_circle);
		FrameLayout bannerHint = (FrameLayout) getView().findViewById(com.obrora.activity.R.id.jalmetro_anim_tap_to_filter_banner);
		
		circleLayout.setVisibility(View.GONE);
		bannerHint.setVisibility(View.GONE);
	}
	

	// Animates translationY from startTo to endTo over 350 ms in whole pixels; the layout params
	// are left unchanged.
	private void animateTranslationY(final ViewGroup target, int startTo,
			int endTo) {
		ValueAnimator animator = ValueAnimator.ofInt(startTo, endTo);
		animator.setDuration(350);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int margin = (Integer) animation.getAnimatedValue();
				target.setTranslationY(margin);
			}
		});
		animator.start();
	}

	// Slides the main menu up from below, the action bar down from above the banner, and the
	// banner back into place. It resets activeMenu to 0 and shows the shadow again after 350 ms,
	// when the slides end.
	private void showMainBars() {
		activeMenu = 0;
		animateTranslationY(mainMenuLayout, mainMenuLayout.getHeight(), 0);
		animateTranslationY(actionBarLayout,
				-actionBarLayout.getHeight() - bannerLayout.getHeight(), 0);
		animateTranslationY(bannerLayout, -actionBarLayout.getHeight(), 0);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				shadowImageView.setVisibility(View.VISIBLE);
			}
		}, 350);
		
	}

	// The main menu moves down by its height, and the action bar moves up by its own height plus
	// the banner's so both leave the top. The shadow hides at once.
	private void hideMainBars() {
		animateTranslationY(mainMenuLayout, 0, mainMenuLayout.getHeight());
		animateTranslationY(actionBarLayout, 0,
				-actionBarLayout.getHeight() - bannerLayout.getHeight());
		animateTranslationY(bannerLayout, 0, -actionBarLayout.getHeight());
		shadowImageView.setVisibility(View.INVISIBLE);
	}

	private void openEffectsMenu() {
        hideHintViews();

		activeMenu = 1;
		animateTranslationY(effectsMenuLayout, 0, -effectsMenuLayout.getHeight());
	}

	private void closeEffectsMenu() {
		animateTranslationY(effectsMenuLayout, -effectsMenuLayout.getHeight(), 0);
	}

	private void openTextMenu() {
		hideHintViews();

		// Resets to the text tab before sliding up; the distance is the text bar container's
		// height, not the menu's own height.
		activeMenu = 2;
		textModeGroup.check(com.obrora.activity.R.id.radio_text);

		animateTranslationY(textMenuLayout, 0, -textBarContainer.getHeight());

	}

	private void closeTextMenu() {
		animateTranslationY(textMenuLayout, -textBarContainer.getHeight(), 0);
		textModeGroup.check(com.obrora.activity.R.id.radio_text);
	}

	// Refreshes the tile list, then fades the text panel in from alpha 0 over 250 ms.
	private void showTextExpandMenu() {
		tileListView.refreshItems();
		textExpandMenu
				.setVisibility(View.VISIBLE);
		textExpandMenu.setAlpha(0);
		ValueAnimator va = ValueAnimator.ofFloat(0, 1);
		va.setDuration(250);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (Float) animation.getAnimatedValue();
				textExpandMenu
						.setAlpha(alpha);
			}
		});
		va.start();
	}

	// Forces the panel visible at alpha 1, fades it to 0 and sets GONE only when the fade ends, so
	// a panel that was already hidden still fades out cleanly.
	private void hideTextExpandMenu() {
		textExpandMenu
				.setVisibility(View.VISIBLE);
		textExpandMenu.setAlpha(1);
		ValueAnimator va = ValueAnimator.ofFloat(1, 0);
		va.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				textExpandMenu
						.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		va.setDuration(250);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (Float) animation.getAnimatedValue();
				textExpandMenu
						.setAlpha(alpha);
			}
		});
		va.start();
	}

	// Same fade-in as the text panel, for the text effects panel.
	private void showEffectsExpandMenu() {
		textEffectsExpandMenu.setVisibility(View.VISIBLE);
		textEffectsExpandMenu.setAlpha(0);
		ValueAnimator va = ValueAnimator.ofFloat(0, 1);
		va.setDuration(250);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (Float) animation.getAnimatedValue();
				textEffectsExpandMenu.setAlpha(alpha);
			}
		});
		va.start();
	}

	// Same fade-out as hideTextExpandMenu, for the text effects panel.
	private void hideEffectsExpandMenu() {
		textEffectsExpandMenu
				.setVisibility(View.VISIBLE);
		textEffectsExpandMenu.setAlpha(1);
		ValueAnimator va = ValueAnimator.ofFloat(1, 0);
		va.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				textEffectsExpandMenu
						.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		va.setDuration(250);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (Float) animation.getAnimatedValue();
				textEffectsExpandMenu.setAlpha(alpha);
			}
		});
		va.start();
	}

	private void openBackgroundMenu() {
		hideHintViews();
		activeMenu = 3;
		animateTranslationY(backgroundMenuLayout, 0, -backgroundMenuLayout.getHeight());

	}

	private void closeBackgroundMenu() {
		animateTranslationY(backgroundMenuLayout, -backgroundMenuLayout.getHeight(), 0);
	}

	// Runs once per opening, because menuExpanded blocks repeats until closeFilterMenu. The active
	// bottom panel is closed first, or the main bars are hidden, and then the filter panel slides
	// up and the frame is lifted. menuExpanded is set before animateComposeFrame so that the 152
	// dp filter height is used.
	private void openFilterMenu() {
		if (!menuExpanded) {
			switch (activeMenu) {
			case 0:
				hideMainBars();
				break;
			case 1:
				closeEffectsMenu();
				break;
			case 2:
				closeTextMenu();
				break;
			case 3:
				closeBackgroundMenu();
				break;
			default:
				break;
			}
			
            hideHintViews();

			animateTranslationY(filterExpandMenu, 0, -filterExpandMenu.getHeight());
			menuExpanded = true;
			if (!bottomPanelExpanded) {
				animateComposeFrame(true, false);
			}
		}
	}

	// Slides the filter panel down, brings the main bars back and returns the frame when it was
	// lifted; activeMenu goes back to 0.
	private void closeFilterMenu() {
		animateTranslationY(filterExpandMenu, -filterExpandMenu.getHeight(), 0);
		activeMenu = 0;
		showMainBars();
		menuExpanded = false;
		if (bottomPanelExpanded) {
			animateComposeFrame(false, true);
		}
	}

	// Three strips: filterListView holds the GL filters, filterTypeListView the paid filter groups
	// and filterItemListView the effects of the chosen group.
	private HorizontalListView filterListView;
	private HorizontalListView filterItemListView;
	private HorizontalListView filterTypeListView;

	// Prefers the shared manager from AppDataManager and falls back to a new one; the field is
	// reassigned on every call.
	private TImageFilterManager getFilterManager() {

		filterManager = AppDataManager.getInstance().getFilterManager();
		if (filterManager == null) {
			filterManager = new TImageFilterManager();
		}

		return filterManager;

	}

	// Builds the adapter from the default-filter catalog in catalog order; a name the manager
	// cannot resolve leaves a null slot, which onItemClick ignores.
	private void loadFilterList() {
		List<String> filterNames = getFilterManager().filterNamesByCatalogeName(
				"default-filter");
		TImageFilterInfo[] filterInfos = new TImageFilterInfo[filterNames.size()];

		for (int i = 0; i < filterNames.size(); ++i) {
			String filterName = filterNames.get(i);

			TImageFilterInfo info = getFilterManager().getFilterByName(
					filterName);
			if (info != null) {
				filterInfos[i] = info;
			}
		}

		filterListAdapter = new FilterListArrayAdapter(
				getActivity(), filterInfos);
		filterListView.setAdapter(filterListAdapter);
		filterListView.setOnItemClickListener(this);
	}

	private void showAdBanner(View rootLayout) {

		FotoAdFactory.createAdBanner(this.getActivity(), rootLayout);

	}

	private void initGLView(View view) {

		glImageView = (ImageGLSurfaceView) view
				.findViewById(com.obrora.activity.R.id.gl_image_view);
		glImageView.getHolder().addCallback(this);

	}

	// Returns 410 for screens under 160 xdpi or narrower than 400 px, and 612 otherwise; for
	// example, a 720 px wide screen at 320 xdpi gets 612.
	private int computeMaxPixels() {

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		int densityDPI = metrics.densityDpi;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;
		float screenWidth = metrics.widthPixels;
		float screenHeight = metrics.heightPixels;

		Log.e(logTag + "  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(logTag + "  DisplayMetrics", "density=" + density + "; densityDPI="
				+ densityDPI);

		Log.v(logTag + "  screenWidth ", String.format("%f", screenWidth));
		Log.v(logTag + "  screenHeight ", String.format("%f", screenHeight));

		if (xdpi < 160.0f || screenWidth < 400) {
			return 410;
		} else {
			return 612;
		}

	}

	@Override
	public void StartProcessing(int flag) {
		if (activity != null)
			activity.showProgress(getResources().getString(
					com.brinedor.inapppay.R.string.processing_tip));
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void DidProcessed(ArrayList<Bitmap> processedArray, int flag) {
		Log.v(logTag, logTag + " DidProcessed");
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showFirstEnterHint();
			}
		}, 1000);
		
		if (!shareMode) {

			if (activity != null && isAdded())
				activity.dismissProgress();

			if (processedArray.size() > 0) {

				// Only code 1000 replaces the activity's list; generateComposeViews then reads
				// whatever list the activity holds.
				if (1000 == flag)
					activity.setBitmaps(processedArray);
				generateComposeViews();
				Log.v(logTag, logTag + " generateComposeView end");

				// The blur is built from the first image only, and every tile's effects use it.
				prepareEffectSource(processedArray.get(0));
			}

			readExifFromImages();
			// EXIF coordinates win, and the stored compose settings fill in when EXIF gave none;
			// the weather, place and reverse-geocode lookups each return early when the latitude
			// is still 0.0.
			if (locationInfo != null) {
				if (locationInfo.getLatitude() == 0.0) {
					if (ObroRaApplication.composeSettings != null) {
						locationInfo
								.setLatitude(ObroRaApplication.composeSettings
										.getLatitude());

						locationInfo
								.setLongitude(ObroRaApplication.composeSettings.getLongitude());
					}
				}
				onLocationReturned(locationInfo);
			}
		} else {
			// A single replaced photo is written into the activity's list at resultPhotoIndex, and
			// the selected tile shows a copy of it.
			if (processedArray.size() > 0 && 1000 == flag) {
				activity.setBitmapAt(resultPhotoIndex, processedArray.get(0));
				applyBitmapToSelected();
			}
			shareMode = false;
			if (activity != null && isAdded())
				activity.dismissProgress();
		}
	}

	private void onCancelClicked(View view) {
		if (activity != null) {
			activity.finishWithTransition();
		}
	}
	
	// Starts the address, weather and nearby-place lookups for the same point and logs an
	// analytics event before each. Results come back through their own callbacks and are cached
	// for panels built later.
	public void onLocationReturned(AdLoadResult info) {
		Log.v(logTag, logTag + " locationReturned  lat " + info.getLatitude()
				+ " lon" + info.getLongitude());

		StaticFlurryEvent.logEvent("requestLocationByGeometry");
		fetchLocationAddress(info);

		StaticFlurryEvent.logEvent("requestWeatherByGeometry");
		fetchWeather(info);

		StaticFlurryEvent.logEvent("requestPOiByGeometry");
		fetchPoiByLocation(info);
	}

	private void fetchPoiByLocation(AdLoadResult info) {
		// Fills in the stored compose coordinates when no EXIF position was found; the search is
		// skipped when there is still none.
		if (info.getLatitude() == 0.0) {
			if (ObroRaApplication.composeSettings != null) {
				info.setLatitude(ObroRaApplication.composeSettings.getLatitude());
				info.setLongitude(ObroRaApplication.composeSettings.getLongitude());
			}
		}

		if (info.getLatitude() == 0.0)
			return;

		// The searcher is kept in a field so saveResultImage can cancel it; results go to
		// setPoiItems.
		poiSearcher = new PoiSearcher(new FotoPoiUtility.PoiResultListener() {
			@Override
			public void onPoisLoaded(Vector<FotoPoiItem> pois) {
				if (pois != null) {
					setPoiItems(pois);
				}

			}
		});
		// Longitude comes first, then latitude, plus the device's country code.
		poiSearcher.search(info.getLongitude(), info.getLatitude(), Locale
				.getDefault().getCountry());
	}

	private WeatherManager weatherManager;
	private GeoAddress locationModel;
	private Date photoDate;
	private String dateTimeText;

	// Registers this fragment as the singleton's listener on first use;
	// requestCurrentConditionWithLocationFinished is the callback it triggers.
	private WeatherManager getWeatherManager() {
		if (weatherManager == null) {
			weatherManager = WeatherManager.getInstance();
			weatherManager.setListener(this);
		}
		return weatherManager;
	}

	@Override
	public void requestCurrentConditionWithLocationFinished() {
		// Applies the finished weather to the panels when the manager holds a model.
		if (getWeatherManager() != null && getWeatherManager().getWeatherModel() != null) {
			Log.v(logTag, logTag + "getWeatherModel weather:"
					+ getWeatherManager().getWeatherModel().weather);
			Log.v(logTag, logTag + "getWeatherModel wind_string :"
					+ getWeatherManager().getWeatherModel().windString);
			applyWeather(getWeatherManager().getWeatherModel());
		}
	}

	private void fetchWeather(AdLoadResult info) {
		if (info.getLatitude() == 0.0) {
			if (ObroRaApplication.composeSettings != null) {
				info.setLatitude(ObroRaApplication.composeSettings.getLatitude());
				info.setLongitude(ObroRaApplication.composeSettings.getLongitude());
			}
		}

		if (info.getLatitude() != 0.0) {
			getWeatherManager().requestWeather(info.getLatitude(),
					info.getLongitude());
		}
	}
	
	private void fetchLocationAddress(AdLoadResult info){

		// Uses the loader from AdVariantFacade when one is available, passing this fragment as its
		// request; without one, it falls back to reverseGeocode.
		geoService = AdVariantFacade.getAdLoader(this);
		if(geoService != null){
			geoService.load(ObroRaApplication.appContext, info);
		}else{
			reverseGeocode(info);
		}
		
	}

	// Sends a reverse geocode request in the language given by LocaleHelper. Failure statuses are
	// only logged as analytics events, and a non-null address goes to onAddressResolved; the
	// locale language and country read here are only logged.
	private void reverseGeocode(AdLoadResult info) {
		if (info.getLatitude() == 0.0)
			return;

		Geocoder geocoder = new Geocoder(activity,
				new GeocodingCallback() {
					@Override
					public void onConnectionFailed() {
						Log.v(logTag, logTag
								+ " onConnectionFailed");
					}

					@Override
					public void onAddressZeroResult() {
						Log.v(logTag, logTag
								+ " onAddressZeroResult");
					}

					@Override
					public void onAddressGotStatus(GeocodingStatus addressGeocodingStatus) {
						Log.v(logTag, logTag
								+ " onAddressGotStatus");
						if (addressGeocodingStatus == GeocodingStatus.OVER_QUERY_LIMIT)
							StaticFlurryEvent.logEvent("requestLocationByGeometry_OVER_QUERY_LIMIT");
						if (addressGeocodingStatus == GeocodingStatus.INVALID_REQUEST)
							StaticFlurryEvent.logEvent("requestLocationByGeometry_INVALID_REQUEST");
						if (addressGeocodingStatus == GeocodingStatus.REQUEST_DENIED)
							StaticFlurryEvent.logEvent("requestLocationByGeometry_REQUEST_DENIED");

					}

					@Override
					public void onAddressJsonReceived(String addressJSONString) {

					}

					@Override
					public void onAddressGotResult(GeoAddress result) {
						Log.v(logTag, logTag
								+ " onAddressGotResult");
						if (result != null) {
							onAddressResolved(result);
						}
					}
				});
		GeocodingRequest geocodingRequest = new GeocodingRequest();

		Locale current = Locale.getDefault();
		String langCode = current.getLanguage();
		String countryCode = current.getCountry();
		Log.v(logTag, logTag + "langcode:" + langCode
				+ " countryCode:" + countryCode);
		String language = LocaleHelper.getLanguageCode();
		geocodingRequest.setLanguage(language);
		geocoder.setRequest(geocodingRequest);
		geocoder.requestAddress(info.getLatitude(),
				info.getLongitude());

	}

	// Caches the address so that panels built later get it through refreshInfoViews, then updates
	// the current panels.
	public void onAddressResolved(GeoAddress model) {
		Log.v(logTag, logTag + " updateDecorateLocation dateTime:"
				+ dateTimeText);
		Log.v(logTag, logTag + " updateDecorateLocation Location:"
				+ model.getFormattedAddress());

		if (model != null) {

			locationModel = model;
			applyLocationToViews(model);
		}
	}

	// Scans the images in selection order for an EXIF date and GPS position and stops after the
	// image that supplies both. The date uses the EXIF layout yyyy:MM:dd HH:mm:ss, and a parse
	// failure is logged before the scan moves on.
	private void readExifFromImages() {
		if (activity == null)
			return;

		List<String> uriStrs = activity.getSelectedImageUris();

		boolean hasRead = false;
		boolean hasReadLoc = false;

		double fflatitude = 0;
		double fflongitude = 0;

		for (int i = 0; i < uriStrs.size(); i++) {
			Uri cropUri = Uri.parse(uriStrs.get(i));

			try {
				HashMap<String, String> exifInfo = ExifReader.readExif(getActivity(),
						cropUri);
				dateTimeText = exifInfo.get("TAG_DATETIME");

				// A missing or unreadable GPS tag throws into the catch, so the coordinates keep
				// the values from an earlier image.
				fflatitude = Float.parseFloat(exifInfo.get("TAG_GPS_LATITUDE"));
				fflongitude = Float.parseFloat(exifInfo
						.get("TAG_GPS_LONGITUDE"));

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (dateTimeText != null && dateTimeText.length() > 0) {

					Log.v(logTag, logTag + "DAte Time :" + dateTimeText);

					DateFormat parseFormat = new SimpleDateFormat(
							"yyyy:MM:dd HH:mm:ss");
					try {
						photoDate = parseFormat.parse(dateTimeText);
						if (photoDate != null) {
							hasRead = true;
							applyPhotoDate(photoDate);
						}
					} catch (ParseException e) {
						e.printStackTrace();
						StaticFlurryEvent.logException(e);
					}
				}

				Log.v(logTag, logTag + "DAte Time :" + dateTimeText);

				// A position counts as found when either coordinate is non-zero.
				if (fflatitude != 0 || fflongitude != 0) {
					hasReadLoc = true;
					locationInfo.setLatitude(fflatitude);

					locationInfo.setLongitude(fflongitude);

				}

				if (hasReadLoc && hasRead) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				StaticFlurryEvent.logException(e);
			}
		}
	}

	private void onSaveClicked(View v) {
		saveResultImage();
	}

	// Loads the selected tile's title into the editor bar and remembers which label and tile the
	// modify button should write back to.
	private void onTitleEditClicked(View v) {
		if (selectedView != null) {
			TextView titleLabel = selectedView.getTitleView();
			textEditorBar.setVisibility(View.VISIBLE);
			textEditor.setText(titleLabel.getText());
			editingView = titleLabel;
			editingBaseView = selectedView;
			showTextEditor(textEditor);
		}
	}

	@Override
	public void onViewClick(View inputView, BaseView bv) {
		// Business-name labels on food panels open the nearby-place picker instead of the keyboard
		// editor; every other label opens the editor.
		if (bv instanceof FoodBaseView && inputView instanceof BusinessNameLabel) {
			editingView = inputView;
			editingBaseView = bv;
			showBusinessList((BusinessNameLabel) inputView);
		} else {
			textEditorBar.setVisibility(View.VISIBLE);
			textEditor.setText(((TextView) inputView).getText());
			editingView = inputView;
			editingBaseView = bv;
			showTextEditor(textEditor);
		}
	}

	public void showTextEditor(View mFocusView) {
		// The keyboard is requested only when the editor actually takes focus, and the bottom bars
		// are hidden only in that case.
		if (mFocusView.requestFocus()) {
			InputMethodManager inputMgr = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.showSoftInput(mFocusView,
					InputMethodManager.SHOW_IMPLICIT);
			hideBottomBars();
		}
	}

	// Hides the keyboard for the editor's window and makes the bottom bars visible again; a null
	// view does nothing.
	public void hideTextEditor(View mFocusView) {
		if (mFocusView != null) {
			InputMethodManager mgr = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(mFocusView.getWindowToken(), 0);
			showBottomBars();
		}
	}

	private void hideBottomBars() {
		mainMenuLayout.setVisibility(View.INVISIBLE);
		textMenuLayout.setVisibility(View.INVISIBLE);
		effectsMenuLayout.setVisibility(View.INVISIBLE);
		backgroundMenuLayout.setVisibility(View.INVISIBLE);
		filterExpandMenu.setVisibility(View.INVISIBLE);
		
	}

	private void showBottomBars() {
		mainMenuLayout.setVisibility(View.VISIBLE);
		textMenuLayout.setVisibility(View.VISIBLE);
		effectsMenuLayout.setVisibility(View.VISIBLE);
		backgroundMenuLayout.setVisibility(View.VISIBLE);
		filterExpandMenu.setVisibility(View.VISIBLE);

	}

	// Draws each view at its layout margins into the shared canvas; panels go first, so image
	// tiles are painted over them wherever they overlap.
	private void drawAllViews(Canvas c) {
		for (BaseView bv : infoViews) {
			c.save();
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bv.getLayoutParams();
			c.translate(layoutParams.leftMargin, layoutParams.topMargin);
			bv.renderInCanvas(c);
			c.restore();
		}
		for (TCollageScrollImageView sv : collageViews) {
			c.save();
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sv.getLayoutParams();
			c.translate(layoutParams.leftMargin, layoutParams.topMargin);
			sv.renderInCanvas(c);
			c.restore();
		}
	}

	// / create result bitmap
	private Bitmap renderResultBitmap(int width, int height) {
		// Scales the canvas so that the on-screen frame maps onto the bitmap: ratio divided by
		// layoutScale squared undoes the double layoutScale in the frame width. A 640 px result on
		// a 1080 px screen in the tall size gives 0.593 / 0.81 = 0.731, so the 874 px frame
		// becomes 639 px. Returns null when allocation or drawing fails, after reporting the
		// error.
		float ratio = ((float) width / getResources().getDisplayMetrics().widthPixels);
		float inverseScale = 1 / layoutScale;
		float scale = ratio * (inverseScale * inverseScale);

		Bitmap bitmap = null;
		Canvas c = null;
		try {
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			c = new Canvas(bitmap);
			c.scale(scale, scale);
			// The background view is drawn first so its color fills the whole bitmap under the
			// tiles.
			backgroundImageView.draw(c);
			drawAllViews(c);
		} catch (Exception e) {
			StaticFlurryEvent.logException(e);
		} catch (OutOfMemoryError oom) {
			StaticFlurryEvent.logException(oom);
		}
		return bitmap;
	}

	// Base output is 640x640 for square and 640x960 for every other size, cut to 448x448 or
	// 448x672 on low-memory devices. When the laid-out frame is larger on both axes, its size
	// divided by layoutScale is used instead: an 874x1312 frame in the tall size gives 971x1457.
	private CropSizeCalculator.CropSize computeResultSize() {
		int resultWidth = 640;
		int resultHeight = 640;
		if (sizeType == CollageSizeType.SQ_SIZE_TYPE) {
			if (ObroRaApplication.isLowMemoryDevice == true) {
				resultWidth = 448;
				resultHeight = 448;
			} else {
				resultWidth = 640;
				resultHeight = 640;
			}
		} else {
			if (ObroRaApplication.isLowMemoryDevice == true) {
				resultWidth = 448;
				resultHeight = 672;
			} else {
				resultWidth = 640;
				resultHeight = 960;
			}
		}

		// Use more defined resolution
		if (composeFrameLayout.getWidth() > resultWidth
				&& composeFrameLayout.getHeight() > resultHeight) {
			resultWidth = (int) (composeFrameLayout.getWidth() / layoutScale);
			resultHeight = (int) (composeFrameLayout.getHeight() / layoutScale);
		}

		CropSizeCalculator.CropSize size = new CropSizeCalculator.CropSize();
		size.width = resultWidth;
		size.height = resultHeight;
		return size;
	}

	// Renders on the UI thread, then writes the file, adds it to the gallery and opens the share
	// screen from a worker thread. Save stays disabled until a failure or onResume enables it
	// again, so a double tap cannot start two saves. The result bitmap is recycled after either
	// outcome.
	private void saveResultImage() {

		saveButtonLayout.setEnabled(false);
		FrameLayout aLayout = actionContainerLayout;

		activity.showProgress(activity.getResources().getString(
				com.brinedor.inapppay.R.string.processing_tip));

		CollageInfo collageInfo = activity.getCollageInfo();
		CropSizeCalculator.CropSize size = computeResultSize();
		final int resultWidth = (int) size.width;
		final int resultHeight = (int) size.height;

		Log.v(logTag, logTag + "makeResultImage before");
		final Bitmap resultBitmap = renderResultBitmap(resultWidth, resultHeight);
		// A failed render re-enables Save and stops before any thread starts.
		if (resultBitmap == null) {
			activity.dismissProgress();
			saveButtonLayout.setEnabled(true);
			return;
		}
		Log.v(logTag, logTag + "makeResultImage end");
		// Stops any place search still running before the save.
		if (poiSearcher != null) {
			poiSearcher.cancel();
		}

		if (activity != null) {
			activity.showProgress(getResources().getString(
					com.brinedor.inapppay.R.string.processing_tip));
		}
		new Thread(new Runnable() {
			public void run() {
				if (activity == null)
					return;
				final File file = ImageSaver.saveBitmap(resultBitmap);
				if (file == null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.dismissProgress();
							saveButtonLayout.setEnabled(true);
							if (!resultBitmap.isRecycled())
								resultBitmap.recycle();
							Toast.makeText(
									activity,
									activity.getResources().getString(
											com.obrora.activity.R.string.photo_share_save_fail),
									Toast.LENGTH_SHORT).show();
						}
					});

				} else {

					String mImagePath = file.getAbsolutePath();
					ImageSaver.addToGallery(mImagePath,
							activity.getApplicationContext());

					final Uri uri = Uri.fromFile(file);

					activity.runOnUiThread(new Runnable() {

						public void run() {

							if (activity == null)
								return;
							activity.dismissProgress();

							Log.v(logTag, logTag + "write ResultImage end");
							if (resultBitmap != null
									&& resultBitmap.isRecycled() == false) {
								resultBitmap.recycle();
							}

							if (uri != null) {
								StaticFlurryEvent
										.logEvent(AppDataManager.getInstance().saveSource);
								Intent intent = new Intent(activity,
										PhotoShareActivity.class);
								// The share screen receives the saved file as a URI string under
								// this key.
								intent.putExtra(
										"PhotoShareActivity_ToShareImageUri",
										uri.toString());
								startActivity(intent);
							}

						}
					});

				}

			}
		}).start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v(logTag, logTag + "surfaceChanged");
		// Records that the GL surface exists and has a size; surfaceDestroyed clears the flag.
		surfaceReady = true;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v(logTag, logTag + "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		Log.v(logTag, logTag + "surfaceDestroyed");

	}

	// Moves the panel from its current top margin to half the screen height over 200 ms, then sets
	// its params there at full width and half height so it stays put after the animation.
	// animationRunning blocks another slide while one is running.
	private void animateSlideHalf(final FrameLayout panelView, final FrameLayout frameLayout) {

		if (animationRunning) {
			return;
		}
		// Offset that moves the panel to the middle of the screen
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float height = dm.heightPixels;
		FrameLayout.LayoutParams lparams2 = (FrameLayout.LayoutParams) panelView.getLayoutParams();
		int hiddenHeight = (int) height / 2;
		int offset = hiddenHeight - lparams2.topMargin;
		panelView.clearAnimation();

		TranslateAnimation moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0, offset);
		moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		moveAnimation.setDuration(200);
		moveAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animationRunning = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				int delay = 0;
				// Below API level 16, the final params are applied after a 5 ms delay instead of
				// at once.
				if (Build.VERSION.SDK_INT < 16)
					delay = 5;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.v(logTag, logTag + " on showListAnimation end");
						DisplayMetrics dm = getResources().getDisplayMetrics();
						int htmp = (int) (float) dm.heightPixels;
						htmp /= 2;
						FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) panelView.getLayoutParams();
						rlp.topMargin = htmp;
						rlp.leftMargin = 0;
						rlp.width = dm.widthPixels;
						rlp.height = htmp;
						panelView.setLayoutParams(rlp);
					}
				}, delay);

				animationRunning = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		panelView.setAnimation(moveAnimation);
	}

	// Slides the panel down by half the screen height, then parks it just below the screen with a
	// top margin equal to the screen height and hides the container; this is the same parked
	// position showBusinessList sets up before opening.
	private void animateSlideAway(final FrameLayout panelView, final FrameLayout frameLayout) {

		if (animationRunning) {
			return;
		}
		// Slides the panel down by half the screen height and then hides it
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float height = dm.heightPixels;
		int hiddenHeight = (int) height / 2;
		panelView.clearAnimation();
		TranslateAnimation moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0, hiddenHeight);
		moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		moveAnimation.setDuration(200);
		moveAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animationRunning = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						DisplayMetrics dm = getResources().getDisplayMetrics();
						float htmp = dm.heightPixels;

						FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) panelView.getLayoutParams();
						rlp.topMargin = (int) htmp;
						rlp.leftMargin = 0;
						rlp.width = (int) (float) dm.widthPixels;
						rlp.height = (int) (htmp / 2.0f);
						panelView.setLayoutParams(rlp);
						frameLayout.setVisibility(View.INVISIBLE);
					}
				}, 0);

				animationRunning = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		panelView.setAnimation(moveAnimation);
	}

	// Drag state from the last touch-down or long press: the dragged view's top-left in frame
	// coordinates and the touch point, used to turn moves into offsets.
	private float startMarginLeft;
	private float startMarginTop;
	private float touchDownX;
	private float touchDownY;

	// Gives the drag overlay one drop rectangle per tile and then one per panel, built from the
	// current layout margins and sizes; it runs at each drag start so the rectangles match the
	// current layout.
	public void updateMovingRects() {
		if (collageViews != null && collageViews.size() > 0) {
			int viewSize = collageViews.size();
			int infoSize = infoViews.size();
			int l = viewSize + infoSize;
			List<Rect> targetRects = new ArrayList<Rect>(l);
			Rect rect;
			int left, top, width, height;
			for (int i = 0; i < viewSize; i++) {
				rect = new Rect();
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageViews
						.get(i).getLayoutParams();
				left = layoutParams.leftMargin;
				top = layoutParams.topMargin;
				width = layoutParams.width;
				height = layoutParams.height;
				rect.left = left;
				rect.right = left + width;
				rect.top = top;
				rect.bottom = top + height;
				targetRects.add(rect);
			}

			for (int i = 0; i < infoSize; i++) {
				rect = new Rect();
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoViews
						.get(i).getLayoutParams();
				left = layoutParams.leftMargin;
				top = layoutParams.topMargin;
				width = layoutParams.width;
				height = layoutParams.height;
				rect.left = left;
				rect.right = left + width;
				rect.top = top;
				rect.bottom = top + height;
				targetRects.add(rect);
			}

			movingView.setTargetRects(targetRects);
			movingView.setDelegate(this);

		}
	}

	// Drives drag-to-swap. Touch-down records the view's rectangle and bitmap and shows the
	// overlay, and a move reports the finger offset and its position in frame coordinates. On
	// release, when the overlay picked a different rectangle, the views at both rectangles swap
	// codes and list positions and each moves to the other's frame.
	@Override
	public void ImageMovingTouchEvent(MotionEvent event, View aView) {
		// ACTION_MASK strips the pointer index so that multi-touch variants compare equal to the
		// basic actions.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		FrameLayout.LayoutParams layoutParams = null;
		Rect startRect = null;
		Bitmap maskImg = null;
		int startMarginLeft2 = 0;
		int startMarginTop2 = 0;
		int width;
		int height;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (collageViews.size() < 1)
				return;
			if (movingView != null) {
				updateMovingRects();
				movingView.setVisibility(View.VISIBLE);
			}
			// A touch on the image inside a tile is resolved to the tile itself, whose params give
			// the frame rectangle; panels are used directly and clear the overlay's bitmap.
			if (aView instanceof MaskScrollImageViewTouch) {
				TCollageScrollImageView maskView =  ((TCollageScrollImageView) ((MaskScrollImageViewTouch) aView).getParent());
				layoutParams = (FrameLayout.LayoutParams) maskView
						.getLayoutParams();
				maskImg = maskView.getImage();
			} else if (aView instanceof BaseView) {
				layoutParams = (FrameLayout.LayoutParams) aView.getLayoutParams();
				if (movingView != null) {
					movingView.clearMovingView();
				}
			}

			startMarginLeft2 = layoutParams.leftMargin;
			startMarginTop2 = layoutParams.topMargin;
			width = layoutParams.width;
			height = layoutParams.height;
			startRect = new Rect();
			startRect.left = startMarginLeft2;
			startRect.right = startMarginLeft2 + width;
			startRect.top = startMarginTop2;
			startRect.bottom = startMarginTop2 + height;
			startMarginLeft = startMarginLeft2;
			startMarginTop = startMarginTop2;
			if (movingView != null) {
				movingView.setStartRectAndBitmap(startRect, maskImg);
			}
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			if (movingView.getVisibility() == View.INVISIBLE) {
				return;
			}

			if (movingView != null) {
				float movingX = event.getX();
				float movingY = event.getY();
				// The anchor is the finger position in frame coordinates: the touch point inside
				// the view plus the view's top-left.
				int anchorX = (int) (event.getX() + startMarginLeft);
				int anchorY = (int) (event.getY() + startMarginTop);
				movingView.movePosition(
						(int) (movingX - touchDownX),
						(int) (movingY - touchDownY),
						anchorX, anchorY);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (movingView != null && movingView.getVisibility() == View.VISIBLE) {
				Rect startMaskRect = movingView.getStartRect();
				Rect targetMaskRect = movingView.getTargetRect();
				// Only a drop on a different rectangle swaps; dropping back on the start rectangle
				// changes nothing.
				if (!rectsEqual(startMaskRect, targetMaskRect) && 
						startMaskRect != null && targetMaskRect != null) {
					
					BaseView startMaskImageView = findViewByRect(startMaskRect);
					BaseView targetMaskImageView = findViewByRect(targetMaskRect);

					Log.v(logTag, logTag
							+ " MotionEvent.ACTION_UP startMaskImageView gridCode : "
							+ startMaskImageView.gridCode);
					Log.v(logTag, logTag
							+ " MotionEvent.ACTION_UP targetMaskImageView gridCode : "
							+ targetMaskImageView.gridCode);

					if (startMaskImageView != null && targetMaskImageView != null) {

						if (startMaskImageView instanceof TCollageScrollImageView) {
							((MaskScrollImageViewTouch) aView)
							.setImageCenterJudge(true);
						}

						swapViews(startMaskImageView, targetMaskImageView);

						// Frames are exchanged without animation after the codes and list
						// positions were swapped.
						startMaskImageView.setFrame(new RectF(targetMaskRect), false);
						targetMaskImageView.setFrame(new RectF(startMaskRect), false);
					}
				}

				// Each release that finds the overlay visible resets it and re-enables tile
				// scrolling, whether or not a swap happened.
				movingView.setVisibility(View.INVISIBLE);

				movingView.setStartRectAndBitmap(null, null);
				movingView.drawBitmap = false;
				setTouchScrollEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		Log.v(logTag, logTag + " on LongClick");
		if (collageViews.size() < 1)
			return false;
		if (movingView != null) {
			updateMovingRects();
			setTouchScrollEnabled(false);
			movingView.setVisibility(View.VISIBLE);
		}
		FrameLayout.LayoutParams layoutParams = null;
		if (v instanceof MaskScrollImageViewTouch) {

			layoutParams = (FrameLayout.LayoutParams) ((TCollageScrollImageView) ((MaskScrollImageViewTouch) v)
					.getParent()).getLayoutParams();

		} else if (v instanceof BaseView) {
			layoutParams = (FrameLayout.LayoutParams) v
					.getLayoutParams();
		}

		if (layoutParams != null) {
			int startMarginLeft2 = layoutParams.leftMargin;
			int startMarginTop2 = layoutParams.topMargin;
			int width = layoutParams.width;
			int height = layoutParams.height;
			Rect startRect = new Rect();
			startRect.left = startMarginLeft2;
			startRect.right = startMarginLeft2 + width;
			startRect.top = startMarginTop2;
			startRect.bottom = startMarginTop2 + height;
			startMarginLeft = startMarginLeft2;
			startMarginTop = startMarginTop2;
			if (movingView != null) {
				movingView.setStartRectAndBitmap(startRect, null);
			}
		}

		return true;
	}

	// Compares all four edges; null on either side counts as not equal.
	private boolean rectsEqual(Rect r1, Rect r2) {
		if (r1 == null || r2 == null)
			return false;
		boolean equal = (r1.left == r2.left && r1.top == r2.top
				&& r1.bottom == r2.bottom && r1.right == r2.right);
		return equal;
	}

	private void setTouchScrollEnabled(boolean enable) {
		for (int i = 0; i < collageViews.size(); i++) {
			TCollageScrollImageView aMaskImageView = collageViews.get(i);
			if (aMaskImageView != null)
				aMaskImageView.setImageTouchViewScrollEnabled(enable);
		}
	}

	// Matches by exact left, top, width and height against the layout params, checking tiles
	// before panels; returns null when no view sits exactly at the rectangle.
	private BaseView findViewByRect(Rect r) {
		for (int i = 0; i < collageViews.size(); i++) {
			TCollageScrollImageView aMaskImageView = collageViews
					.get(i);
			if (aMaskImageView != null) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aMaskImageView
						.getLayoutParams();
				int left = layoutParams.leftMargin;
				int top = layoutParams.topMargin;
				int width = layoutParams.width;
				int height = layoutParams.height;
				if (r.left == left && r.top == top && r.width() == width && r.height() == height) {
					return aMaskImageView;
				}
			}
		}

		int infoViewSize = infoViews.size();
		for (int i = 0; i < infoViewSize; i++) {
			BaseView infoView = infoViews.get(i);
			if (infoView != null) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoView
						.getLayoutParams();
				int left = layoutParams.leftMargin;
				int top = layoutParams.topMargin;
				int width = layoutParams.width;
				int height = layoutParams.height;
				if (r.left == left && r.top == top && r.width() == width && r.height() == height) {
					return infoView;
				}
			}
		}

		return null;
	}

	// Opens or closes the place list. When opening, a top margin of 0 means the list was never
	// positioned, so it is first parked below the screen at full width and half height and then
	// slides to the middle. Place names are loaded only when a search returned results.
	private void showBusinessList(BusinessNameLabel inputView) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float height = dm.heightPixels;
		float width = dm.widthPixels;

		if (commonListContainer.getVisibility() == View.VISIBLE) {
			animateSlideAway(commonListLayout, commonListContainer);
		} else {

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commonListLayout
					.getLayoutParams();
			if (layoutParams.topMargin == 0) {
				layoutParams.topMargin = (int) height;
				layoutParams.leftMargin = 0;
				layoutParams.width = (int) width;
				layoutParams.height = (int) (height / 2.0f);
				commonListLayout.setLayoutParams(layoutParams);
			}

			if (poiItems != null && poiItems.size() > 0) {
				ArrayList<TSelectItem> nameList = new ArrayList<TSelectItem>(
						poiItems.size());
				for (int i = 0; i < poiItems.size(); i++) {
					FotoPoiItem poi = poiItems.get(i);
					TSelectItem item = new TSelectItem(poi.name, "");
					item.setData(poi);
					nameList.add(item);
				}
				commonListView.setDefaultText(inputView.getText()
						.toString());
				commonListView.SetDataItems(nameList);
			}

			commonListContainer.setVisibility(View.VISIBLE);
			animateSlideHalf(commonListLayout, commonListContainer);
		}
	}

	@Override
	public void onFilterSelected(String filterName) {
		if (selectedView == null || glImageView == null || activity == null) {
			return;
		}

		int index = (Integer) selectedView.getTag();
		if (index >= activity.getBitmaps().size()) {
			return;
		}
		Log.v(logTag, logTag + "filter Selected  filterName:" + filterName);

		final Bitmap originalBitmap = activity.getBitmaps().get(index);
		glImageView.fastProcessImage(originalBitmap,
                filterName, new Handler() {
					@Override
					public void handleMessage(Message msg) {

						if (msg != null) {
							Bitmap img = (Bitmap) msg.obj;
							if (img != null)
								selectedView
                                        .updateCenterViewImageWithSameScale(img);
						}

					}
				});
	}

	public void onNextClick(View v) {
		randomDirection = RANDOM_DIRECTION.RANDOM_FORWARD;
		relayoutAll(false);
	}

	// Switches from tall to square and from any other size to tall, with the random direction
	// fixed. Only the switch to square sets resetLayout, which makes updateInfoViews rebuild the
	// panel with new gap frames.
	public void toggleSizeType(View v) {
		randomDirection = RANDOM_DIRECTION.RANDOM_NO;
		if (sizeType == CollageSizeType.RECT_SIZE_TYPE) {
			setSizeType(CollageSizeType.SQ_SIZE_TYPE);
			resetLayout = true;
		} else {
			setSizeType(CollageSizeType.RECT_SIZE_TYPE);

		}
		relayoutAll(false);
	}

	// Same as the title editor, for the selected tile's caption label.
	private void onCaptionEditClicked(View v) {
		if (selectedView != null) {
			TextView captionLabel = selectedView.getCaptionView();
			textEditorBar.setVisibility(View.VISIBLE);
			textEditor.setText(captionLabel.getText());
			editingView = captionLabel;
			editingBaseView = selectedView;
			showTextEditor(textEditor);
			
		}
	}

	// Removes the selected tile, its bitmap and its URI, renumbers the remaining tags so each
	// still equals its bitmap index, and lays the collage out again with new random codes. The
	// last tile cannot be deleted. Example: deleting index 1 of 3 removes bitmap 1, and the tile
	// tagged 2 becomes 1.
	private void onDeleteImageClicked(View v) {
		// The filter panel closes first, even when the delete is then refused.
		closeFilterMenu();

		if (selectedView == null || activity == null || bitmaps.size() <= 1)
			return;

		Object tag = selectedView.getTag();
		if (tag == null || !(tag instanceof Integer))
			return;

		int index = (Integer) tag;
		if (index >= 0 && index < bitmaps.size()) {
			bitmaps.remove(index);
		}

		if (index >= 0 && index < activity.getSelectedImageUris().size()) {
			activity.getSelectedImageUris().remove(index);
		}

		collageViews.remove(selectedView);
		scrollViewLayout.removeView(selectedView);

		selectedView = null;
		editingBaseView = null;

		for (int i = 0; i < collageViews.size(); i++) {
			TCollageScrollImageView bv = collageViews.get(i);
			int viewIndex = (Integer) bv.getTag();
			if (viewIndex > index)
				bv.setTag(viewIndex - 1);
		}

		relayoutAll(false);
		refreshPlaceholder();
	}

	// Stores the color on the shared ThemeManager so panels built later pick it up, then recolors
	// the current panels.
	private void applyTileColor(Object object) {
		ThemeManager.getInstance().tag = object;
		for (BaseView infoView : infoViews) {
			infoView.setBackgroundByTileColor(ThemeManager.getInstance().tag);
		}
	}

	// For two tiles, exchanges their positions in collageViews, which changes the slot each one
	// gets from relayoutGrids; for any pair of views, exchanges their gridCode.
	private void swapViews(BaseView sourceView, BaseView targetView) {
		Log.v(logTag, logTag + " QWJ---- before random:"
				+ randomGridCodes.toString());

		if (sourceView instanceof TCollageScrollImageView && targetView instanceof TCollageScrollImageView) {

			int sourceIndex = collageViews.indexOf(sourceView);
			int targetIndex = collageViews.indexOf(targetView);
			collageViews.set(sourceIndex, (TCollageScrollImageView) targetView);
			collageViews.set(targetIndex, (TCollageScrollImageView) sourceView);

		}

		String tag = sourceView.gridCode;
		sourceView.gridCode = targetView.gridCode;
		targetView.gridCode = tag;

	}

	// Keeps the full list for the business picker and applies the first place to the panels.
	public void setPoiItems(Vector<FotoPoiItem> pois) {
		Log.v(logTag, logTag + " setPoiItems size:" + pois.size());
		this.poiItems = pois;

		if (poiItems == null || poiItems.size() <= 0)
			return;
		else {
			poiItem = poiItems.get(0);
			applyPoi(poiItem);
		}
	}

	// Only panels that report weather support receive the weather; the date, address and place
	// methods below use the same check for their own data.
	private void applyWeather(final WeatherModel info) {
		if (infoViews.size() < 1) {
			return;
		}
		for (BaseView baseView : infoViews) {
			if (baseView.hasWeather()) {
				baseView.handleWeather(info);
			}
		}
	}

	private void applyPhotoDate(Date date) {
		for (BaseView baseView : infoViews) {
			if (baseView.hasTime() && photoDate != null) {
				baseView.handleTime(photoDate);
			}
		}
	}

	private void applyLocationToViews(GeoAddress model) {
		for (BaseView baseView : infoViews) {
			if (baseView.hasLocation() && locationModel != null) {
				baseView.handleLocation(locationModel);
			}
		}
	}

	private void applyPoi(FotoPoiItem aItem) {
		for (BaseView baseView : infoViews) {
			if (baseView.hasBusiness() == true && poiItem != null) {
				baseView.handleBusiness(poiItem);
			}
		}
	}

	// Replays every cached lookup result into the panels; it runs when a new panel appears, since
	// the lookups may have finished earlier.
	private void refreshInfoViews() {
		if ((getWeatherManager() != null)
				&& (getWeatherManager().getWeatherModel() != null)) {
			applyWeather(getWeatherManager().getWeatherModel());
		}
		if (locationModel != null) {
			applyLocationToViews(locationModel);
		}
		if (photoDate != null) {
			Log.v(logTag, logTag + " handle time :"
					+ photoDate.toString());

			applyPhotoDate(photoDate);
		}
		if (poiItem != null) {
			applyPoi(poiItem);
		}
	}

	@Override
	public void onTagSelected(Object tag) {
		int color = (Integer) tag;
		backgroundImageView.setBackgroundColor(color);
	}

	@Override
	public void onItemSelected(ThemeItem model, String xibName,
			String drawableName) {
		
		if (model.type == THEME_TYPE.THEME_NONE_TYPE){
			effectsRadioButton.setEnabled(false);
		}else{
			effectsRadioButton.setEnabled(true);
		}
		
		themeModel = model;

		defaultThemeName = xibName;
		defaultThemeDrawableId = drawableName;

		refreshPlaceholder();

		if (firstThemeApply) {
			composeColorListView
					.setSelectedColor((Integer) ThemeManager.getInstance().tag);
			firstThemeApply = false;
		}
		Log.v(logTag, logTag + "model nibName:" + themeModel.viewName);

		activity.getCollageInfo().themeType = themeModel.type;

		if (activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE || infoViews.size() == 0) {
			if (activity.getCollageInfo().themeType == THEME_TYPE.THEME_NONE_TYPE
					&& photoCount <= 1) {
				return;
			}
			relayoutAll(false);
		} else {
			updateInfoViews();
		}
	}

	@Override
	public void onResult(Object object) {
		if (object instanceof FotoPoiItem) {
			poiItem = (FotoPoiItem) object;

		} else if (object instanceof String) {
			if (poiItem == null) {
				poiItem = FotoPoiItem.create((String) object, "", "", 0, 0);
			}
			poiItem.name = (String) object;

		}
		applyPoi(poiItem);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (filterListAdapter != null) {
			if (filterListAdapter.getItem(position) != null) {
				if (!(filterListAdapter.getItem(position) instanceof TImageFilterInfo)) {
					return;
				}
			} else {
				return;
			}
			int selected = position;
			int last = filterListView.getLastVisiblePosition() - 1;
			Log.v(logTag, "selected : " + String.valueOf(selected) + "last : "
					+ String.valueOf(last) + "count: "
					+ String.valueOf(filterListView.getCount()));
			// When the tapped item is the one before the last visible item, the strip scrolls by
			// 54 dp per item; with last = 8 it scrolls to 5 * 54 dp.
			if (selected == last) {
				if (selected != filterListView.getCount()) {
					filterListView.scrollTo(DensityUtil.dip2px(
							getActivity(), 54.0f) * (last - 3));
				}
			}
			selectFilterPosition(position);
			TImageFilterInfo info = filterListAdapter
					.getItem(position);
			if (info.filterName.equalsIgnoreCase(getString(com.obrora.activity.R.string.manage))) {
				openFilterManager();
			} else {
				if (selectedView == null || glImageView == null
						|| activity == null)
					return;
				int index = (Integer) selectedView.getTag();
				if (index >= activity.getBitmaps().size()) {
					return;
				}
				String filterName = info.filterName;
				Log.v(logTag, logTag + "filter Selected  filterName:"
						+ filterName);

				Bitmap originalBitmap = activity.getBitmaps().get(index);
				glImageView.fastProcessImage(originalBitmap,
                        filterName, new Handler() {
							@Override
							public void handleMessage(Message msg) {

								if (msg != null) {
									Bitmap img = (Bitmap) msg.obj;
									if (img != null)
										selectedView
                                                .updateCenterViewImageWithSameScale(img);
								}

							}
						});
			}
		}

	}

	// Marks the item as selected in the adapter; out-of-range positions and a missing strip or
	// adapter are ignored.
	private void selectFilterPosition(int position) {
		if (filterListView == null)
			return;
		FilterListArrayAdapter adapter = (FilterListArrayAdapter) filterListView
				.getAdapter();
		if (adapter == null)
			return;

		if (position < adapter.getCount()) {
			adapter.setSelectPosition(position);
		}
	}

	// Request code 1 is checked in onActivityResult, which reloads the strip when the manager
	// returns RESULT_OK.
	private void openFilterManager() {
		try {
			Intent intent = new Intent(getActivity(),
					FilterManagerActivity.class);
			intent.putExtra("FilterCataloge_TAG", "default-filter");
			getActivity();
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			StaticFlurryEvent.logException(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.e(logTag, "Fragment onActivityResult");
		getActivity();
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				loadFilterList();
				scrollToFilterEnd();
			}
		}
	}

	// Scrolls to 54 dp times (count - 3), leaving about the last three items in view; 20 items
	// scroll to 17 * 54 dp.
	private void scrollToFilterEnd() {
		try {
			if (filterListView == null)
				return;
			int count = ((FilterListArrayAdapter) filterListView
					.getAdapter()).getCount();
			filterListView.scrollTo(DensityUtil.dip2px(
					getActivity(), 54.0f) * (count - 3));
		} catch (Exception e) {
			StaticFlurryEvent.logException(e);
		}

	}

	// Builds the blurred source on a worker thread and then dismisses the progress dialog on the
	// UI thread, even when the blur failed; effects have no source until this finishes.
	private void prepareEffectSource(final Bitmap bitmap) {
		new Thread(new Runnable() {
			public void run() {
				try {
					if (activity == null)
						return;
					effectSource = ImageFilterProcessor.blur(
                            activity, bitmap, true, 0.2f, 0.0f, 0.0f);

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
		}).start();
	}

	@Override
	public void onColorSelected(Object tag) {
		composeColorListView.setSelectedColor((Integer) tag);
		applyTileColor(tag);
	}



	public int getResultPhotoIndex() {
		return resultPhotoIndex;
	}

	// Shows a mutable copy of the bitmap at the selected tile's index, as used after share mode
	// replaced that bitmap; with no bitmaps or no selection it does nothing.
	public void applyBitmapToSelected() {
		if (activity.getBitmaps().size() > 0 && selectedView != null) {
			Bitmap originalBitmap = activity.getBitmaps().get((Integer) selectedView.getTag());
			Bitmap srcBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
			selectedView.updateCenterViewImage(srcBitmap);
		} else {
			return;
		}
	}

	// Crops only the activity's single selected image, for one tile. The pixel limit starts at 612
	// or 410 from the screen, rises to 1080 on wide or high-memory devices, and becomes 1280
	// whenever the device is not low-memory, since there is one image. Example: a low-memory
	// device with a 1080 px wide screen gets 1080.
	public void startShareProcessing() {
		shareMode = true;
		ArrayList<Uri> cropUris = new ArrayList<Uri>();
		if (activity != null) {
			String imageUri = activity.getSelectedImageUri();
			if (imageUri == null)
				return;
			cropUris.add(Uri.parse(imageUri));
		}

		ImageCropTask cropTask = new ImageCropTask();
		cropTask.setImageUris(cropUris);
		// determine the Pixels for this device
		maxPixels = computeMaxPixels();
		// && binds tighter than ||, so this reads as (low memory and more than 3 images) or 5 or
		// more images.
		if (ObroRaApplication.isLowMemoryDevice && cropUris.size() > 3
				|| cropUris.size() >= 5) {
			maxPixels = 410;
		}

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float screenWidth = metrics.widthPixels;
		if (screenWidth > 960 || ObroRaApplication.memoryClass >= 64) {
			// high level device
			if(cropUris.size() < 5)
				maxPixels = 1080;
			else
				maxPixels = 960;
		} 
		
		if (ObroRaApplication.isLowMemoryDevice != true
				&& cropUris.size() == 1) {
			maxPixels = 1280;
		}

		Log.v(logTag, logTag + " KMaxPix :" + maxPixels);

		cropTask.setMaxPixels(maxPixels);

		cropTask.setCallback(this);
		int flag = 1000;
		cropTask.setRequestCode(flag);

		@SuppressWarnings("unchecked")
		ArrayList<Object>[] intents = new ArrayList[0];
		cropTask.execute(intents);
	}

	// Lifts the compose frame to make room for a bottom panel, or moves it back. The lift is half
	// the panel height, minus half the 63 dp action area, plus half the 48 dp bar: 92.5 dp for the
	// text panel, 57.5 dp for effects and background, and 68.5 dp while the filter panel is open.
	// Square and landscape frames only move; the tall frame also shrinks as it moves.
	public void animateComposeFrame(boolean isPanelOpen, boolean isTextPanel) {

		int textPanelHeight = DensityUtil.dip2px(getContext(), menuExpanded ? 152.0f : ((isTextPanel) ? 200
				: 130));
		int panelHeight = DensityUtil.dip2px(getContext(), 48.0f);
		int bottomActionHeight = DensityUtil.dip2px(getContext(), 63.0f);

		float startFrame = composeFrameLayout.getTranslationY();
		float endFrame = 0;

		// Recorded before the animation starts so callers see the new state at once.
		bottomPanelExpanded = isPanelOpen;
		if (sizeType != CollageSizeType.RECT_SIZE_TYPE) {

			ObjectAnimator animator2 = ObjectAnimator.ofFloat(
					composeFrameLayout, "translationY",
					new float[] { startFrame, endFrame });

			// Square and landscape frames move up by the lift when opening and back to 0 when
			// closing.
			if (isPanelOpen) {
				float distanceY = textPanelHeight / 2.0f
						- bottomActionHeight / 2.0f + panelHeight / 2.0f;
				endFrame = -distanceY;
				animator2 = ObjectAnimator.ofFloat(composeFrameLayout,
						"translationY", new float[] { startFrame, endFrame });
			}

			animator2.setDuration(350);
			animator2.start();
		} else {

			if (isPanelOpen) {
				float distanceY = textPanelHeight / 2.0f
						- bottomActionHeight / 2.0f + panelHeight / 2.0f;
				endFrame = distanceY;
			}

			// Tall size: animates from the current offset to -endFrame. When closing, endFrame is
			// 0, and the size of the current offset becomes the scale reference instead.
			ValueAnimator animator = ValueAnimator.ofFloat(startFrame,
					-endFrame);
			float height = composeFrameLayout.getLayoutParams().height;
			if (endFrame == 0) {
				endFrame = Math.abs(startFrame);
			}
			// The frame shrinks to scaleRatio at full lift: a 1312 px frame lifted by about 277 px
			// gives (1312 - 297) / 1312 = 0.774. The update formula gives scale 1 at offset 0 and
			// ratio at the full lift, so closing scales back from ratio to 1.
			scaleRatio = (height - (20.0f + endFrame)) / height;
			final float ratio = scaleRatio;
			final float temp = endFrame;

			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (Float) animation.getAnimatedValue();

					float scale = 1 + ((1 - ratio) * value) / temp;

					composeFrameLayout.setTranslationY(value);
					composeFrameLayout.setScaleX(scale);
					composeFrameLayout.setScaleY(scale);
				}
			});

			animator.setDuration(350);

			animator.start();

		}
	}

	private void refreshPlaceholder() {
	}

}
