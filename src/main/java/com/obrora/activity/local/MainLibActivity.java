/*
 * Hosts the local template library screen. A bottom row of tabs picks a size type, and the content
 * frame shows either a LocalMaterialFragement filtered by that type or a
 * FavoriteMaterialFragement. The selected state of the tabs is the only record of the current
 * type, and getCurrentObroRaType reads it back. A chosen template is routed by choosePhotosByInfo
 * to a download screen or a photo selector, and a picked photo comes back through onActivityResult
 * into the compose screen. On resume the screen also looks up the device location through a static
 * LocationManager and a one-shot listener, writing the coordinates into
 * ObroRaApplication.geometry.
 */
package com.obrora.activity.local;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.alertAd.AlertAdItem;
import com.brinedor.alertAd.TAlertAdActivity;
import com.brinedor.alertAd.THttpAlertAdRequest;
import com.brinedor.comlib.util.ImageCache;
import unnamed.OnlineAdManager;
import com.brinedor.global.TGlobalVar;
import com.brinedor.global.TMagOnlineCheckManager;
import com.google.ads.AdView;
import com.obrora.activity.R;
import com.obrora.activity.commonview.MagFilterActionBar;
import com.obrora.activity.commonview.TabItemView;
import com.obrora.activity.compose.MagComposeActivity;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.obrora.activity.online.MagOnlineCountLibActivity;
import com.obrora.activity.online.MainDownloadActivity;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.obrora.activity.photoselector.LinkPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.utility.sys.WebViewDetected;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the alert-ad callback so that onShouldAlertAd can open a full-screen ad activity from
 * the item it receives.
 */
