/*
 * Drives the home screen: onCreate registers push, messaging and crash services, builds two ad
 * slots and a material-update receiver, counts launches and, from the fourth launch on, offers an
 * update dialog. The large DFP ad and the bottom banner both report to the same AdListener
 * methods, which tell them apart with instanceof and keep the banner hidden while the DFP slot
 * shows. onResume re-requests button and alert ads every time, and on the first resume only may
 * show a three-second launch image and set up the rating prompt. A back press must be repeated
 * within two seconds to exit.
 */
package com.obrora.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.ad.FotoAdMediationDB;
import com.brinedor.adbuttonlib.TAdButton;
import com.brinedor.adbuttonlib.TAdButtonGroup;
import com.brinedor.alertAd.AlertAdItem;
import com.brinedor.alertAd.TAlertAdActivity;
import com.brinedor.alertAd.THttpAlertAdRequest;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.comlib.util.FLaunchAD;
import com.brinedor.comlib.util.Utils;
import unnamed.OnlineAdManager;
import com.brinedor.global.TMagOnlineCheckManager;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obrora.activity.lib.MagLibActivity;
import com.obrora.activity.photoselector.JalmeTroPhotoSelectorActivity;
import com.obrora.activity.photoselector.InstaRandomPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tjeannin.apprate.AppRate;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.service.net.HeartBeatAsyncTask;
import com.calmedex.utility.sys.WebViewDetected;

public class MainActivity extends FullscreenActivity implements  AdListener,THttpAlertAdRequest.AdRequestCallBack{

	/**
	 * Log tag, also prefixed onto many log messages.
	 */
	static String TAG = "MainActivity";
	
	/**
	 * Key in the "config" preferences holding the launch count that onCreate reads and increments.
	 */
	private static String ObroRa_UseCount = "ObroRa_UseCount";
	
	
	private Button btnObroraStyles;
	private Button btnObroraPhotos;
	private Button btnNewMag;
 
	/**
	 * Ad unit passed to the DfpAdView built in onCreate.
	 */
	String OBRORA_AD_UNIT_ID = "YOUR_DFP_AD_UNIT_ID";
	/**
	 * Created only when onCreate sees a non-small layout taller than 480 pixels; otherwise adView
	 * and adContainerLayout stay null, so code using them must check first.
	 */
	private DfpAdView adView;
	private LinearLayout adContainerLayout ;
	/**
	 * Bottom banner slot; its measured height sets the lift of the button frame in onReceiveAd and
	 * is part of the fit sum in displayDFPadView.
	 */
	private FrameLayout bannerFrameLayout;
	private FrameLayout FrameLayoutbuttons;
	ImageView imgbg;

	/**
	 * Full-screen image for the launch ad, shown for three seconds on the first resume.
	 */
	private ImageView popADView;
	
	/**
	 * Built in onCreate before onRegisterReceiver registers it, and unregistered in onDestroy.
	 */
	private BroadcastReceiver mDefaultReceiver=null;
	/**
	 * True during the two-second window after a first back press; a second press inside it
	 * finishes the activity.
	 */
	private boolean isBackKeyPressed = false;
	/**
	 * Limits launch-ad and rating-prompt setup to the first onResume after creation.
	 */
	private boolean isFirstResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
		
		// Each of these helpers catches its own exceptions, so a failing service does not stop the
		// view setup below.
		registerMsgToken();
		registWeChat();

		HeartBeatAsyncTask.beat();
		initPushInfo(true);
		
		popADView = (ImageView)findViewById(R.id.popADView);
		bannerFrameLayout = (FrameLayout) findViewById(R.id.layout_bottom);

		FrameLayoutbuttons = (FrameLayout)findViewById(R.id.FrameLayoutbuttons);
		
		item_adC01 = ((TAdButton)findViewById(R.id.item_adC01));

		// The shared button group keeps an activity reference; registering item_adC01 at slot 0
		// lets the request in onResume fill it, and onDestroy removes all buttons again.
		TAdButtonGroup.instance().setAcitivity(this);
		TAdButtonGroup.instance().registerAdButton(item_adC01, 0);
		
		
		btnObroraStyles = (Button) findViewById(R.id.btnObroraStyles);
		btnObroraPhotos = (Button) findViewById(R.id.btnObroraPhotos);
		btnNewMag = (Button) findViewById(R.id.newInstaMageMaterialAlert_btn);
		
