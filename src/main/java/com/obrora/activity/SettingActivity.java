/*
 * Runs a settings screen. onCreate loads the strings, builds small list models, fills the version
 * and save-path labels, and sends clicks on each row layout through one onClick to a dialog, the
 * feedback web page, an external link or the storage-path screen. Resetting the library is split
 * across the lifecycle: confirming the dialog clears download info and archive flags and sets
 * libraryResetPending, and onStop later consumes that flag to start the archive. onResume reads
 * the save path again, so a path chosen in StorePathActivity shows when the user returns.
 */
package com.obrora.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brinedor.ad.FotoCustomReport;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DialogHelper;
import unnamed.MacHashUtil;
import unnamed.PushTokenHelper;
import unnamed.AppDataManager;
import unnamed.PageTracker;
import unnamed.ImageSaver;

/**
 * The activity is the shared click listener for every row layout; the cancel button alone gets its
 * own anonymous listener.
 */
public class SettingActivity extends FullscreenActivity implements View.OnClickListener {

	private LinearLayout photoFixLayout, feedbackLayout, pathLayout,
			libraryLayout, updateLayout, cancelButton, adLayout, privacyLayout;
	/**
	 * Read from ImageSaver.getSavePath in initStrings and again in onResume, then shown in
	 * pathText and copied into photoItems as ItemTitle.
	 */
	private String storePath;
	private TextView pathText, versionText;

	/**
	 * calmedexMsg is the fallback title for the version row when the package lookup fails.
	 */
	private String titleText, calmedexMsg;
	private String calmedexVersionDate;
	private String checkUpdateText;// 检查更新
	private String resetLibraryText;
	private String photoSelectorText;
	private String feedbackText;
	private String facebookText;
	private String privacyText;
	private Resources resources;

	// 意见反馈数据集合
	private ArrayList<HashMap<String, Object>> feedbackItems = null;

	/**
	 * After setupVersionItems this holds exactly one map, and onCreate reads its ItemTitle at
	 * index 0.
	 */
	private ArrayList<HashMap<String, Object>> versionItems = null;

	/**
	 * Holds three rows in this order: check update, facebook, privacy.
	 */
	private ArrayList<HashMap<String, Object>> settingItems = null;

	// 照片设置数据源
	private ArrayList<HashMap<String, Object>> photoItems = null;

	// 模板恢复数据源
	private ArrayList<HashMap<String, Object>> resetItems = null;

	private SimpleAdapter adapter;