@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class MainLibActivity extends FragmentActivity implements THttpAlertAdRequest.AdRequestCallBack
{

	// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days and fits in an int. A GPS
	// last-known fix older than this gets fresh updates requested in requestUpdatesFromProvider.
	private static final int ONE_WEEK = 3 * 24 * 60 * 60 * 1000;
	// Minimum time in milliseconds and minimum distance in meters passed to
	// requestLocationUpdates.
	private static final int TEN_SECONDS = 10000;
	private static final int TEN_METERS = 10;
	// 120,000 ms; getBetterLocation uses it to decide that one fix is decisively newer or older
	// than the other.
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	// 20 * 1024 * 1024 = 20,971,520 bytes. If less usable space than this is found on external
	// storage, onCreate shows the low-disk warning.
	private static final int MIN_EXTERNAL_STORAGE_SIZE = 20 * 1024 * 1024;

	// Fragment currently placed in content_frame. It is saved under the key "mContent" in
	// onSaveInstanceState and restored under the same key in onCreate.
	private Fragment mContent;
	private Button btnNewMag;
	private MagFilterActionBar bottomBar;

	private ProgressDialog processDlg;

	private TabItemView btnPortrait;
	private TabItemView btnSquare;
	private TabItemView btnLandScape;
	private TabItemView btnStrips;
	private TabItemView btnAll;

	private AdView adView;
	private Button btnLibrary;
	// Set by choosePhotosByInfo and read later by finishedChoosePhoto when a photo result arrives,
	// so these two values must hold across the round trip to the picker.
	private int composeResId = 0; // 手机上面对应的TemplateID Id
	private int composeImageCount = 1; // 该模板需要选择几张图片

	private String TAG = "MainLibActivity";
	// Static, so it is shared by every instance. requestLocation creates it lazily, and the
	// listener unregisters itself through it.
	public static LocationManager mLocationManager;
	// Only set to true, by checkMaterailMange; nothing in this class sets it back to false.
	public static boolean isManage = false;

	/**
	 * 是否为管理人员看到的界面
	 */
	private void checkMaterailMange() {

		// The device id from TServiceUrls.getUUID() is compared by equals against each entry. The
		// first match sets the static flag and stops the loop, and no match leaves the flag
		// unchanged.
		List<String> manageUUIds = new ArrayList<String>(3);
		manageUUIds.add("ffffffff-dac7-c987-2c0f-9dae0033c587");
		manageUUIds.add("ffffffff-8c08-db92-faed-d87f0033c587");
		manageUUIds.add("00000000-784d-3e30-3c98-7e7f4d3ed01e");
		manageUUIds.add("00000000-0b8f-ad26-6c5a-dd9962cce3ff");
		manageUUIds.add("ffffffff-8c08-db92-ffff-fffff59ff231");

		String currentUUId = TServiceUrls.getUUID();

		for (int i = 0; i < manageUUIds.size(); i++) {

			String uuid = manageUUIds.get(i);

			if (uuid.equals(currentUUId)) { // 当前的设备
				isManage = true;
				break;
			}
		}

	}

	// Builds the screen in order: window flags before setContentView, then the view lookups and
	// tab listeners, then the fragment, then the disk-space check, and last the ad banner.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.insta_main_resource);
		Log.d(TAG, TAG + " " + "onCreate_start");
		TextView titleView = (TextView) findViewById(R.id.maintitlebar);
		titleView.setText(R.string.styles);
		btnNewMag = (Button) findViewById(R.id.newInstaMageMaterialAlert_btn);

		bottomBar = (MagFilterActionBar) findViewById(R.id.bottomActionBar);

		checkMaterailMange();

		btnPortrait = (TabItemView) bottomBar.findViewById(R.id.btnPortrait);
		btnSquare = (TabItemView) bottomBar.findViewById(R.id.btnSquare);
		btnLandScape = (TabItemView) bottomBar.findViewById(R.id.btnLandScape);
		btnStrips = (TabItemView) bottomBar.findViewById(R.id.btnStrips);
		btnAll = (TabItemView) bottomBar.findViewById(R.id.btnAll);

		btnPortrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnPortraitClicked();
			}
		});
		btnSquare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSquareClicked();
			}
		});
		btnLandScape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnLandScapeClicked();
			}
		});
		btnStrips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnStripsClicked();
			}
		});
		btnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFavoriteClicked();
			}
		});

		Button btnBack = (Button) findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// After recreation the framework hands back the same fragment instance, and the
		// default-tab choice below is skipped.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}

		if (mContent == null) {
			mContent = new LocalMaterialFragement();

			// Default tab for a fresh start: square if the package passed to isInstalled is
			// present, otherwise portrait.
			if (isInstalled(this, "com.instagram.android")) {
				btnSquare.setSelected(true);
			} else {
				btnPortrait.setSelected(true);
			}
		}

		// Runs on both fresh and restored starts, so content_frame always holds mContent.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		// 检测磁盘的空间
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !ImageCache.isExternalStorageRemovable()) {
			// The check runs only when external storage is mounted or not removable. The usable
			// bytes there are compared against MIN_EXTERNAL_STORAGE_SIZE.
			final long availableSpace = ImageCache
					.getUsableSpace(Environment.getExternalStorageDirectory());
			ImageCache.getUsableSpace(Environment.getDataDirectory());
			if (availableSpace < MIN_EXTERNAL_STORAGE_SIZE) {
				AlertDialog(this).show();
			}
		}

		// 添加广告
		if (ObroRaApplication.isSmallLayout(this)) {
			RelativeLayout banerLayout = (RelativeLayout) findViewById(R.id.bannerContainerID);
			if (banerLayout != null) {
				banerLayout.setVisibility(View.GONE);
			}
		} else {

			boolean isUnSafeWebView = WebViewDetected.isWebViewProbablyCorrupt(this);

			if (!isUnSafeWebView) {
				FotoAdFactory.createAdBanner(this, findViewById(android.R.id.content));
			}
		}
	}
	 

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current fragment so onCreate can get the same instance back instead of
		// building a new one.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	// If the back stack has entries, pops the topmost one inclusively; with an empty stack, closes
	// the activity.
	public void goBack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			fm.popBackStack(
					fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1)
							.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			ft.commitAllowingStateLoss();

		} else {
			finish();
		}
	}

	/**
	 * 转到在线页面
	 */
	private void goOnline() {

		TMagOnlineCheckManager.instance().noticeUpdateLastTime();

		if (btnNewMag != null) {
			btnNewMag.setVisibility(View.INVISIBLE);
		}

		Intent onlineLib = new Intent(this, MagOnlineCountLibActivity.class);

		ObroRaType curType = getCurrentObroRaType();
		if (curType == ObroRaType.LINK_LIB_SIZE_TYPE) {
			if (isInstalled(this, "com.instagram.android")) {
				curType = ObroRaType.SQ_LIB_SIZE_TYPE;
			} else {
				curType = ObroRaType.RECT_LIB_SIZE_TYPE;
			}
		}

		onlineLib.putExtra("initalObroRaType", curType.ordinal());

		startActivity(onlineLib);
		overridePendingTransition(R.anim.activity_open_enter, 0);
	}

	// getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
	// turns that into false. A null packageName also gives false without any lookup.
	public boolean isInstalled(Context context, String packageName) {
		boolean bInstalled = false;
		if (packageName != null) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				e.printStackTrace();
			}
			if (packageInfo == null) {
				bInstalled = false;
			} else {
				bInstalled = true;
			}
		}
		return bInstalled;
	}

	// A resId of -1 makes the call do nothing. Otherwise the template's id and image count are
	// kept for finishedChoosePhoto, and one of three screens is started: the download screen for
	// direct-download items, the link selector for TPhotoLinkComposeInfo, or the regular photo
	// selector. In every case the grid images are cleared afterwards.
	public void choosePhotosByInfo(TPhotoComposeInfo info) {
		if (info.resId != -1) {
			composeResId = info.resId;
			composeImageCount = info.imageCount;

			if (info.isDirectDownload) {
				// 需要下载模板，直接启动下载界面
				ObroRaApplication.selectedInfo.resId = info.resId;
				ObroRaApplication.selectedInfo.version = info.version;
				((TPhotoComposeInfo) ObroRaApplication.selectedInfo).name = info.name;
				ObroRaApplication.selectedInfo.icon = info.icon;
				ObroRaApplication.selectedInfo.previewUrl = info.previewUrl;
				ObroRaApplication.selectedInfo.imageCount = info.imageCount;
				ObroRaApplication.selectedInfo.otherAppStoreId = info.otherAppStoreId;
				ObroRaApplication.selectedInfo.needReviewing = info.needReviewing;

				Intent intent = new Intent(this, MainDownloadActivity.class);
				intent.putExtra("SelectedComposeInfoResId", composeResId);
				startActivity(intent);
			} else if (info instanceof TPhotoLinkComposeInfo) {
				Intent intent = new Intent(this, LinkPhotoSelectorActivity.class);
				intent.putExtra("SelectedComposeInfoResId", composeResId);
				intent.putExtra("SelectedComposeInfoImageCount",
						composeImageCount);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, InstaPhotoSelectorActivity.class);
				intent.putExtra("SelectedComposeInfoResId", composeResId);
				intent.putExtra("SelectedComposeInfoImageCount",
						composeImageCount);
				startActivity(intent);
			}

			// 清除图片的缓存
			clearFragmentImageView();
		}
	}

	// Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;

	// Fills the compose request with the one picked URI repeated composeImageCount times. For
	// example, a count of 3 gives three identical strings in SelectedImageUriStrings.
	private void finishedChoosePhoto(Uri selectedImageUri) {

		Log.v(TAG, TAG + "finishedChoosePhoto"
				+ selectedImageUri.toString());

		Intent intent = new Intent(this, MagComposeActivity.class);

		ArrayList<String> uriStrings = new ArrayList<String>(composeImageCount);
		for (int i = 0; i < composeImageCount; ++i) {
			uriStrings.add(selectedImageUri.toString());
		}

		intent.putStringArrayListExtra("SelectedImageUriStrings", uriStrings);

		intent.putExtra("SelectedComposeInfoResId", composeResId);
		startActivity(intent);
	}

	// Acts only when content_frame holds a LocalMaterialFragement; with the favorites fragment
	// showing, nothing is cleared.
	private void clearFragmentImageView() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.content_frame);

		if (fragment instanceof LocalMaterialFragement) {
			LocalMaterialFragement localfragment = (LocalMaterialFragement) fragment;
			localfragment.clearGridData();
		}
	}

	// Creates a new progress dialog only when none exists or the old one is no longer showing, so
	// repeated calls do not stack dialogs.
	protected void showDialog(String text) {
		if (processDlg == null || !processDlg.isShowing()) {
			processDlg = ProgressDialog.show(this, "", text);
		}
	}

	// Clearing the field after dismiss lets the next showDialog build a fresh dialog.
	protected void hideDialog() {
		if (processDlg != null) {
			processDlg.dismiss();
			processDlg = null;
		}
	}

	/**
	 * 从AD获取新添加的模板
	 * 
	 * @return
	 */
	public ArrayList<TPhotoComposeInfo> getOnlineItemsArrayList(ObroRaType type) {
		ArrayList<TPhotoComposeInfo> rtnValues = new ArrayList<TPhotoComposeInfo>();

		List<TPhotoComposeInfo> adItems = OnlineAdManager.getInstance().getComposeInfos();

		Log.d(TAG, TAG + " getOnlineItemsArrayList adItems count:"
				+ adItems.size());
		if (adItems != null && adItems.size() > 0) {

			for (int i = 0; i < adItems.size(); i++) {

				TPhotoComposeInfo info = adItems.get(i);
				if (TPhotoComposeInfo.getObroRaType(info) == type) {
					// 判断是否存在了
					if (!TGlobalVar.instance().magComposeManager().isExistedByResId(info.resId)) {
						rtnValues.add(info);
					}
				}
			}
		}

		Log.d(TAG, TAG + " getOnlineItemsArrayList by Type count:"
				+ rtnValues.size());
		return rtnValues;

	}

	// Tabs are tested in the order portrait, square, landscape, strips, and the first selected one
	// decides. If none of these four is selected, for example while the all tab is active or
	// before onCreate has found the views, the result is RECT_LIB_SIZE_TYPE.
	public ObroRaType getCurrentObroRaType() {
		Log.d(TAG, TAG + " getCurrentObroRaType");
		if (btnPortrait == null) {
			Log.d(TAG, TAG
					+ " getCurrentObroRaType btnPortrait is null");
		}
		return (btnPortrait != null && btnPortrait.isSelected()) ? ObroRaType.RECT_LIB_SIZE_TYPE
				: ((btnSquare != null && btnSquare.isSelected()) ? ObroRaType.SQ_LIB_SIZE_TYPE
						: ((btnLandScape != null && btnLandScape.isSelected()) ? ObroRaType.LANDSCAPE_LIB_SIZE_TYPE
								: ((btnStrips != null && btnStrips.isSelected()) ? ObroRaType.LINK_LIB_SIZE_TYPE
										: ObroRaType.RECT_LIB_SIZE_TYPE)));
	}

	// Does nothing if this tab is already selected. The selection flags must be set before
	// getCurrentObroRaType is called, because that method reads them. If the local fragment is
	// showing, it is switched in place with an image count of -1; otherwise, as after the
	// favorites tab, a new LocalMaterialFragement replaces it.
	public void btnPortraitClicked() {
		if (!btnPortrait.isSelected()) {
			btnPortrait.setSelected(true);
			btnSquare.setSelected(false);
			btnLandScape.setSelected(false);
			btnStrips.setSelected(false);
			btnAll.setSelected(false);
			Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.content_frame);

			if (fragment instanceof LocalMaterialFragement) {
				LocalMaterialFragement localfragment = (LocalMaterialFragement) fragment;
				localfragment.swithInstMagTypeAndImageCount(
						getCurrentObroRaType(), -1);
			} else {
				mContent = new LocalMaterialFragement();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, mContent).commit();
			}

		}
	}

	// Same flow as btnPortraitClicked, with the square tab as the only selected one, so
	// getCurrentObroRaType returns SQ_LIB_SIZE_TYPE.
	public void btnSquareClicked() {
		if (!btnSquare.isSelected()) {
			btnPortrait.setSelected(false);
			btnSquare.setSelected(true);
			btnLandScape.setSelected(false);
			btnStrips.setSelected(false);
			btnAll.setSelected(false);
			Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.content_frame);

			if (fragment instanceof LocalMaterialFragement) {
				LocalMaterialFragement localfragment = (LocalMaterialFragement) fragment;
				localfragment.swithInstMagTypeAndImageCount(
						getCurrentObroRaType(), -1);
			} else {
				mContent = new LocalMaterialFragement();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, mContent).commit();
			}

		}
	}

	// Same flow, with the landscape tab selected, giving LANDSCAPE_LIB_SIZE_TYPE.
	public void btnLandScapeClicked() {
		if (!btnLandScape.isSelected()) {
			btnPortrait.setSelected(false);
			btnSquare.setSelected(false);
			btnLandScape.setSelected(true);
			btnStrips.setSelected(false);
			btnAll.setSelected(false);

			Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.content_frame);

			if (fragment instanceof LocalMaterialFragement) {
				LocalMaterialFragement localfragment = (LocalMaterialFragement) fragment;
				localfragment.swithInstMagTypeAndImageCount(
						getCurrentObroRaType(), -1);
			} else {
				mContent = new LocalMaterialFragement();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, mContent).commit();
			}

		}
	}

	// Same flow, with the strips tab selected, giving LINK_LIB_SIZE_TYPE.
	public void btnStripsClicked() {
		if (!btnStrips.isSelected()) {
			btnPortrait.setSelected(false);
			btnSquare.setSelected(false);
			btnLandScape.setSelected(false);
			btnStrips.setSelected(true);
			btnAll.setSelected(false);

			Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.content_frame);

			if (fragment instanceof LocalMaterialFragement) {
				LocalMaterialFragement localfragment = (LocalMaterialFragement) fragment;
				localfragment.swithInstMagTypeAndImageCount(
						getCurrentObroRaType(), -1);
			} else {
				mContent = new LocalMaterialFragement();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, mContent).commit();
			}
		}
	}

	// Always installs a new favorites fragment. Because of that, the next click on any size tab
	// finds no LocalMaterialFragement and builds a new one instead of switching it in place.
	public void btnFavoriteClicked() {
		if (!btnAll.isSelected()) {
			btnPortrait.setSelected(false);
			btnSquare.setSelected(false);
			btnLandScape.setSelected(false);
			btnStrips.setSelected(false);
			btnAll.setSelected(true);

			mContent = new FavoriteMaterialFragement();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mContent).commit();
		}

	}

	// A first back press, with a repeat count of 0, closes the activity directly without the
	// back-stack pop done in goBack. Repeats from a held key go to the default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private Dialog ExitDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(getResources().getString(R.string.tip));
		builder.setMessage(getResources().getString(R.string.exit_system));
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 退出系统
						MainLibActivity.this.finish();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		return builder.create();
	}

	// Only RESULT_OK results are handled. A gallery result takes its URI from the returned intent,
	// and null data shows a toast and stops. A camera result uses the file .tmp/capture.jpg under
	// external storage.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == FragmentActivity.RESULT_OK) {

			Log.v(TAG, TAG + "resultCode :"
					+ String.valueOf(resultCode));
			Log.v(TAG, TAG + "resultCode :"
					+ String.valueOf(requestCode));

			Uri selectedImageUri = null;
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				if (data != null) {
					selectedImageUri = data.getData();
					Log.v("url", selectedImageUri.toString());

				} else {
					Toast.makeText(this, "Load photo from gallery failed",
							Toast.LENGTH_LONG).show();
					return;
				}
				break;
			case CAMERA_WITH_DATA:
				File photoFile = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/.tmp/capture.jpg");

				selectedImageUri = Uri.fromFile(photoFile);
				break;
			}

			finishedChoosePhoto(selectedImageUri);
		}
	}

	// Opens the Flurry session here; onStop ends it, so the two calls stay paired.
	protected void onStart() {
		super.onStart();
		// start Flurry Session
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	// The new-template button is shown or hidden each time the screen resumes. The location
	// request repeats only until the listener has recorded a fix and set haveRequestLocation.
	// MobclickAgent.onResume is paired with onPause.
	public void onResume() {
		super.onResume();

		Log.v(TAG, TAG + " onResume");

		if (TMagOnlineCheckManager.instance().hasNewMag()) {

			btnNewMag.setVisibility(View.VISIBLE);
		} else {
			btnNewMag.setVisibility(View.INVISIBLE);
		}

		if (!ObroRaApplication.haveRequestLocation) {
			requestLocation();
		}

		MobclickAgent.onResume(this);

	}

	public void onPause() {
		super.onPause();

		Log.v(TAG, TAG + " onPause");
		MobclickAgent.onPause(this);

	}

	// Unregisters the location listener so no updates keep arriving while the screen is stopped.
	public void onStop() {
		super.onStop();

	
		removeGPSLisenter();

		FlurryAgent.onEndSession(getApplicationContext());
	}

	protected void onDestroy()
	{

		if (adView != null)
		{
			adView.stopLoading();
			adView = null;
		}
		super.onDestroy();

		Log.v(TAG, TAG + " onDestroy");
	}

	// One-shot listener. A non-null fix is written to the shared geometry and sets
	// haveRequestLocation, so onResume stops asking again. It unregisters itself after the first
	// callback, even when the location is null.
	public final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {

			String TAG = "ObroRaApplication";
			Log.v(TAG, TAG + " : " + "onLocationChanged");
			if (location != null) {
				ObroRaApplication.geometry
						.setLocationLat(location.getLatitude());
				ObroRaApplication.geometry.setLocationLon(location
						.getLongitude());
				ObroRaApplication.haveRequestLocation = true;
			}

			mLocationManager.removeUpdates(listener);
		}

		public void onProviderDisabled(String s) {
			String TAG = "ObroRaApplication";
			Log.v(TAG, TAG + " : " + "onProviderDisabled");
		}

		public void onProviderEnabled(String s) {
			String TAG = "ObroRaApplication";
			Log.v(TAG, TAG + " : " + "onProviderEnabled");
		}

		public void onStatusChanged(String s, int i, Bundle bundle) {
		}
	};

	// Gets the manager if needed and removes any earlier registration of the listener, so the
	// provider calls below do not add a second one. When both providers return last-known fixes,
	// the better one is stored. When only one does, that one is stored. When neither does,
	// geometry is left alone until the listener reports.
	private void requestLocation() {

		String TAG = "ObroRaApplication";
		Log.v(TAG, TAG + " : " + "requestLocation");


		if (mLocationManager == null) {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		if (listener != null) {
			mLocationManager.removeUpdates(listener);
		}

		Location gpsLoc = requestUpdatesFromProvider(LocationManager.GPS_PROVIDER);
		Location netLoc = requestUpdatesFromProvider(LocationManager.NETWORK_PROVIDER);
        if(gpsLoc != null && netLoc != null){
                Location loc = getBetterLocation(gpsLoc,netLoc);
                ObroRaApplication.geometry
                .setLocationLat(loc.getLatitude());
			ObroRaApplication.geometry.setLocationLon(loc.getLongitude());
		} else {
			if (gpsLoc != null) {
				ObroRaApplication.geometry.setLocationLat(gpsLoc
						.getLatitude());
				ObroRaApplication.geometry.setLocationLon(gpsLoc
						.getLongitude());
			} else if (netLoc != null) {
				ObroRaApplication.geometry.setLocationLat(netLoc
						.getLatitude());
				ObroRaApplication.geometry.setLocationLon(netLoc
						.getLongitude());
			} 
		}
	}
	public void removeGPSLisenter() {
		if (mLocationManager != null && listener != null) {
			String TAG = "ObroRaApplication";
			Log.v(TAG, TAG + " : " + "removeGPSLisenter");
			mLocationManager.removeUpdates(listener);
		}
	}

	
	// A disabled provider returns null and registers nothing. GPS with a last fix at most three
	// days old registers nothing; an older fix registers. For example, a fix four days old is
	// 345,600,000 ms, which is more than 259,200,000, so updates are requested. The network
	// provider, or any provider with no last fix, always registers. The return value is the
	// last-known fix, not a new one.
	private Location requestUpdatesFromProvider(final String provider) {
		Location location = null;
		if (mLocationManager.isProviderEnabled(provider)) {

			String TAG = "ObroRaApplication";
			Log.v(TAG, TAG + " : "
					+ "requestLocationUpdates");
			location = mLocationManager.getLastKnownLocation(provider);
			if (location != null) {
				if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
					Date date = new Date(System.currentTimeMillis());
					if (date.getTime() - location.getTime() > ONE_WEEK) {
						mLocationManager.requestLocationUpdates(provider,
								TEN_SECONDS, TEN_METERS, listener);
					}
				} else {
					mLocationManager.requestLocationUpdates(provider,
							TEN_SECONDS, TEN_METERS, listener);
				}

			} else {
				mLocationManager.requestLocationUpdates(provider, TEN_SECONDS,
						TEN_METERS, listener);
			}
		}
		return location;
	}
	// A fix more than two minutes newer wins, and one more than two minutes older loses. Within
	// that window, lower getAccuracy wins; after that, a newer fix wins if it is not less
	// accurate. A newer fix that is less accurate by at most 200 wins only if it comes from the
	// same provider. For example, a GPS fix 60 s newer with accuracy 50 against a network fix at
	// 30 gives a delta of 20, and since the providers differ, the network fix is returned.
	protected Location getBetterLocation(Location location, Location currentBestLocation) {
	    if (currentBestLocation == null) {
	        return location;
	    }


	    long timeDelta = location.getTime() - currentBestLocation.getTime();
	    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
	    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
	    boolean isNewer = timeDelta > 0;

	    if (isSignificantlyNewer) {
	        return location;
	    } else if (isSignificantlyOlder) {
	        return currentBestLocation;
	    }


	    // The float difference is truncated toward zero by the int cast, so a difference of 0.7
	    // counts as equal accuracy.
	    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
	    boolean isLessAccurate = accuracyDelta > 0;
	    boolean isMoreAccurate = accuracyDelta < 0;
	    boolean isSignificantlyLessAccurate = accuracyDelta > 200;

	    boolean isFromSameProvider = isSameProvider(location.getProvider(),
	            currentBestLocation.getProvider());

	    if (isMoreAccurate) {
	        return location;
	    } else if (isNewer && !isLessAccurate) {
	        return location;
	    } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	        return location;
	    }
	    return currentBestLocation;
	}

	// Equality that allows nulls: two null providers count as the same, and one null does not.
	private boolean isSameProvider(String provider1, String provider2) {
	    if (provider1 == null) {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}


	/**
	 * wifi广播接收者
	 */
	class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
	// True only when there is an active network, it is available, and its type name equals "wifi"
	// ignoring case. With no active network the result is false.
	public static boolean isWifiNetwrokType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable()
					&& info.getTypeName().equalsIgnoreCase("wifi");
		} else {
			return false;
		}
	}
	// Low-disk warning with a single button that only dismisses it. Java keeps method names and
	// type names apart, so AlertDialog(this) in onCreate calls this method, while
	// AlertDialog.Builder refers to the framework class.
	private Dialog AlertDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(getResources().getString(R.string.warning));
		builder.setMessage(getResources().getString(R.string.low_disk_space));
		builder.setPositiveButton(getResources().getString(R.string.i_know),
				null);
		return builder.create();
	}

	// A null item, or an item whose JSON conversion returns null, opens nothing. Otherwise the ad
	// activity receives the item as JSON under alertItemJson.
	@Override
	public void onShouldAlertAd(AlertAdItem item) {

		if (item != null) {

			String json = AlertAdItem.toJsonString(item);

			if (json != null) {

				Intent intent = new Intent(this, TAlertAdActivity.class);
				intent.putExtra("alertItemJson", json);

				startActivity(intent);
			}

		}

	}
}