        // check web view
        boolean isUnSafeWebView = WebViewDetected.isWebViewProbablyCorrupt(this);
        // The home banner is only created when the WebView check passes.
        if(! isUnSafeWebView)
        {
        	FotoAdFactory.createHomeAdBanner(this, findViewById(R.id.layout_bottom), this);
        }
        
        FotoAdMediationDB.UpdateMediaionDB(this);
        
        // A NEW action with a positive count shows the new-material button, and a CLICKED action
        // carrying a last-update time hides it; actions are compared ignoring case, and a null
        // action or missing extra changes nothing.
        mDefaultReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String iName = intent.getAction();
				Log.v(TAG, TAG + "BroadcastReceiver on receiver");
				if(iName!=null && iName.equalsIgnoreCase("ACTION_MAG_MATERIAL_NEW"))
				{
					int newMatCount=intent.getIntExtra("ACTION_MAG_MATERIAL_NEWCOUNT", 0);
					if(newMatCount >0)
					{
						if(btnNewMag != null)
							btnNewMag.setVisibility(View.VISIBLE);
					}
				}else if(iName !=null && iName.equalsIgnoreCase("ACTION_MAG_MATERIAL_NEW_CLICKED"))
				{
					String lastTime = intent.getStringExtra("ACTION_MAG_MATERIAL_LASTUPDATETIME");
					if(lastTime!=null)
					{
						if(btnNewMag == null)
							return;
						btnNewMag.setVisibility(View.INVISIBLE);
					}
				}
			}
		};
		
		// The large DFP slot is only built on non-small layouts over 480 pixels tall; its
		// container starts invisible and is shown or removed by displayDFPadView once an ad
		// arrives.
		if(ObroRaApplication.isSmallLayout(this) == false && getResources().getDisplayMetrics().heightPixels >480)
		{
			// Sizes the slot may be filled with, from the medium rectangle down to 96 by 96;
			// displayDFPadView reads the measured result to choose centering or a right margin.
			AdSize[] dfpAdSizes ={
					AdSize.IAB_MRECT,
					new AdSize(320,299),
					new AdSize(300,279),
					new AdSize(320,180),
					new AdSize(160,120),
					new AdSize(96, 96),
			}; 
			
			adView = new DfpAdView(this, dfpAdSizes, OBRORA_AD_UNIT_ID);
			adView.setAdListener(this);
			adContainerLayout = (LinearLayout)findViewById(R.id.adViewContainer);
			adContainerLayout.addView(adView);
			adContainerLayout.setVisibility(View.INVISIBLE);

			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}

		SharedPreferences pre = getSharedPreferences("config", Context.MODE_PRIVATE);
		int intValue = 0;

		// Must come after mDefaultReceiver is built, since registerReceiver needs the instance.
		onRegisterReceiver();
		OnlineAdManager.getInstance().refresh();
		TMagOnlineCheckManager.instance().checkNewMagInfo();
		
		// A missing key reads as 1 and each launch stores one more, so launches 1 to 3 read 1, 2,
		// 3 and the update dialog appears from the fourth launch on, e.g. reading 4 stores 5 and
		// shows it.
		intValue = pre.getInt(ObroRa_UseCount, 1);
		 SharedPreferences.Editor edit = pre.edit();
		 edit.putInt(ObroRa_UseCount, intValue+1);
		 // commit writes synchronously, so the new count is saved before the dialog check.
		 edit.commit();

		 if(intValue > 3)
          {
			 PopUpdateAlert();
		  }
	}

	private void PopUpdateAlert()
	{
		try {

			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setMessage(this.getResources().getString(R.string.updateLasetVersionTip));
			builder.setPositiveButton(MainActivity.this.getResources().getString(R.string.updateNow), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						String name = MainActivity.this.getPackageName();
						startActivity(new Intent("android.intent.action.VIEW", 
				   	        	Uri.parse("market://details?id=" + name)));
					} catch (ActivityNotFoundException e) {
					} catch (Exception e) {
					}
				}
			});
			builder.setNegativeButton(MainActivity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}); 
			android.app.AlertDialog alertDialog = builder.create();

			alertDialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * XG registration and tagging run only when useXG is true, as onCreate passes; exceptions are
	 * printed and swallowed, so tagging stops at the first failure.
	 */
	private void initPushInfo(boolean useXG)
	{
		if (useXG)
		{
			try
			{
				XGPushManager.registerPush(this);
				initTPushTag();

			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Keeps push tags in step with this device: a resolution tag, an "android" plus OS version
	 * tag, and language tags joined with the resolution. The last OS version sent is kept in the
	 * "tagInfo" preferences so a changed version removes its old tag.
	 */
	private void initTPushTag()
	{
		SharedPreferences sp = getSharedPreferences("tagInfo", Context.MODE_PRIVATE);
		String osVerStr = sp.getString("OsVersion", "");
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String screenW = String.valueOf(dm.widthPixels);
		String screenH = String.valueOf(dm.heightPixels);
		// Width comes first, e.g. a 720 by 1280 portrait display gives "720*1280".
		String mWH = screenW +"*" +screenH;
		String mModel = Build.MODEL;
		String mCountry = getResources().getConfiguration().locale.getCountry();
        // Keeps at most the first three characters of the release string, e.g. "4.4.2" becomes
        // "4.4" and gives the tag "android4.4".
        String osVersion =  Build.VERSION.RELEASE.substring(0, Math.min(3, Build.VERSION.RELEASE.length()));
        Log.d(TAG, TAG+osVersion);
		{
			// resolution tag, uncommon resolutions share one bucket
			String limitWH;
			// Only these seven sizes get their own tag; any other size, e.g. "600*1024", gets the
			// shared bucket string, so limitWH equals mWH exactly for listed sizes.
			if(mWH.equalsIgnoreCase("720*1280") ||
					mWH.equalsIgnoreCase("480*800") ||
					mWH.equalsIgnoreCase("1080*1920") ||
					mWH.equalsIgnoreCase("540*960") ||
					mWH.equalsIgnoreCase("480*854") ||
					mWH.equalsIgnoreCase("800*1280") ||
					mWH.equalsIgnoreCase("320*480") 
				){

				limitWH = mWH;
				XGPushManager.setTag(this.getApplicationContext(), mWH);

			}else {
				limitWH = "\u5176\u4ed6\u5206\u8fa9\u7387";
				XGPushManager.setTag(this.getApplicationContext(), limitWH);
			}
			
			// An empty stored version means no earlier tag; e.g. stored "4.3" and now "4.4"
			// deletes "android4.3", saves "4.4" and sets "android4.4", while an equal version just
			// sets the same tag again.
			if(!osVerStr.equalsIgnoreCase(osVersion) && !osVerStr.equalsIgnoreCase(""))
			{
				XGPushManager.deleteTag(this.getApplicationContext(), "android" + osVerStr);
			}
			sp.edit().putString("OsVersion", osVersion).commit();
			XGPushManager.setTag(this.getApplicationContext(), "android" + osVersion);
			// Each branch sets its own language tag and deletes the other two, deletes all three
			// joined with the raw resolution, then sets its own joined with the bucketed one. For
			// a listed size limitWH equals mWH, so that set must come after the delete of the same
			// tag or the tag would be lost.
			if(TCommUtil.WTIsSimpleChinese()){
					XGPushManager.setTag(this.getApplicationContext(), "简体中文");
					XGPushManager.deleteTag(this.getApplicationContext(), "繁体中文");
					XGPushManager.deleteTag(this.getApplicationContext(), "英文");	
					
					XGPushManager.deleteTag(this.getApplicationContext(), "简体中文" +mWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "繁体中文" +mWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "英文"+mWH);
					
					XGPushManager.setTag(this.getApplicationContext(), "简体中文"+limitWH);
					XGPushManager.deleteTag(this.getApplicationContext(), "繁体中文"+limitWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "英文"+limitWH);
				}else if(TCommUtil.WTIsTraditionalChinese())
				{	
					XGPushManager.setTag(this.getApplicationContext(), "繁体中文");
					XGPushManager.deleteTag(this.getApplicationContext(), "简体中文");
					XGPushManager.deleteTag(this.getApplicationContext(), "英文");				
					
					XGPushManager.deleteTag(this.getApplicationContext(), "繁体中文" +mWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "简体中文" +mWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "英文"+mWH);
					
					XGPushManager.setTag(this.getApplicationContext(), "繁体中文"+limitWH);
					XGPushManager.deleteTag(this.getApplicationContext(), "简体中文"+limitWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "英文"+limitWH);
				}else{		
					XGPushManager.setTag(this.getApplicationContext(), "英文");
					XGPushManager.deleteTag(this.getApplicationContext(), "简体中文");
					XGPushManager.deleteTag(this.getApplicationContext(), "繁体中文");	
					
					XGPushManager.deleteTag(this.getApplicationContext(), "英文" +mWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "简体中文" +mWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "繁体中文"+mWH);
					
					XGPushManager.setTag(this.getApplicationContext(), "英文"+limitWH);
					XGPushManager.deleteTag(this.getApplicationContext(), "简体中文"+limitWH );
					XGPushManager.deleteTag(this.getApplicationContext(), "繁体中文"+limitWH);
			}	
		}
	}
	/**
	 * Ad button in slot 0 of the shared group; onDestroy takes a non-null value as the sign that
	 * buttons were registered.
	 */
	private TAdButton item_adC01;
	
 	
 
	/**
	 * Listens only for the two material actions handled by mDefaultReceiver.
	 */
	protected void onRegisterReceiver()
	{
		IntentFilter filter=new IntentFilter();  
   	 	filter.addAction("ACTION_MAG_MATERIAL_NEW");  
   	 	filter.addAction("ACTION_MAG_MATERIAL_NEW_CLICKED");
   	 	registerReceiver(mDefaultReceiver, filter);  
	}
	
	
    /**
     * Messaging API handle created in registWeChat; it stays null if creation throws.
     */
    private IWXAPI api;
    /**
     * Creates the API and registers the app id with it; a false result is simply not logged, and
     * exceptions are printed and swallowed.
     */
    private void registWeChat() {
    	
    	try {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			boolean rst = api.registerApp("YOUR_WECHAT_APP_ID");
			
			if(rst){
				Log.v(TAG, "regist we chat success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	
    }
	
    
	/**
	 * Opens FWebViewActivity without the storage check the launchers below use.
	 */
	public void OnRequsetBtnClicked(View view)
	{

		Intent mainIntent = new Intent(this, FWebViewActivity.class);
		startActivity(mainIntent);
		
		FlurryAgent.logEvent("RequsetBtnClicked");
	}
	
	/**
	 * 设置按钮
	 * @param view
	 */
	public void OnSettingBtnClicked(View view)
	{
		Intent mainIntent = new Intent(this, SettingActivity.class);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		FlurryAgent.logEvent("settingButtonClick");
	}
	
	
	/**
	 * This and the next two launchers share one pattern: without available external storage they
	 * show a short toast and return, otherwise they start their screen with the fade/hold
	 * transition and log a named analytics event.
	 */
	public void OnObroRaStyleslicked(View view)
	{
		if(! Utils.isExternalStorageAvaiable())
		{
			Toast.makeText(getApplicationContext(), R.string.error_no_external_storage, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent mainIntent = new Intent(this, MagLibActivity.class);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		FlurryAgent.logEvent("OnObroRaStyleslicked");
	}
	public void OnObroRaPhotoslicked(View view)
	{
		if(! Utils.isExternalStorageAvaiable())
		{
			Toast.makeText(getApplicationContext(), R.string.error_no_external_storage, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent mainIntent = new Intent(this, InstaRandomPhotoSelectorActivity.class);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		FlurryAgent.logEvent("OnObroRaPhotoslicked");
	}

	public void OnJalmeTroClicked(View view)
	{
		if(! Utils.isExternalStorageAvaiable())
		{
			Toast.makeText(getApplicationContext(), R.string.error_no_external_storage, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent mainIntent = new Intent(this, JalmeTroPhotoSelectorActivity.class);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		FlurryAgent.logEvent("OnJalmeTroClicked");
	}
	
	
	
	
	/**
	 * Checks device and manifest support, then registers with the sender only when no registration
	 * id is stored yet, so later launches reuse the existing id; any exception is printed and
	 * ignored.
	 */
	protected void registerMsgToken()
	{
		try {
			GCMRegistrar.checkDevice(this);
			
			GCMRegistrar.checkManifest(this);
	        
	        final String regId = GCMRegistrar.getRegistrationId(this);
	        
	        if (regId.equals("")) {
	            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	        }
			
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Push and analytics sessions opened here are closed in onStop, so the two must stay paired.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		XGPushManager.onActivityStarted(this);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	public void onStop()
	{
		super.onStop();
		XGPushManager.onActivityStoped(this);
		FlurryAgent.onEndSession(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// adView only exists on large layouts, hence the null check.
		if( adView != null){
			adView.destroy();
		}
		if(item_adC01 != null)
			TAdButtonGroup.instance().removeAllAdButton();
		// Balances the registerReceiver call made from onCreate.
		unregisterReceiver(mDefaultReceiver);
		super.onDestroy();
		Log.v(TAG, TAG + " onDestroy");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clears the application-wide location request flag on every resume.
		ObroRaApplication.haveRequestLocation = false;
		
		// Re-points the shared ad button group at this activity and requests its ads on every
		// resume, along with an alert ad.
		TAdButtonGroup.instance().setAcitivity(this);
		TAdButtonGroup.instance().request("ObroRa");
		AlertAdRequest();
		
		if(isFirstResume)
		{
			// Rating prompt setup needs Play services; with them it prompts after at least 5 days
			// and 15 launches, and any failure is ignored.
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			if(resultCode== ConnectionResult.SUCCESS)
			{
				try {
					 AppRate ap =new AppRate(this)
	                    .setMinDaysUntilPrompt(5).setMinLaunchesUntilPrompt(15);
					ap.init();	
				}catch (Exception e)
				{
					
				}
				
			}
			
			// Shown only when FLaunchAD reports a valid launch ad and returns a bitmap; after 3000
			// ms it fades out, is hidden and clearLaunchAD is called.
			if(FLaunchAD.isLaunchADvalid(getApplicationContext()))
			{
				Bitmap bmp = FLaunchAD.getLaunchADImage(getApplicationContext());
				if(bmp!=null)
				{
					popADView.setVisibility(View.VISIBLE);
					popADView.setImageBitmap(bmp);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Animation ani =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadexit);
							popADView.startAnimation(ani);
							popADView.setVisibility(View.INVISIBLE);
							FLaunchAD.clearLaunchAD(getApplicationContext());
						}
					}, 3000);

					FlurryAgent.logEvent("launchAdShow");
				}
			}
		}
		// Set after the check so any later resume, e.g. returning from a sub-screen, skips the
		// block above.
		isFirstResume = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		
		return true;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Auto-repeated back events have a repeat count above zero and fall through to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// The first press shows the exit toast and opens a 2000 ms window; a second press
			// within it finishes the activity, one after it starts the window again.
			if(!isBackKeyPressed)
			{
				Toast.makeText(MainActivity.this, R.string.exit_app, Toast.LENGTH_SHORT).show();
				isBackKeyPressed = true;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						isBackKeyPressed = false;
					}
				}, 2000);

				return true;
			}else
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Requests an alert ad for the "ObroRa" key with this activity as callback; errors are
	 * swallowed.
	 */
	public void AlertAdRequest()
	{
		try {
			THttpAlertAdRequest req = new THttpAlertAdRequest(this, "ObroRa");
			req.request(this);
		}catch (Exception e)
		{
		}
	}

	/**
	 * The alert item goes to TAlertAdActivity as a JSON string extra under "alertItemJson"; a null
	 * item or null JSON opens nothing.
	 */
	@Override
	public void onShouldAlertAd(AlertAdItem item)
	{
		if(item!=null)
		{
			String json = AlertAdItem.toJsonString(item);
			if(json!=null)
			{
				Intent intent = new Intent(this, TAlertAdActivity.class);
				intent.putExtra("alertItemJson", json);
				startActivity(intent);
			}
		}
	}
	/**
	 * Shared callback for both slots: a DfpAdView goes to displayDFPadView, any other ad is
	 * treated as the bottom banner.
	 */
	@Override
	public void onReceiveAd(Ad view) {
		boolean isDFP = view instanceof DfpAdView;
		if(isDFP)
		{
			displayDFPadView();
		}else {

			// The banner stays hidden while the DFP slot is showing.
			if(adContainerLayout != null && adContainerLayout.getVisibility() ==View.VISIBLE)
			{
				return;
			}
			if(bannerFrameLayout !=null)
			{
				bannerFrameLayout.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)FrameLayoutbuttons.getLayoutParams();
				// Lifts the button frame above the banner by its height plus 10 dp, e.g. a 100 px
				// banner at density 2 gives 100 + 20 = 120 px bottom margin.
				int offset = bannerFrameLayout.getMeasuredHeight()+TCommUtil.dip2px(this, 10);
				Log.v(TAG, "offset is " + String.valueOf(offset));
				p.setMargins(0, 0, 0, offset);	
				FrameLayoutbuttons.requestLayout();
			}
		}

	}
	//dfp 广告


	public void displayDFPadView() 
	{
		// Unspecified specs let the ad report its natural size rather than one limited by its
		// parent.
		int wSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		int hSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		adView.measure(wSpec, hSpec);
		int height = adView.getMeasuredHeight();
		int width = adView.getMeasuredWidth();

		Log.d(TAG,TAG+String.format("onReceiveAds adView.width:%d,height:%d", width,  height));
		
		LinearLayout.LayoutParams p =  (LinearLayout.LayoutParams)adContainerLayout.getLayoutParams();
		// A non-square ad at least 2 px taller than 120 dp is centered; otherwise it gets a right
		// margin of half the width left beside both buttons, e.g. a 720 px screen with two 300 px
		// buttons gives (720 - 300 - 300) / 2 = 60.
		if(height != width  && height - TCommUtil.dip2px(this, 120)>=2)
		{
			p.gravity = Gravity.CENTER;
		}else 
		{
			Display display = getWindowManager().getDefaultDisplay();
			int screenW = display.getWidth();
			int btnInstaStyleW = btnObroraStyles.getLayoutParams().width;
			int btnInstaPhotoW = btnObroraPhotos.getLayoutParams().width;
			int right = (screenW - btnInstaPhotoW - btnInstaStyleW)/2;
			p.rightMargin = right;
			Log.v(TAG, String.format("right:%d", right));
		}

		adContainerLayout.requestLayout();
		
		bannerFrameLayout.setVisibility(View.INVISIBLE);
		
		// fall back to the banner when the ad does not fit on screen
		FrameLayout FrameLayouttop = (FrameLayout)findViewById(R.id.FrameLayouttop);
		int topHeight = FrameLayouttop.getMeasuredHeight();
		int btnInstaPhotoHeight = btnObroraPhotos.getMeasuredHeight();
		int btnInstaStyleHeight = btnObroraStyles.getMeasuredHeight();
		int bannerHeight = bannerFrameLayout.getMeasuredHeight();
		int screenHegiht = getResources().getDisplayMetrics().heightPixels;
		int padding =TCommUtil.dip2px(this, 30);
		// Sums the top frame, both buttons, the ad, the banner and 30 dp padding; e.g. 100 + 150 +
		// 150 + 250 + 100 + 60 = 810 px fits a 1280 px screen, so the DFP slot shows, while
		// reaching the screen height sets it GONE and shows the banner.
		int valid = topHeight+btnInstaPhotoHeight+btnInstaStyleHeight+height+bannerHeight+padding;
		if(valid >=screenHegiht)
		{
			adContainerLayout.setVisibility(View.GONE);
			bannerFrameLayout.setVisibility(View.VISIBLE);
		}else 
		{
			adContainerLayout.setVisibility(View.VISIBLE);
			bannerFrameLayout.setVisibility(View.INVISIBLE);
		}
		
		Log.d(TAG, String.format("topHeight:%d,btnInstaPhotoHeight:%d,btnInstaStyleHeight:%d,bannerHeight:%d,screenHeight:%d",
				topHeight,btnInstaPhotoHeight,btnInstaStyleHeight,bannerHeight,screenHegiht));
	}
	
	/**
	 * Hides only the slot whose ad failed, told apart as in onReceiveAd.
	 */
	@Override
	public void onFailedToReceiveAd(Ad view, AdRequest.ErrorCode errorCode) {
		String fmtDesc = "onFailedToReceiveAds (%s)";
		String desc = String.format(fmtDesc, errorCode);
		Log.d(TAG,TAG+desc);
		boolean isDFP = view instanceof DfpAdView;
		if(isDFP)
			adContainerLayout.setVisibility(View.INVISIBLE);
		else
			bannerFrameLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * The remaining AdListener callbacks only log.
	 */
	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(TAG,TAG+" onPresentScreens");
	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(TAG,TAG+"onDismissScreens");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(TAG,TAG+"onLeaveApplications");
	}
}
