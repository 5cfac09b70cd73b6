/*
 * A full-screen library screen with two tabs that swap a local fragment and an online fragment
 * inside one content frame. A "new material" badge follows broadcasts and an online check manager.
 * Choosing a compose template either copies it into shared application state and opens a download
 * screen, or opens a photo selector; a photo returned to this activity is passed on to the compose
 * screen. On resume it can also start location updates and write the coordinates into shared
 * application state. onCreate builds the receiver before registering it, onDestroy unregisters it,
 * and onStop removes the location listener.
 */
package com.obrora.activity.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.alertAd.AlertAdItem;
import com.brinedor.alertAd.TAlertAdActivity;
import com.brinedor.alertAd.THttpAlertAdRequest;
import com.brinedor.comlib.util.ImageCache;
import com.brinedor.global.TMagOnlineCheckManager;
import com.google.ads.AdView;
import com.obrora.activity.R;
import com.obrora.activity.commonview.TitleItemView;
import com.obrora.activity.compose.MagComposeActivity;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.obrora.activity.online.MainDownloadActivity;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.obrora.activity.photoselector.LinkPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "DefaultLocale", "InlinedApi" })
public class MagLibActivity extends FragmentActivity implements THttpAlertAdRequest.AdRequestCallBack
{
    // Holds at most one progress dialog; showDialog creates a new one only when none is showing,
    // and hideDialog dismisses it and clears the field.
    private ProgressDialog								processDlg;
    private BroadcastReceiver							mDefaultReceiver = null;
    // Set by choosePhotosByInfo and read later by finishedChoosePhoto, so a photo result uses the
    // template chosen most recently.
    private int											composeResId = 0 ;
    // Starts at 1, so a photo result that arrives before any template was chosen still produces
    // one URI.
    private int											composeImageCount = 1;
    
	private OnlineLibTypeFragement						mOnlineLibTypeFragement;
	private LocalLibFragement							mlocalLibFragement;
	private Fragment									mContent;
	private TitleItemView	btnLocal,btnOnline;
	private Button        btnNewMag;
	
	// Static, so it is shared by every instance; checkMaterailMange only ever sets it to true, and
	// nothing in this class sets it back to false.
	public static boolean isManage = false;
	private AdView   adView;
	private String TAG = "MainLibActivity";
	
    // 1000 * 60 * 2 = 120,000 ms, the window getBetterLocation uses to call one fix much newer or
    // much older than another.
    private static final int TWO_MINUTES = 1000 * 60 * 2 ;
    // 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, the age beyond which a last-known GPS fix makes
    // requestUpdatesFromProvider register for updates.
    private static final int ONE_WEEK = 1000 * 60 * 60 * 24 * 3 ;
    // Minimum time of 10,000 ms between updates, passed to every requestLocationUpdates call.
    private static final int TEN_SECONDS = 1000 * 10;
	// Minimum distance in metres between updates, passed with TEN_SECONDS.
	private static final  int TEN_METERS = 10;
	
	// Static and created lazily in requestLocation; until then it is null, which removeGPSLisenter
	// checks before using it.
	public static LocationManager           mLocationManager;
	
	// Compares the device id from TServiceUrls.getUUID() with each entry of a fixed list and stops
	// at the first match. Equality is tested on the list entry, so a null current id matches
	// nothing and leaves isManage unchanged.
	private void checkMaterailMange()
	{
		List<String> manageUUIds = new ArrayList<String>(3);
		manageUUIds.add("ffffffff-dac7-c987-2c0f-9dae0033c587");
		manageUUIds.add("ffffffff-8c08-db92-faed-d87f0033c587");
		manageUUIds.add("00000000-784d-3e30-3c98-7e7f4d3ed01e");
		manageUUIds.add("00000000-0b8f-ad26-6c5a-dd9962cce3ff");
		manageUUIds.add("ffffffff-8c08-db92-ffff-fffff59ff231");
		
		String currentUUId = TServiceUrls.getUUID();
		for (int i = 0; i < manageUUIds.size(); i++) {
			String uuid = manageUUIds.get(i);
			if (uuid.equals(currentUUId)) {
				isManage = true;
				break;
			}
		}
	}

    // The window features must be requested before setContentView. The tabs are then styled, a
    // saved fragment is restored, the local tab is opened, the badge receiver is registered and a
    // storage check runs.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        setContentView(R.layout.insta_main_resource);
        
