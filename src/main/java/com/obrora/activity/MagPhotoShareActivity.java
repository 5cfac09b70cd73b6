/*
 * Displays an image passed in by intent, saves a JPEG copy to public storage, adds it to the media
 * store, and lets the user send it to social services or any app that accepts an image. onCreate
 * sets up the window, ads and Google +1, then handleLoadToShareData runs a task 2000 ms later that
 * reads the intent extras, shows the image and, for a cached bitmap, calls savePhoto. savePhoto
 * sets pipImageUrl, which the share intents read. Fields pipMap, pipImageUrl and shareTag and the
 * ShareImageData singleton hold the state shared between loading, sharing and quitting. Every exit
 * goes through processQuit, which reads the two button flags that callers set just before calling
 * it.
 */
package com.obrora.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.flurry.android.FlurryAgent;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.share.ShareAssistant;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.obrora.activity.view.scroll.ItemSelectedCallback;
import com.obrora.activity.view.scroll.NewTShareScrollView;
import com.obrora.application.ObroRaApplication;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.globalstore.ShareImageData;
import com.calmedex.utility.image.BitmapCacheManager;
import com.calmedex.utility.image.ImageKeeper;
import com.calmedex.utility.sys.WebViewDetected;
import com.calmedex.view.ProgressDialog1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