	private ArrayList<HashMap<String, Object>> pendingItems = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_new);

		// Must run before the setup methods, which copy these string fields into their maps;
		// otherwise the titles would be null.
		initStrings();

		cancelButton = (LinearLayout) findViewById(R.id.btn_cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backBtnClicked(v);
			}
		});

		// versionItems has to be built before the version label reads element 0 below.
		setupVersionItems();
		setupPhotoItems();
		setupResetItems();
		setupSettingsItems();
		setupFeedbackItems();
		setupPhotoItems();

		versionText = (TextView) findViewById(R.id.tv_version_content);
		// ItemTitle is always set at this point, to either calmedexMsg or the app name plus
		// version, so toString has a value to work on.
		versionText.setText(versionItems.get(0).get("ItemTitle").toString());

		libraryLayout = (LinearLayout) findViewById(R.id.ll_library);// 重置素材库
		libraryLayout.setOnClickListener(this);
		photoFixLayout = (LinearLayout) findViewById(R.id.ll_fix);
		photoFixLayout.setOnClickListener(this);
		updateLayout = (LinearLayout) findViewById(R.id.ll_update);// 更新版本
		updateLayout.setOnClickListener(this);
		adLayout = (LinearLayout) findViewById(R.id.ll_fb_ad);// AD选择
		adLayout.setOnClickListener(this);
		privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);// 隐私政策
		privacyLayout.setOnClickListener(this);

		pathText = (TextView) findViewById(R.id.tv_path_content);
		pathText.setText(storePath);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);// 意见反馈
		pathLayout = (LinearLayout) findViewById(R.id.ll_path);// 存储路径

		feedbackLayout.setOnClickListener(this);
		pathLayout.setOnClickListener(this);

	}

	public void initStrings() {
		resources = getResources();
		titleText = resources.getString(R.string.setting_title);
		calmedexMsg = resources.getString(R.string.setting_calmedex_msg);
		calmedexVersionDate = resources
				.getString(R.string.setting_calmedex_ver_date);
		checkUpdateText = resources.getString(R.string.setting_check_update);
		resetLibraryText = resources.getString(R.string.reset_library);
		photoSelectorText = resources
				.getString(R.string.photo_selector_setting_content);
		storePath = ImageSaver.getSavePath();

		feedbackText = resources.getString(R.string.setting_feedback);
		facebookText = resources.getString(R.string.setting_facebook);
		privacyText = resources.getString(R.string.privacy);
	}

	/**
	 * Confirming removes all download info and clears the archive flags at once, but the archive
	 * itself waits until onStop via libraryResetPending; cancel does nothing.
	 */
	public void onLibrarySettingClicked(View v) {
		new DialogHelper.DialogBuilder(this)
				.setTitle(getResources().getString(R.string.tip))
				.setMessage(getResources().getString(R.string.reset_library_content))
				.setPositiveButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppDataManager.getInstance().getComposeManager().removeAllDownloadInfo();
								clearArchiveConfig();
								// Read and cleared in onStop, so the archive starts only after the
								// user leaves this screen.
								libraryResetPending = true;
							}

						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}

						}).create().show();
	}

	/**
	 * Set only by the reset confirmation and cleared in onStop.
	 */
	private boolean libraryResetPending = false;

	/**
	 * Choosing restore writes needRefresh=true into the isNewphotoAlbumStyle preferences; this
	 * screen never reads that key.
	 */
	public void onPickPhotoSettingClicked(View v) {
		new DialogHelper.DialogBuilder(this)
				.setTitle(getResources().getString(R.string.tip))
				.setMessage(getResources().getString(
						R.string.photo_selector_setting_tips))
				.setPositiveButton(getResources().getString(R.string.photo_selector_setting_restore),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences sp = ObroRaApplication.appContext
										.getSharedPreferences(
												"isNewphotoAlbumStyle",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putBoolean("needRefresh", true);
								// commit writes synchronously on the UI thread and its boolean
								// result is ignored.
								editor.commit();
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	/**
	 * Builds base?query&fotouuid=…&token=…&xgtoken=…, where token carries
	 * FotoCustomReport.googleToken and xgtoken carries the push token; String.format writes "null"
	 * for any null value.
	 */
	public void OnRequsetBtnClicked(View v) {
		Intent intent = new Intent(this, TWebBrowActivity.class);

		String token = PushTokenHelper.getInstance().getToken(ObroRaApplication.appContext);
		String url = String.format(
				"%s?%s&fotouuid=%s&token=%s&xgtoken=%s", "https://feedback.example/home/FeedMsg/", buildQueryParams(),
				FotoCustomReport.getFOTOUUID(this),FotoCustomReport.googleToken ,token);
		// The URL is handed to TWebBrowActivity under the extra key webUriString.
		intent.putExtra("webUriString", url);
		startActivity(intent);
		StaticFlurryEvent.logEvent("RequsetBtnClicked");
	}
	
	
	/**
	 * Returns eight key=value pairs in a fixed order: osver, appid, appver, countrycode, langcode,
	 * prelang, aduuid, devicetype. For a default locale of en_US, for example, they include
	 * countrycode=US&langcode=en&prelang=en, because lang and prelang both come from the same
	 * call.
	 */
	private String buildQueryParams()
	{
		String packageName = getApplicationContext().getPackageName();
		String wan = ((WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		
		// aduuid is MacHashUtil's hash of the Wi-Fi MAC string, not the raw address.
		String aduuid = MacHashUtil.hash(wan);
		String lang = Locale.getDefault().getLanguage();// get current
														// language
		String prelang = Locale.getDefault().getLanguage();
		String countrycode = Locale.getDefault().getCountry();
		String deivcetype = android.os.Build.MODEL;
		String osver = android.os.Build.VERSION.RELEASE;
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}
		// If the package lookup failed, appver is null and the query shows appver=null.
		String appver = pi != null ? pi.versionName : null;
		String queryParams = String.format("osver=%s&appid=%s&appver=%s&countrycode=%s&langcode=%s&prelang=%s&aduuid=%s&devicetype=%s",osver ,packageName, appver, countrycode,lang,prelang ,aduuid ,deivcetype);
		return queryParams;
	}
	

	/**
	 * Calls finish, sets the slide-left and slide-right transition, then also runs the default
	 * back handling.
	 */
	public void backBtnClicked(View v) {

		Log.i("SettingActivity", "backBtnClicked: ");
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Refreshes the path after a return from StorePathActivity; the guard skips this if the
		// views are not yet bound.
		if (pathText != null) {
			storePath = ImageSaver.getSavePath();
			updatePathItem(0);
		}

		// Logs a page view under a fixed page name each time the screen resumes.
		PageTracker.getInstance().logPage(ObroRaApplication.appContext, "设置页");

		super.onResume();
	}

	@Override
	protected void onStop() {
		// Clearing the flag first means the archive starts once per confirmed reset, not on every
		// stop.
		if (libraryResetPending) {
			libraryResetPending = false;
			AppDataManager.getInstance().getComposeManager().asynArchive();
		}

		super.onStop();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Gives rows a grouped look by position: one row gets the single background; three rows get
	 * first, middle and last; an empty list gets none.
	 */
	public class settingAdapeter extends SimpleAdapter {

		private int dataCount;

		public settingAdapeter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			// The count is taken once at construction, so later changes to the list size do not
			// change which background is chosen.
			dataCount = data.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = super.getView(position, convertView, parent);
			// 界面只有1行
			if (dataCount == 1) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.preference_single_item));
			} else if (dataCount > 1) {
				if (position == 0) {
					// 当前是第一行
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.preference_first_item));
				} else if (position > 0 && position < dataCount - 1) {
					// 当前是中间
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.preference_item));
				} else if (position == dataCount - 1) {
					// 当前是最后一行
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.preference_last_item));
				}
			}
			return view;
		}

	}

	/**
	 * Reuses the list and clears it, so repeated calls always leave exactly one entry.
	 */
	private void setupVersionItems() {
		if (versionItems == null) {
			versionItems = new ArrayList<HashMap<String, Object>>();
		} else {
			versionItems.clear();
		}

		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("ItemImage", R.drawable.icon);

		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Fallback title, used only when the package name cannot be resolved.
			item.put("ItemTitle", calmedexMsg);
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}
		// A found package overrides the calmedexMsg fallback with app name plus versionName, e.g.
		// "AppName 1.2". If the lookup fails, the title stays calmedexMsg.
		if (pi != null) {
			String versionStr = pi.versionName;
			item.put("ItemTitle",
					getResources().getString(R.string.app_name) + " "
							+ versionStr);
		}

		versionItems.add(item);
	}

	/**
	 * Holds one row titled with resetLibraryText.
	 */
	private void setupResetItems() {

		if (resetItems == null) {
			resetItems = new ArrayList<HashMap<String, Object>>();
		} else {
			resetItems.clear();
		}

		HashMap<String, Object> item;
		item = new HashMap<String, Object>();
		item.put("ItemTitle", resetLibraryText);
		resetItems.add(item);

	}

	/**
	 * Same clear-then-add pattern, so calling it again gives three rows, not six.
	 */
	private void setupSettingsItems() {
		if (settingItems == null) {
			settingItems = new ArrayList<HashMap<String, Object>>();
		} else {
			settingItems.clear();
		}

		HashMap<String, Object> item;
		item = new HashMap<String, Object>();
		item.put("ItemTitle", checkUpdateText);
		settingItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemTitle", facebookText);
		settingItems.add(item);

		item = new HashMap<String, Object>();
		item.put("ItemTitle", privacyText);
		settingItems.add(item);
	}

	/**
	 * Only position 0 fills the map; any other value puts an empty map into photoItems. For
	 * storePath "/sdcard/X", calling it with 0 gives [{ItemImage=0, ItemTitle=/sdcard/X,
	 * ItemText=""}]. photoItems and pathText must already exist, so it is only safe after
	 * onCreate.
	 */
	private void updatePathItem(int position) {
		HashMap<String, Object> items = new HashMap<String, Object>();
		switch (position) {
		case 0: {
			items.put("ItemImage", position);
			items.put("ItemTitle", storePath);
			items.put("ItemText", "");

			break;
		}
		}
		// Replacing the contents keeps photoItems at a single entry.
		photoItems.clear();
		photoItems.add(items);
		pathText.setText(storePath);
	}

	/**
	 * Builds the same single path row as updatePathItem(0) but does not touch pathText.
	 */
	private void setupPhotoItems() {
		if (photoItems == null) {
			photoItems = new ArrayList<HashMap<String, Object>>();
		} else {
			photoItems.clear();
		}

		HashMap<String, Object> item;
		item = new HashMap<String, Object>();
		item.put("ItemImage", 0);
		item.put("ItemTitle", storePath);
		item.put("ItemText", "");
		photoItems.add(item);

	}

	/**
	 * Holds one row titled with feedbackText.
	 */
	private void setupFeedbackItems() {
		if (feedbackItems == null) {
			feedbackItems = new ArrayList<HashMap<String, Object>>();
		} else {
			feedbackItems.clear();
		}

		HashMap<String, Object> item;
		item = new HashMap<String, Object>();
		item.put("ItemTitle", feedbackText);
		feedbackItems.add(item);

	}

	@Override
	public void onClick(View v) {
		// Picks the action from the clicked view's id; ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.ll_feedback:
			OnRequsetBtnClicked(v);
			break;
		case R.id.ll_library:
			onLibrarySettingClicked(v);
			break;
		case R.id.ll_path:
			// Refreshes the row before leaving; a new path chosen there is picked up again in
			// onResume.
			updatePathItem(0);
			Intent intent = new Intent(this, StorePathActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_fix:
			onPickPhotoSettingClicked(v);
			break;
		case R.id.ll_fb_ad:
			Intent feedbackAdIntent = new Intent(Intent.ACTION_VIEW);
			feedbackAdIntent.setData(Uri
					.parse("https://m.facebook.com/ads/ad_choices"));
			// The chooser with a null title lets the user pick which app opens the link.
			startActivity(Intent.createChooser(feedbackAdIntent, null));
			break;
		case R.id.ll_update:
			// Opens the store listing for com.obrora.activity through a market: URI.
			Intent webIntent = new Intent(Intent.ACTION_VIEW);
			webIntent
					.setData(Uri
							.parse("market://details?id=com.obrora.activity"));
			startActivity(Intent.createChooser(webIntent, null));

			break;
		case R.id.ll_privacy:
			Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
			privacyIntent.setData(Uri.parse("https://m.facebook.com/ads/ad_choices"));
			startActivity(Intent.createChooser(privacyIntent, null));
			break;
		default:
			break;
		}
	}

	/**
	 * Resets both archive flags in the "config" preferences; each edit is a separate editor, and
	 * apply writes to disk in the background.
	 */
	private void clearArchiveConfig() {
		SharedPreferences sp = ObroRaApplication.appContext
				.getSharedPreferences("config", MODE_PRIVATE);
		sp.edit().putBoolean("unArchiveAddtion", false).apply();
		sp.edit().putBoolean("unArchiveMinimal", false).apply();
	}

}
