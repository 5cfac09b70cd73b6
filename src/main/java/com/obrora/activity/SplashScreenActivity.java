/*
 * Shows the launch layout, starts app, channel and ad setup, and waits one second after each
 * resume before deciding where to go. onResume calls startupChecks, which sets a new-user flag on
 * first open, runs the charge-lock checks and posts a delayed runnable on the shared handler. The
 * runnable opens ObroRaActivity when hasEnoughStorage passes; otherwise it shows a dialog whose
 * continue button runs startupChecks again. onStop clears the handler so a hidden screen does not
 * navigate.
 */
package com.obrora.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.ChargeScreenHelpr;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.appInfo.FDeviceInfos;
import com.brinedor.comlib.util.ImageCache;
import com.brinedor.wechatgift.Html5WebView;
import com.obrora.application.ObroRaApplication;

import unnamed.AdInitializer;
import unnamed.AppInitializer;
import unnamed.AppConstants;
import unnamed.FilterSelectionStore;
import unnamed.PrefsStore;
import unnamed.NativeAdManager;
import unnamed.SessionTracker;
import unnamed.ChannelManager;
import unnamed.NetworkUtils;

/**
 * Launch screen. One second after each resume, it checks free storage and then opens
 * ObroRaActivity or offers a low-storage dialog.
 */
public class SplashScreenActivity extends FullscreenActivity {

	/**
	 * Shared by startupChecks and onStop so that pending navigation can be cancelled.
	 */
	private final Handler handler = new Handler();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无屏幕广告
		isNeedFullScreenAd = false;
		isNeedInterstitialAd = false;
		ApplicationState.clearExistTime();
		 
		setContentView(R.layout.splash_screen);
		
		FrameLayout page = (FrameLayout) findViewById(R.id.splash_page);
		// Adds an invisible 1x1 web view to the page and registers it with NetworkUtils. Any
		// failure is printed and ignored, so the splash screen still shows.
		addPreloadWebView(page);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int hight = dm.heightPixels;
		
		int widthTmp = width * 3;
		if (widthTmp < hight * 2) {
			int ww = widthTmp / 2;
		}
		
		// Resets the stored ad request time to "0" on every launch.
		FilterSelectionStore.putString(this, "AdButtonGroup", "adRequestTime", "0");
		AppInitializer.init(ObroRaApplication.appContext);
		ChannelManager.getInstance().init(ObroRaApplication.appContext);
		
		if (ApplicationState._isGoogleApk) {
			StaticFlurryEvent.logFabricEvent("SplashScreenActivity","version",FDeviceInfos.getVersionName(this));
		}else {
			StaticFlurryEvent.logFabricEvent("SplashScreenActivity_Inland","version",FDeviceInfos.getVersionName(this));
		}
		
		// Ad setup runs here and again in every startupChecks call; errors here are swallowed
		// without logging.
		try {
			new AdInitializer().initialize(ObroRaApplication.appContext,null);
		} catch (Throwable e) {
		}
		
		NativeAdManager.getInstance(getApplicationContext()).load();
	}
	
	private void addPreloadWebView(FrameLayout page) {
		try {
			Html5WebView webview = new Html5WebView(this);  
			webview.setVisibility(View.INVISIBLE);
			page.addView(webview, new FrameLayout.LayoutParams(1, 1));
			
			NetworkUtils.registerWebView(ObroRaApplication.appContext, webview);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Drops the delayed storage check, so leaving within the one-second wait does not open the
		// next screen.
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		startupChecks();
		SessionTracker.getInstance(ObroRaApplication.appContext).onResumed(ObroRaApplication.appContext);	
	}
	
	private void startupChecks() {
		Integer openTimes=PrefsStore.getInt("appOpenedTimes", 0);
		// An open count of 0 marks the user as new; this method reads the count but does not
		// change it.
		if(openTimes==0){
			PrefsStore.putBoolean("isNewUser"+AppConstants.userSuffix, true);
		}
		ChargeScreenHelpr.shareInstance().getChargeHelpr().checkChargeLock(this);
		ChargeScreenHelpr.shareInstance().getChargeHelpr().recordWhetherOpenChargeLock(this);
		
		// Clears any earlier pending check, so repeated resumes or the dialog's continue button
		// leave only one runnable queued.
		handler.removeCallbacksAndMessages(null);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (hasEnoughStorage()) {
					openPipcamera();
				} else {
					try {
						buildLowMemoryDialog().show();
					} catch (Exception e) {
						StaticFlurryEvent.logException(e);
					}
				}
			}
		};
		handler.postDelayed(runnable, 1000);
		
		try {
			new AdInitializer().initialize(ObroRaApplication.appContext,null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void openPipcamera() {
		Log.i("SplashScreenActivity", "startToPipcamera: ");
		Intent intent = new Intent(this, ObroRaActivity.class);
		startActivity(intent);
		finish();
		// The fade and hold animations replace the default transition for this switch.
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * Checks whether there is enough storage space on the internal and external
	 * storage for App to run. Returns true if both storage locations have
	 * sufficient space, returns false otherwise.
	 */
	public boolean hasEnoughStorage() 
	{
		boolean has = false;
		try 
		{
			long externalSize = ImageCache.getUsableSpace(Environment.getExternalStorageDirectory());
			// External storage needs at least 50 MiB (52428800 bytes) and internal storage at
			// least 10 MiB; any exception counts as not enough.
			boolean yes = externalSize >= 50 * 1024 * 1024;

			long internalSize = ImageCache.getUsableSpace(Environment.getDataDirectory());
			yes &= internalSize >= 10 * 1024 * 1024;

			Log.v("SplashScreenActivity", "usableSpace " + ImageCache.getUsableSpace(Environment.getExternalStorageDirectory()));
			
			has = yes;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
			has = false;
		}
		
		return has;
	}	
	
	private Dialog buildLowMemoryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.tip));
		builder.setCancelable(false);
		builder.setMessage(getResources().getString(R.string.low_memory_alert));
		// Continue runs the whole startupChecks again, so storage is checked once more after one
		// second rather than skipped.
		builder.setPositiveButton(getResources().getString(R.string.alert_continue), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startupChecks();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SplashScreenActivity.this.finish();
			}
		});
		return builder.create();
	}
}