        Log.d(TAG, TAG + " " +"onCreate_start");
        
        // Runs before the UI is built, so isManage is already decided when the fragments are
        // created.
        checkMaterailMange();
        //init controls
        btnNewMag = (Button)findViewById(R.id.newInstaMageMaterialAlert_btn);
        btnLocal = (TitleItemView)findViewById(R.id.tab1);
        btnOnline = (TitleItemView)findViewById(R.id.tab2);
        
        // Both tabs go through setTabSelection: index 0 is local and index 1 is online.
        btnLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 setTabSelection(0);
			}
		});
        
        btnOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTabSelection(1);
			}
		});
        // Each tab keeps a normal and a selected colour and icon; setSelected decides which pair
        // is shown, and local starts selected.
        btnLocal.setTextColor(getResources().getColor(R.color.tab_item_default));
        btnLocal.setTextSelectedColor(getResources().getColor(R.color.tab_item_selected));
        btnLocal.setResId(R.drawable.gr_library_local);
        btnLocal.setSelectedResId(R.drawable.gr_library_local_dn);
        btnLocal.setText(getResources().getString(R.string.local));
        btnLocal.setSelected(true);
        
        btnOnline.setTextColor(getResources().getColor(R.color.tab_item_default));
        btnOnline.setTextSelectedColor(getResources().getColor(R.color.tab_item_selected));
        btnOnline.setResId(R.drawable.gr_library_download);
        btnOnline.setSelectedResId(R.drawable.gr_library_download_dn);
        btnOnline.setText(getResources().getString(R.string.online));
        btnOnline.setSelected(false);
		
		
		// After recreation the fragment manager returns the fragment saved by onSaveInstanceState;
		// assigning it to the matching field makes setTabSelection show it instead of adding a
		// second copy.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		
		if (mContent != null) {
			if (mContent instanceof LocalLibFragement) {
				mlocalLibFragement = (LocalLibFragement)mContent;
			}
			if (mContent instanceof OnlineLibTypeFragement) {
				mOnlineLibTypeFragement = (OnlineLibTypeFragement)mContent;
			}
		}
		// The screen always opens on the local tab, even when the restored fragment was the online
		// one.
		setTabSelection(0);
		
		// Two actions: a positive new-material count shows the badge, and a "clicked" broadcast
		// that carries a last-update time hides it. Other actions, zero counts and missing extras
		// leave the badge as it is.
		mDefaultReceiver = new BroadcastReceiver()
        {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				Log.v(TAG, TAG + "BroadcastReceiver on receiver");
				
				if( action != null && action.equalsIgnoreCase("ACTION_MAG_MATERIAL_NEW") )
				{
					int newmagnum = intent.getIntExtra("ACTION_MAG_MATERIAL_NEWCOUNT", 0);
					if( newmagnum > 0 && btnNewMag != null )
					{
						btnNewMag.setVisibility(View.VISIBLE);
					}
				}	
				else if( action != null && action.equalsIgnoreCase("ACTION_MAG_MATERIAL_NEW_CLICKED") )
				{
					String last = intent.getStringExtra("ACTION_MAG_MATERIAL_LASTUPDATETIME");
					if( last != null && btnNewMag != null )
					{
						btnNewMag.setVisibility(View.INVISIBLE);
					}
						
				}
				
			}
        };
        
        // Registered only after mDefaultReceiver has been assigned above, because the filter is
        // bound to that instance.
        onRegisterReceiver();
        
        // Asks the check manager for new material; its answer comes back as the
        // ACTION_MAG_MATERIAL_NEW broadcast handled above.
        TMagOnlineCheckManager.instance().checkNewMagInfo();
        
		// The space check runs when external storage is mounted or is not removable.
		if (!("mounted".equals(Environment.getExternalStorageState()))  && ImageCache.isExternalStorageRemovable())  {
			
		}
		else
		{
			final long availableSpace, cacheSize; 
    		availableSpace = ImageCache.getUsableSpace(Environment.getExternalStorageDirectory());
    		cacheSize = ImageCache.getUsableSpace(Environment.getDataDirectory());
    		// For example, 15 MB of usable space is below the 20,971,520-byte limit and shows the
    		// low-disk warning.
    		if( availableSpace < MIN_EXTERNAL_STORAGE_SIZE )
    			AlertDialog(this).show();
			
		}
		
	}

	// 20 * 1024 * 1024 = 20,971,520 bytes of usable external space.
	private static final int MIN_EXTERNAL_STORAGE_SIZE = 20 * 1024 * 1024;
    // Registers one receiver for both badge actions; onDestroy unregisters it, so these calls must
    // stay paired.
    protected void onRegisterReceiver()
    {
    	IntentFilter iFilter = new IntentFilter();
    	iFilter.addAction("ACTION_MAG_MATERIAL_NEW"); 
    	iFilter.addAction("ACTION_MAG_MATERIAL_NEW_CLICKED"); 
		registerReceiver(mDefaultReceiver,iFilter);
    }
    
    /**
     * 根据传入的index参数来设置控件的选中状态，同时切换Fragment
     * 
     * @param index
     *            每个tab页对应的下标。0表示本地，1表示在线。
     */
    private void setTabSelection(int index) {
    	 FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         // Hiding every known fragment first means only the tab chosen below stays visible.
         hideFragments(transaction);
         switch (index)
         {
                case 0:
                		
            				btnOnline.setSelected(false);
            				btnLocal.setSelected(true);
	                		
	                        // The first visit adds the fragment to the frame and later visits only
	                        // show it, so its state survives tab switches.
	                        if( mlocalLibFragement == null ) 
	                        {
	                        	mlocalLibFragement = new LocalLibFragement();
	                        	transaction.add(R.id.content_frame, mlocalLibFragement);
	                        }
	                        else 
	                        {
	                            transaction.show(mlocalLibFragement);
	                        }
                        
	                        mContent = mlocalLibFragement;

                        break;
                case 1: 
                		// Opening the online tab tells the check manager to update its last-viewed
                		// time.
                		TMagOnlineCheckManager.instance().noticeUpdateLastTime();
            				btnOnline.setSelected(true);
            				btnLocal.setSelected(false);
	                        
	                        if( mOnlineLibTypeFragement == null ) 
	                        {
	                        	mOnlineLibTypeFragement = new OnlineLibTypeFragement();
	                        	transaction.add(R.id.content_frame, mOnlineLibTypeFragement);
	                        } 
	                        else
	                        {
	                        	transaction.show(mOnlineLibTypeFragement);
	                        }
	                        
	                        mContent = mOnlineLibTypeFragement;

                        break;
	                
	                // Any other index still commits the transaction, which then only hides the
	                // fragments.
	                default:break;
                }

        transaction.commit();
    }
    
    // Hides each fragment already created. A restored online fragment held only in mContent is
    // hidden as well.
    private void hideFragments(FragmentTransaction transaction) {
		if( mlocalLibFragement != null )
			transaction.hide(mlocalLibFragement);
		
		if( mOnlineLibTypeFragement != null )
			transaction.hide(mOnlineLibTypeFragement);
		
		if (mContent instanceof OnlineLibTypeFragement) {
			transaction.hide(mContent);
		}
    }
    
    // Saves whichever fragment is current so that onCreate can fetch it back under the same
    // "mContent" key.
    @Override
    public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

	// Returns true only when the package manager finds the package. A null name, or a
	// NameNotFoundException, gives false.
	public boolean isInstalled(Context context, String packageName) 
	{
		boolean bInstalled = false;
	    if (packageName != null)
	    {
	    	PackageInfo packageInfo;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				e.printStackTrace();
			}  
	        if (packageInfo == null) {  
	        	  bInstalled = false;
	        } else {  
	           bInstalled =  true;
	        }  
	    }
	    return bInstalled;
	  }

	// A resId of -1 means no template and does nothing. Otherwise the id and image count are
	// remembered, and one of three screens opens. Example: resId 12, imageCount 4, not a direct
	// download and not a link template opens InstaPhotoSelectorActivity with 12 and 4.
	public void choosePhotosByInfo(TPhotoComposeInfo info)
    {
    	if( info.resId != -1 )
    	{
    		composeResId = info.resId;
    		composeImageCount = info.imageCount;
    		
    		
    		// For a direct download every field the download screen needs is copied into the
    		// shared selectedInfo, and only the resId goes in the intent.
    		if( info.isDirectDownload )
			{
				ObroRaApplication.selectedInfo.resId			= info.resId;
				ObroRaApplication.selectedInfo.version 		= info.version;
				((TPhotoComposeInfo) ObroRaApplication.selectedInfo).name = info.name;
				ObroRaApplication.selectedInfo.icon			= info.icon;
				ObroRaApplication.selectedInfo.previewUrl		= info.previewUrl;
				ObroRaApplication.selectedInfo.imageCount		= info.imageCount;
				ObroRaApplication.selectedInfo.otherAppStoreId= info.otherAppStoreId;
				ObroRaApplication.selectedInfo.needReviewing  = info.needReviewing;
				
				Intent intent = new Intent(MagLibActivity.this,MainDownloadActivity.class);
				intent.putExtra("SelectedComposeInfoResId", composeResId);
				startActivity(intent);
			}
    		else if( info instanceof TPhotoLinkComposeInfo )
    		{
    			Intent intent = new Intent(MagLibActivity.this,LinkPhotoSelectorActivity.class);
    			intent.putExtra("SelectedComposeInfoResId", composeResId);
    			intent.putExtra("SelectedComposeInfoImageCount", composeImageCount);
				startActivity(intent);
    		}
    		else
    		{
	    		Intent intent = new Intent(MagLibActivity.this,InstaPhotoSelectorActivity.class);
				intent.putExtra("SelectedComposeInfoResId", composeResId);
				intent.putExtra("SelectedComposeInfoImageCount", composeImageCount);
				startActivity(intent);
    		}
			
    		
    		// Runs after any of the three launches, clearing the local grid.
    		clearFragmentImageView();
    	}
    }
   
	// Repeats the one selected URI composeImageCount times, so a count of 3 sends a list of three
	// identical strings, together with the remembered composeResId.
	private  void finishedChoosePhoto(Uri  selectedImageUri)
	{
		Log.v(TAG, TAG + "finishedChoosePhoto" + selectedImageUri.toString());
		
		Intent intent = new Intent(MagLibActivity.this,MagComposeActivity.class);
    	ArrayList<String> uriStrings = new ArrayList<String>(composeImageCount);
    	
    	for ( int i = 0; i < composeImageCount; i++ )
    		uriStrings.add(selectedImageUri.toString());
    	
    	intent.putStringArrayListExtra("SelectedImageUriStrings", uriStrings);
    	intent.putExtra("SelectedComposeInfoResId",composeResId);
	    startActivity(intent);	
	}
	
    // Clears the grid only when the fragment found in the content frame is the local one; any
    // other fragment is left alone.
    private void clearFragmentImageView()
    {
    		FragmentManager fragmentManager = getSupportFragmentManager();
    		Fragment fragment = fragmentManager.findFragmentById(R.id.content_frame);
    		if( fragment instanceof LocalLibFragement )
    		{
    			LocalLibFragement localfragment = (LocalLibFragement)fragment;
    			localfragment.clearGridData();
    		}
    }
    
 
    protected void showDialog(String text) 
    {
        if (processDlg == null || !processDlg.isShowing()) {
            processDlg = ProgressDialog.show(this, "", text);
        }
    }

    protected void hideDialog()
    {
        if( processDlg != null )
        {
            processDlg.dismiss();
            processDlg = null;
        }
    }
    
    // A first Back press without repeat finishes the activity at once, with no confirmation.
    // Repeated key events from a held key go to the default handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    // Builds a yes/no exit dialog: "yes" finishes the activity, and "no" has an empty listener, so
    // the dialog just closes.
    private Dialog ExitDialog(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(getResources().getString(R.string.tip));
		builder.setMessage(getResources().getString(R.string.exit_system));
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		
		return  builder.create();
	}
    
    // Handles only RESULT_OK. A gallery pick uses the URI returned in the intent, and a null
    // intent shows a toast and stops. A camera result reads the fixed capture file under external
    // storage.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
        {
        	Uri selectedImageUri  = null;
        	Log.v(TAG, TAG + "resultCode :" + String.valueOf(resultCode));
        	Log.v(TAG, TAG + "resultCode :" + String.valueOf(requestCode));
        	
        	switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA: {
                    if (data == null) {
                        Toast.makeText(this, "Load photo from gallery failed", Toast.LENGTH_LONG).show();
                        return;                    
                    }
                  
                    selectedImageUri = data.getData();
                  
                    Log.v("url", selectedImageUri.toString());

                    break;
                }
                case CAMERA_WITH_DATA: {
                	
                	// The file path is built here, not taken from the result intent, so it must
                	// match the path the camera was given when the capture was started.
                	File dest  = new File(Environment.getExternalStorageDirectory().getPath()+"/.tmp/capture.jpg");
                	selectedImageUri = Uri.fromFile(dest);

                    break;
                }
            }
        	 finishedChoosePhoto(selectedImageUri);
        }
        
        
    }   
    

	// Starts the push manager's and analytics' activity tracking; onStop ends both.
	@Override
    protected void onStart() {
        super.onStart();
        XGPushManager.onActivityStarted(this);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

   // The badge is read from the check manager on each resume, so it is correct even when a
   // broadcast arrived while this screen was stopped.
   @Override
    public void onResume()
   {
	    super.onResume();
	    Log.v(TAG, TAG + " onResume");
	    if (TMagOnlineCheckManager.instance().hasNewMag()) {
            btnNewMag.setVisibility(View.VISIBLE);
        } else {
            btnNewMag.setVisibility(View.INVISIBLE);
        }
	    
		// The flag is set only by the listener once a fix arrives, so each resume asks again until
		// one has been received.
		if (!ObroRaApplication.haveRequestLocation) {
			requestLocation();
		}
		
		MobclickAgent.onResume(this);
   }
   
   @Override
   public void onPause() {
      super.onPause();
      Log.v(TAG, TAG + " onPause");
      MobclickAgent.onPause(this);
   }

   // Removing the listener here stops location updates while the screen is not visible; onResume
   // can register it again.
   @Override
    public void onStop() {
    	super.onStop();
    	
    	XGPushManager.onActivityStoped(this);
    	
    	removeGPSLisenter();
    	
        FlurryAgent.onEndSession(getApplicationContext());
    }

   // Unregisters the receiver registered in onCreate before the activity is torn down.
   @Override
   protected void onDestroy() {	   
	   unregisterReceiver(mDefaultReceiver);
	   
	    if (adView != null) {
			adView.stopLoading();
			adView = null;
		}
	   
	    super.onDestroy();
		Log.v(TAG, TAG + " onDestroy");
	}
   
 
   // One-shot listener: a non-null fix writes the latitude and longitude into shared geometry and
   // sets haveRequestLocation. It then removes itself, even for a null location.
   public final LocationListener listener = new LocationListener() {
       @Override
       public void onLocationChanged(Location location) {
           String TAG = "CalmedexApplication";
           Log.v(TAG, TAG + " : " + "onLocationChanged");
           if (location != null) {
               ObroRaApplication.geometry.setLocationLat(location.getLatitude());
               ObroRaApplication.geometry.setLocationLon(location.getLongitude());

               ObroRaApplication.haveRequestLocation = true;
           }
           mLocationManager.removeUpdates(listener);
       }

       @Override
       public void onProviderDisabled(String provider) {      
            String TAG = "CalmedexApplication";
            Log.v(TAG, TAG + " : " + "onProviderDisabled");
       }

       @Override
       public void onProviderEnabled(String provider)
       {
           String TAG = "CalmedexApplication";
           Log.v(TAG, TAG + " : " + "onProviderEnabled");
       }
       @Override
       public void onStatusChanged(String provider, int status, Bundle extras) 
       {
       }
   };
   
   // Removes the listener first so it is never registered twice. It then reads the last-known fix
   // of each provider. When both exist, getBetterLocation picks one; otherwise the one that exists
   // is used. The coordinates are written now, and the listener overwrites them when a fresh fix
   // arrives.
   private void requestLocation()
   {
        String TAG = "CalmedexApplication";
        Log.v(TAG, TAG + " : " + "requestLocation");

		if (mLocationManager == null) {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}

		if ( listener != null ) {
			mLocationManager.removeUpdates(listener);
		}
		
		
		Location gpsLocation = requestUpdatesFromProvider(
				LocationManager.GPS_PROVIDER);
		Location networkLocation = requestUpdatesFromProvider(
				LocationManager.NETWORK_PROVIDER);

		if (gpsLocation != null && networkLocation != null) {
			Location betterLocation = getBetterLocation(gpsLocation,
					networkLocation);
			ObroRaApplication.geometry.setLocationLat(betterLocation.getLatitude());
			ObroRaApplication.geometry.setLocationLon(betterLocation.getLongitude());
		} else if (gpsLocation != null) {
			ObroRaApplication.geometry.setLocationLat(gpsLocation.getLatitude());
			ObroRaApplication.geometry.setLocationLon(gpsLocation.getLongitude());
		} else if (networkLocation != null) {
			ObroRaApplication.geometry.setLocationLat(networkLocation.getLatitude());
			ObroRaApplication.geometry.setLocationLon(networkLocation.getLongitude());
		}

   }
   
   // Safe to call before requestLocation, because a null manager skips the call.
   public void removeGPSLisenter() {
       if(mLocationManager != null && listener != null)   {
          String TAG = "CalmedexApplication";
          Log.v(TAG, TAG + " : " + "removeGPSLisenter");
          mLocationManager.removeUpdates(listener);
       }
   }

   // A disabled provider returns null and registers nothing. When it is enabled, updates are
   // registered if there is no last-known fix, if the provider is not GPS, or if the GPS fix is
   // older than ONE_WEEK. The last-known fix is returned even when it is stale.
   private Location requestUpdatesFromProvider(String provider) {
       Location location = null;
       if( mLocationManager.isProviderEnabled(provider) )
       {
           String TAG = "CalmedexApplication";
           Log.v(TAG, TAG + " : " + "requestLocationUpdates");

           location = mLocationManager.getLastKnownLocation(provider);

           if( location != null ) {

               if( provider.equalsIgnoreCase("gps") ) {
                   Date dateServer = new Date(System.currentTimeMillis());
                   // Example: a GPS fix 4 days old gives 345,600,000 ms, which exceeds 259,200,000
                   // and registers for updates. A fix 1 day old (86,400,000 ms) does not.
                   long t = dateServer.getTime() - location.getTime();
                   // request update after three days.
                   if( t > ONE_WEEK ) {
                       mLocationManager.requestLocationUpdates(provider,TEN_SECONDS,TEN_METERS, listener);
                   }
               } else {
                   mLocationManager.requestLocationUpdates(provider,TEN_SECONDS,TEN_METERS, listener);
               }

           }
           else
           {
               // Register the listener with the Location Manager to receive location updates
               mLocationManager.requestLocationUpdates(provider,TEN_SECONDS,TEN_METERS, listener);
           }

       }
       return location;
   }

    /** Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    protected Location getBetterLocation(Location location, Location currentBestLocation)
    {
        Location bestLocation = null;
        
        // A new location is always better than no location
        if (currentBestLocation == null) {
            bestLocation = location;
            return bestLocation;
        }
        
        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Example: a new fix 3 minutes newer gives 180,000 > 120,000 and wins at once. A fix 3
        // minutes older loses at once. Within ±2 minutes, accuracy decides.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;
        
        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            bestLocation = location;
            return bestLocation;
        // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            bestLocation = currentBestLocation;
            return bestLocation;
        }
        
        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Example: new accuracy 250 against old 30 gives 220 > 200, which rules out the
        // same-provider rule below.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        
        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());
        
        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            bestLocation = location;
            return bestLocation;
        } else if (isNewer && !isLessAccurate) {
            bestLocation = location;
            return bestLocation;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            bestLocation = location;
            return bestLocation;
        }
        
        bestLocation = currentBestLocation;
        return bestLocation;
        
    }
    
    /** Checks whether two providers are the same */
    private boolean isSameProvider(String provider1, String provider2) 
    {
        // Two null providers count as the same, and a null against a non-null provider does not.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
    
    // Request codes that onActivityResult matches to tell a camera capture from a gallery pick.
    private static final int CAMERA_WITH_DATA   				= 3023;
    private static final int PHOTO_PICKED_WITH_DATA				= 3021;
				
	// True only when there is an active, available network whose type name equals "wifi", ignoring
	// case.
	public static boolean isWifiNetwrokType(Context context)
	{
		ConnectivityManager	connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            if( name.equalsIgnoreCase("wifi") )
            	return true;
        }
        return false;
	}
	
	class WifiReceiver extends BroadcastReceiver {
	    public void onReceive(Context c, Intent intent) {
	    }
	  }
	
	// The same name as the framework class, but it returns the low-disk warning. A null listener
	// on the button only closes the dialog.
	private Dialog AlertDialog(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(getResources().getString(R.string.warning));
		builder.setMessage(getResources().getString(R.string.low_disk_space));
		builder.setPositiveButton(getResources().getString(R.string.i_know), null);
		
		return  builder.create();
	}

	
	// Callback from the ad request. A null item, or an item that cannot be turned into JSON, is
	// ignored; otherwise the JSON is passed to the ad activity as "alertItemJson".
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