public class MagPhotoShareActivity extends SherlockFragmentActivity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, AdListener,
		ItemSelectedCallback {
	private static final String TAG = "PhotoShare";
	/**
	 * processQuit reads these two flags. Callers set one to true immediately before calling it,
	 * and nothing resets them. The back flag is checked first, so it wins if both are set.
	 */
	private boolean mBackButtonPress = false;
	private boolean mNextButtonPress = false;
	private String mGifTmpFilename = "gif_tmp.tmp";
	private Resources mResource;
	/**
	 * Intent extra key for a file URI string. When it is present, the image is shown from that
	 * file and savePhoto is not called.
	 */
	public static final String ImageUriToShare = "PhotoShareActivity_ToShareImageUri";
	/**
	 * Boolean intent extra. When true, the cached bitmap is rescaled to the ImageView height
	 * before it is displayed.
	 */
	public static final String ImageUriToShare_IsLink = "ImageUriToShare_IsLink";
	/**
	 * Intent extra key for an optional share title. A missing or empty value leaves shareTag null.
	 */
	public static final String SHARETAG = "share_tag";

	/**
	 * Bitmap fetched from ImageKeeper under the "imageUrlString" extra. It is passed to every
	 * ShareAssistant call and recycled on quit. It stays null when the image came in as a file
	 * URI.
	 */
	private Bitmap pipMap;
	private String shareTag;

	/**
	 * Used as EXTRA_STREAM by both share intents. It is null until the delayed load task sets it,
	 * either from the URI extra or from the media store insert in savePhoto.
	 */
	private Uri pipImageUrl;
	/**
	 * Set by setupGooglePlus. It gates the PlusClient connect and disconnect and the +1 button
	 * initialization.
	 */
	private boolean mIsGoogleServiceAvailable = false;

	// The request code must be 0 or greater.
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	// The URL to +1. Must be a valid URL.
	private static final String URL = "https://play.google.com/store/apps/details?id="
			+ "com.obrora.activity";
	// The PlusOneButton to display.
	private PlusOneButton mPlusOneStandardButtonWithAnnotation;
	private static final String SHARED_FILE_NAME = "shared.png";
	private PlusClient mPlusClient;

	// ad view
	private AdView adView;

	/**
	 * Reports the user's service choice to itemSelected.
	 */
	NewTShareScrollView shareScrollView;
	
	private Button mBtNext;
	
	private ProgressDialog1 pd; 

	@SuppressLint("InlinedApi")
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photo_share);
		mResource = getResources();
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.gr_nav_local));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Small layouts get no banner and no interstitial. interstitial stays null, so
		// displayInterstitial does nothing.
		if (ObroRaApplication.isSmallLayout(this)) {
			RelativeLayout banerLayout = (RelativeLayout) findViewById(R.id.bannerContainerID);
			if (banerLayout != null) {
				banerLayout.setVisibility(View.GONE);
			}
		} else {

			boolean isUnSafeWebView = WebViewDetected
					.isWebViewProbablyCorrupt(this);

			// Ads are created only when the WebView check passes; otherwise interstitial also
			// stays null.
			if (!isUnSafeWebView) {
				FotoAdFactory.createAdBanner(this,
						findViewById(android.R.id.content));

				// This activity is the ad listener, so onReceiveAd shows the interstitial as soon
				// as it loads.
				interstitial = FotoAdFactory.createSpecialObroraInterstitial(
						MagPhotoShareActivity.this, this);
			}
		}

		handleLoadToShareData();

		shareScrollView = (NewTShareScrollView) findViewById(R.id.tShareScrollView1);
		shareScrollView.setCallback(this);

		setupGooglePlus();
	}
	
	
	
	
	private InterstitialAd interstitial;

	
	/**
	 * Shows the interstitial only once it has been created and has finished loading; it is called
	 * from onReceiveAd.
	 */
	public void displayInterstitial() {
		if (interstitial != null && interstitial.isReady()) {
			FotoAdFactory.displaySpecialObroraInterstitial(this, interstitial);
		}
	}

	

	/** {@inheritDoc} */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu. Adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.photo_share, menu);

		final MenuItem actionItem = menu
				.findItem(R.id.menu_item_share_action_provider_action_bar);
		final ShareActionProvider actionProvider = (ShareActionProvider) actionItem
				.getActionProvider();
		actionProvider.setShareHistoryFileName("share_history.xml");
		// The intent captures pipImageUrl as it is right now. When the menu is built before the
		// delayed load runs, the stream is null until invalidateOptionsMenu rebuilds the menu.
		actionProvider.setShareIntent(createShareIntent());
		return true;
	}

	/**
	 * Returns a share intent
	 */
	public Intent createShareIntent() {
		// The MIME type is fixed to image/jpeg whichever branch supplied pipImageUrl.
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.photo_share_title));
		shareIntent.putExtra(Intent.EXTRA_STREAM, pipImageUrl);
		shareIntent.setType("image/jpeg");
		return shareIntent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like the back button. The mag_home item behaves like the next
		// button and returns to MainActivity.
		if (item.getItemId() == android.R.id.home) {
			mBackButtonPress = true;
			processQuit();
		} else if (item.getItemId() == R.id.mag_home) {
			mNextButtonPress = true;
			processQuit();
		}

		// Returns true for every item, including ids not matched above.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {

			adView.stopLoading();
			adView = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// connect here is paired with disconnect in onStop under the same condition.
		if (mIsGoogleServiceAvailable && mPlusClient != null) {
			mPlusClient.connect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mIsGoogleServiceAvailable && mPlusOneStandardButtonWithAnnotation != null
				&& mPlusClient != null) {
			// Re-initializes the +1 button on every resume with the client, the page URL and the
			// request code.
			mPlusOneStandardButtonWithAnnotation.initialize(mPlusClient, URL,
					PLUS_ONE_REQUEST_CODE);
		}

		// Umeng session tracking; it is paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mIsGoogleServiceAvailable && mPlusClient != null) {
			mPlusClient.disconnect();
		}
	}

	private void setupGooglePlus() {
		// Find the Google +1 button
		mPlusOneStandardButtonWithAnnotation = (PlusOneButton) findViewById(R.id.plus_one_standard_ann_button);
		// Check for the presence of the Google Play services APK before
		// creating the PlusClient.
		int statusCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		// Any status other than SUCCESS hides the +1 button and leaves mPlusClient null.
		if (statusCode != ConnectionResult.SUCCESS) {
			// declare the Google +1 button GONE if Google Play is NOT available.

			mPlusOneStandardButtonWithAnnotation.setVisibility(View.GONE);
			mIsGoogleServiceAvailable = false;
		} else {
			mIsGoogleServiceAvailable = true;
			// This activity serves as both the connection listener and the failure listener. The
			// connection callbacks below only log.
			mPlusClient = new PlusClient.Builder(this, this, this)
					.clearScopes() // no scopes requested
					.build();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult status) {
		Log.v("PlusOneActivity", "onConnectionFailed");
	}

	@Override
	public void onConnected() {
		Log.v("PlusOneActivity", "onConnected");
	}

	@Override
	public void onDisconnected() {
		Log.v("PlusOneActivity", "onDisconnected");
	}

	@SuppressLint("NewApi")
	private void handleLoadToShareData() {
		// The dialog stays up until the posted task dismisses it. The Handler is created on the UI
		// thread, so the task runs there too, 2000 ms later. The link-image branch reads
		// iv.getHeight(), which is 0 until the view has been laid out.
		showProcessDialog();
		
		Handler delayH = new Handler();
		
		delayH.postDelayed(new Runnable(){

			public void run() {
				dismissProcessDialog();

				if (getIntent() != null) {
					String shareTitle = getIntent().getStringExtra(SHARETAG);

					// Only a non-empty title replaces shareTag.
					if ((shareTitle != null) && (shareTitle.length() > 0)) {
						shareTag = shareTitle;
					}
				}

				ImageView iv = (ImageView) findViewById(R.id.shareImage);
				Intent it = getIntent();
				if (it.getStringExtra(ImageUriToShare) != null) {
					String urlStr = it.getStringExtra(ImageUriToShare);
					try {
						File myFile = new File(new URI(urlStr.replace(" ", "%20")));

						// Records the file path and marks the share data as not held in memory.
						ShareImageData.getInstance().setFilename(myFile.getPath());
						ShareImageData.getInstance().setInMemory(false);

						// The Uri is parsed from the original, unencoded string.
						pipImageUrl = Uri.parse(urlStr);
						iv.setImageURI(pipImageUrl);
					} catch (URISyntaxException e) {
						e.printStackTrace();

						// A malformed URI closes the activity. The return also skips the menu
						// rebuild.
						finish();
						return;
					}

				} else {

					// Bitmap branch: the image is looked up in ImageKeeper by key. A null result
					// means nothing is shown or saved.
					String imageUrlString = it.getStringExtra("imageUrlString");
					boolean isLinkImage = it.getBooleanExtra(
							ImageUriToShare_IsLink, false);
					pipMap = ImageKeeper.getInstance().get(imageUrlString);

					if (pipMap != null) {
						if (isLinkImage) {
							Log.v(TAG, "PhotoShareSave Photos pipMap width:"
									+ pipMap.getWidth());
							Log.v(TAG, "PhotoShareSave Photos pipMap Height:"
									+ pipMap.getHeight());

							Log.v(TAG, "PhotoShareSave Photos imageView width:"
									+ iv.getWidth());
							Log.v(TAG, "PhotoShareSave Photos imageView Height:"
									+ iv.getHeight());

							// fit the image to the view's height, keeping the aspect ratio
							int newH = iv.getHeight();
							// The multiplication happens before the division, in int. For example,
							// a 1000x700 bitmap in a view 350 high gives 1000*350/700 = 500, so
							// the target is 500x350.
							int newW = (int) pipMap.getWidth() * newH
									/ pipMap.getHeight();

							Bitmap img = scaleImg(pipMap, newW, newH);
							iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							iv.setImageBitmap(img);
						} else {
							iv.setImageBitmap(pipMap);
						}

						// Both branches save the unscaled pipMap, not the scaled copy.
						savePhoto();
					}

				}

				// Rebuilds the action bar menu so that onCreateOptionsMenu can build the share
				// intent again with the now-set pipImageUrl.
				invalidateOptionsMenu();
			}
		}, 2000);
	}

	/**
	 * Computes separate x and y factors, so the aspect ratio is kept only if the caller keeps it.
	 * For example, 800x600 to 400x300 gives factors 0.5 and 0.5. createBitmap filters while
	 * scaling the whole source.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 设置想要的大小
		int newWidth1 = newWidth;
		int newHeight1 = newHeight;

		// 计算缩放比例
		float scaleWidth = ((float) newWidth1) / width;
		float scaleHeight = ((float) newHeight1) / height;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);

		return newbm;
	}

	/**
	 * Both click handlers only set their flag; processQuit does the work.
	 */
	public void backBtnClicked(View view) {
		mBackButtonPress = true;
		processQuit();
	}

	public void nextBtnClicked(View view) {
		mNextButtonPress = true;
		processQuit();
	}

	private void processQuit() {

		// The ImageView is cleared before pipMap is recycled, because drawing a recycled bitmap
		// throws.
		if (mBackButtonPress) {
			try {
				final ImageView iv = (ImageView) findViewById(R.id.shareImage);
		        if (iv != null) {
		            iv.setImageBitmap(null);
		        }
		        
				if (pipMap != null && pipMap.isRecycled() == false) {
					pipMap.recycle();
				}

				ShareImageData.getInstance().setData(null);
				System.gc();
				ImageKeeper keeper = ImageKeeper.getInstance();
				keeper.clear();

				// Finishes with a slide-from-left animation in place of the default transition.
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			} catch (ActivityNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		} else if (mNextButtonPress) {
			try {
				final ImageView iv = (ImageView) findViewById(R.id.shareImage);
		        if (iv != null) {
		            iv.setImageBitmap(null);
		        }
		        
				if (pipMap != null && pipMap.isRecycled() == false) {
					pipMap.recycle();
				}

				ShareImageData.getInstance().setData(null);

				BitmapCacheManager.getInstance().clearAllCache();

				if (pipMap != null && pipMap.isRecycled() == false) {
					pipMap.recycle();
				}
				ImageKeeper keeper = ImageKeeper.getInstance();
				keeper.clear();
				System.gc();

				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Requires a non-null pipMap. Compresses it at JPEG quality 90, stores the bytes in
	 * ShareImageData, writes them to a timestamped file and inserts a media store row. The
	 * returned content URI becomes pipImageUrl.
	 */
	private void savePhoto() {
		// flatten and write to the stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		pipMap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] pipData = baos.toByteArray();

		ShareImageData imageData = ShareImageData.getInstance();
		// ShareImageData is reset before its type, memory flag and bytes are set.
		imageData.reset();
		imageData.setType("JPG");
		imageData.setInMemory(true);
		ShareImageData.getInstance().setData(pipData);

		// save the image to external storage, or to app storage if there is
		// no SD card.

		boolean bHaveSdcard = false;

		String storageState = Environment.getExternalStorageState();
		// Only a mounted external store counts. Read-only or absent media falls back to the app's
		// private "ObroRa" directory.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			bHaveSdcard = true;
		}

		String path;
		if (bHaveSdcard) {
			File sdCardDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			String dir = sdCardDir.toString();
			// The result is the public Pictures directory plus "/ObroRa/", created when missing.
			path = dir + "/ObroRa/";

			File fpath = new File(path);
			if (!fpath.exists()) {
				fpath.mkdirs();
			}
		} else {
			File internalDir = getDir("ObroRa", Context.MODE_PRIVATE);
			path = internalDir.getAbsolutePath() + "/";

			File fpath = new File(path);
			if (!fpath.exists()) {
				fpath.mkdirs();
			}
		}

		Date dt = new Date();

		long ldt = dt.getTime();

		// The name comes from epoch milliseconds. For example, a time of 1000 ms gives
		// "img1000.jpg".
		String filename = "img" + String.valueOf(ldt) + ".jpg";
		String filepathname = path + filename;

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filepathname);
			fos.write(pipData);
			fos.close();

			ShareImageData sid = ShareImageData.getInstance();
			byte[] data1 = sid.getData();
			// fsize is the JPEG byte count and is stored below as the SIZE column.
			int fsize = data1.length;

			fos = new FileOutputStream(filepathname);
			fos.write(data1, 0, fsize);
			fos.close();

			// add to media library so files can be seen by other apps.
			String mimeType = "image/jpeg";
			// 9 is only an initial capacity hint for the value map.
			ContentValues values = new ContentValues(9);
			values.put(MediaStore.Images.ImageColumns.TITLE, "jpg_calmedex");
			values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
					filename);
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, ldt);

			// DATA holds the absolute file path, which ties the media record to the file just
			// written.
			values.put(MediaStore.Images.ImageColumns.DATA, filepathname);

			values.put(MediaStore.Images.ImageColumns.SIZE, fsize);

			// The content URI returned by the insert replaces pipImageUrl, so the menu and
			// "sync_more" shares point at the media store entry.
			final Uri uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Log.v("url", uri.toString());
			pipImageUrl = uri;
			
			ShareImageData.getInstance().setFilename(filepathname);

			Toast.makeText(
					this,
					mResource.getString(R.string.photo_share_save_success)
							+ filepathname, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Any failure, whether writing the file or inserting the row, shows the failure toast
			// and leaves pipImageUrl unchanged.
			Log.e(TAG, "Failed to write image", e);
			Toast.makeText(this,
					mResource.getString(R.string.photo_share_save_fail),
					Toast.LENGTH_LONG).show();
		} finally {
			try {
				// Closes the stream even if a write threw. Errors here, including a stream that
				// was never opened, are swallowed.
				fos.close();
			} catch (Exception e) {
			}
		}
		// The Flurry event is logged whether the save succeeded or failed.
		FlurryAgent.logEvent("usersavePhoto");
	}

	/**
	 * Write the bitmap into a buffer that other apps can use.
	 */
	static byte[] flattenBitmap(Bitmap bitmap) {
		// Try go guesstimate how much space the icon will take when serialized
		// to avoid unnecessary allocations/copies during the write.
		int size = bitmap.getWidth() * bitmap.getHeight() * 4;
		// For example, a 100x50 bitmap preallocates 100*50*4 = 20000 bytes. The stream still grows
		// if the output is larger.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream(size);
		byte[] byteArray = null;
		try {
			// Compresses at full JPEG quality. The method returns null if flushing or closing
			// throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteOut);
			byteOut.flush();
			byteOut.close();

			byteArray = byteOut.toByteArray();
		} catch (IOException e) {
			Log.w("Favorite", "Could not write icon");
		}

		return byteArray;
	}

	/** {@inheritDoc} */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event, with repeat count 0, quits, and returning true consumes it.
		// Repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			mBackButtonPress = true;
			processQuit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * The single progress dialog, shared by the delayed load and every share action.
	 */
	ProgressDialog dlg;

	private void showProcessDialog() {
		// Nothing happens when a dialog is already showing or the activity is finishing. Errors
		// while showing are swallowed.
		if (dlg == null || !dlg.isShowing()) {
			if (!this.isFinishing()) {
				try {
					dlg = ProgressDialog.show(this, "",
							getResources().getString(R.string.saveshare_processing));
				} catch (Exception e) {
				}
			}
		}
	}

	private void dismissProcessDialog() {
		// Does nothing while finishing. Clearing dlg makes the next showProcessDialog create a new
		// dialog.
		if (!this.isFinishing()) {
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
					dlg = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The ad callbacks other than onReceiveAd do nothing.
	 */
	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		displayInterstitial();

	}

	@Override
	public void itemSelected(String itemId, Object obj) {

		// Dispatches on exact id string equality. Each service branch shows the progress dialog
		// and passes pipMap, the id, obj and shareTag to ShareAssistant, and its callback
		// dismisses the dialog whatever the result. Unknown ids do nothing.
		if (itemId.compareTo("sync_facebook") == 0) {
			showProcessDialog();
			ShareAssistant.shareFacebookItem(this, pipMap, itemId, obj,
					shareTag, new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {
							dismissProcessDialog();
						}
					});
		} else if (itemId.compareTo("sync_twitter") == 0) {
			showProcessDialog();
			ShareAssistant.shareTwitterItem(this, pipMap, itemId, obj,
					shareTag, new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});
		} else if (itemId.compareTo("sync_instagram") == 0) {
			showProcessDialog();
			ShareAssistant.shareInstagramItem(this, pipMap, itemId, obj,
					shareTag, new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});
		} else if (itemId.compareTo("sync_tumblr") == 0) {
			showProcessDialog();
			ShareAssistant.shareTumblrItem(this, pipMap, itemId, obj, shareTag,
					new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});
		} else if (itemId.compareTo("sync_sina") == 0) {
			showProcessDialog();
			ShareAssistant.shareSinaItem(this, pipMap, itemId, obj, shareTag,
					new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});
		} else if (itemId.compareTo("sync_qqzone") == 0) {
			showProcessDialog();
			ShareAssistant.shareQQZoneItem(this, pipMap, itemId, obj, shareTag,
					new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});
		} else if (itemId.compareTo("sync_qqweibo") == 0) {
			showProcessDialog();
			ShareAssistant.shareQQWeiboItem(this, pipMap, itemId, obj,
					shareTag, new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});

		} else if (itemId.compareTo("sync_qq") == 0) {
			showProcessDialog();
			ShareAssistant.shareQQItem(this, pipMap, itemId, obj, shareTag,
					new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});

		}else if (itemId.compareTo("sync_moment") == 0) {
			// The moment, WeChat and Line calls take no shareTag argument.
			showProcessDialog();
			ShareAssistant.shareMomentItem(this, pipMap, itemId, obj,
					new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});

		} 
		else if (itemId.compareTo("sync_wechat") == 0) {
			showProcessDialog();
			ShareAssistant.shareWeChatItem(this, pipMap, itemId, obj,
					new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});

		}else if (itemId.compareTo("sync_line") == 0) {
			showProcessDialog();
			ShareAssistant.shareLineItem(this, pipMap, itemId, obj,
					new ShareAssistant.ShareCallBack() {

						@Override
						public void onResult(boolean isInstall, boolean isSucc) {

							dismissProcessDialog();
						}
					});

		} else if (itemId.compareTo("sync_more") == 0) {

			// Builds the same intent as createShareIntent and wraps it in a system chooser. No
			// progress dialog is shown for this path.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);

			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.photo_share_title));
			shareIntent.putExtra(Intent.EXTRA_STREAM, pipImageUrl);

			shareIntent.setType("image/jpeg");
			startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.photo_share_title)));

			// Logged once the chooser has been started, whatever the user picks.
			FlurryAgent.logEvent("PhotoSharebyOther");
		}

	}

}
