/*
 * Shows one downloadable compose resource with its preview image, runs the steps that lead to
 * downloading it, and then lets the host activity apply it. A download click passes through gates
 * in order: client version check, optional store-rating prompt, optional install of another app,
 * and optional WeChat share to unlock. Any gate that shows a toast or dialog ends that click
 * without downloading. The compose manager held in TGlobalVar does the download and reports back
 * through the delegate callbacks, which show a progress dialog and swap the download button for
 * the apply button. When sharing is required, a broadcast receiver registered in onCreateView
 * starts the download later, and only if TGlobalVar still points at this fragment's resource
 * object. Resource fields are written to the saved-instance bundle and read back in onCreate so
 * the fragment can be rebuilt.
 */
package com.obrora.activity.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageWorker;
import com.brinedor.comlib.util.Utils;
import com.brinedor.global.TGlobalVar;
import com.brinedor.share.WeChatShareAssistant;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obrora.activity.R;
import com.obrora.activity.SysConfig;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationDelegate;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.model.res.TResInfo;
import com.calmedex.model.res.WXDLShareInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import unnamed.AppDataManager;

/**
 * Acts as the compose manager's operation delegate; it registers itself just before each download,
 * so the manager's download callbacks arrive in the methods below.
 */
public class MagDownloadFragment extends Fragment implements TOnlineResOperationDelegate{

	/**
	 * Created lazily by getImageWorker and reused after that; it loads the resource preview into
	 * mImageView.
	 */
	private DownloadImageWorker mImageFetcher;
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private ImageView mImageView;
	private Button btnApply;
	private Button btnDownload;
	/**
	 * Resource shown and downloaded here; set by newInstance or rebuilt from the bundle in
	 * onCreate; it can be null, so the click handlers check it first.
	 */
	private TPhotoComposeInfo downloadResInfo;
	private ProgressBar downloadProgressBar;

	private String TAG ="MagDownloadFragment";
	
	//Listener
    public interface DownloadClickEventLisener { public void ApplyButtonClicked(Button bt,TResInfo ri);  }
    /**
     * The host activity, cast in onAttach; it receives the apply click together with the resource.
     */
    private DownloadClickEventLisener mListener;
    
    /**
     * Listens for the share-result broadcast; it is created in onCreateView and unregistered
     * either there, before it is replaced, or in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = null;
    
	/**
	 * Kept only while a dialog is up; hideDialog sets it to null, so the next showDialog builds a
	 * fresh dialog.
	 */
	private ProgressDialog processDlg;
	
	/**
	 * Assigned when the share dialog is built; the background thread in setBitmapByUrl reads it,
	 * so that method relies on the share dialog having run first.
	 */
	private WeChatShareAssistant weChatShare;
	
	/**
	 * Bundle keys shared by onSaveInstanceState and onCreate; each key ties one resource field to
	 * one bundle type, e.g. width is stored with putFloat and must be read back with getFloat.
	 */
	public static String SaveInstaceString_rid = "SaveInstaceString_rid";
	public static String SaveInstaceString_version = "SaveInstaceString_version";
	public static String SaveInstaceString_imageCount = "SaveInstaceString_imageCount";
	public static String SaveInstaceString_previewUrl = "SaveInstaceString_previewUrl";
	public static String SaveInstaceString_otherAppId = "SaveInstaceString_otherAppId";
	public static String SaveInstaceString_needReviewing = "SaveInstaceString_needReviewing";
	public static String SaveInstaceString_needSharing = "SaveInstaceString_needSharing";
	public static String SaveInstaceString_width = "SaveInstaceString_width";
	public static String SaveInstaceString_height = "SaveInstaceString_height";
	public static String SaveInstaceString_wxTitle = "SaveInstaceString_wxTitle";
	public static String SaveInstaceString_wxDescription = "SaveInstaceString_wxDescription";
	public static String SaveInstaceString_wxWebpageUrl = "SaveInstaceString_wxWebpageUrl";
	public static String SaveInstaceString_wxThumbUrl = "SaveInstaceString_wxThumbUrl";
	public static String SaveInstaceString_wxMessage = "SaveInstaceString_wxMessage";
	
	/**
	 * The resource is kept in a field rather than in fragment arguments, so after the system
	 * recreates the fragment it comes back only through the saved-instance bundle read in
	 * onCreate.
	 */
	public static MagDownloadFragment newInstance(TPhotoComposeInfo resInfo) {
		
		final MagDownloadFragment f = new MagDownloadFragment();
		f.downloadResInfo = resInfo;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Overwrites the fields of any existing object and creates one only when the field is
		// null, which is the case when the fragment was built by its no-argument constructor; keys
		// absent from the bundle read as 0, null or false.
		if (savedInstanceState != null) {
			if( downloadResInfo == null ){
				downloadResInfo = new TPhotoComposeInfo();
			}			
	        downloadResInfo.resId = savedInstanceState.getInt( SaveInstaceString_rid );
	        downloadResInfo.previewUrl = savedInstanceState.getString( SaveInstaceString_previewUrl );
	        downloadResInfo.imageCount = savedInstanceState.getInt( SaveInstaceString_imageCount );
	        downloadResInfo.otherAppStoreId = savedInstanceState.getString( SaveInstaceString_otherAppId );
	        downloadResInfo.version= savedInstanceState.getString( SaveInstaceString_version );
	        downloadResInfo.needReviewing= savedInstanceState.getBoolean( SaveInstaceString_needReviewing );
	        downloadResInfo.needSharing= savedInstanceState.getBoolean( SaveInstaceString_needSharing );
	        downloadResInfo.width= savedInstanceState.getFloat( SaveInstaceString_width );
	        downloadResInfo.height= savedInstanceState.getFloat( SaveInstaceString_height );
	        // Share keys are written only when share info existed; Bundle keeps a key even when
	        // its value is null, so a null title still counts as present and the share info is
	        // rebuilt.
	        if( savedInstanceState.containsKey( SaveInstaceString_wxTitle ) ){
	        	downloadResInfo.wxdlShareInfo = new WXDLShareInfo();
	        	downloadResInfo.wxdlShareInfo.title = savedInstanceState.getString( SaveInstaceString_wxTitle );
	        	downloadResInfo.wxdlShareInfo.description = savedInstanceState.getString( SaveInstaceString_wxDescription );
	        	downloadResInfo.wxdlShareInfo.webpageUrl = savedInstanceState.getString( SaveInstaceString_wxWebpageUrl );
	        	downloadResInfo.wxdlShareInfo.thumbUrl = savedInstanceState.getString( SaveInstaceString_wxThumbUrl );
	        	downloadResInfo.wxdlShareInfo.message = savedInstanceState.getString( SaveInstaceString_wxMessage );
	        }
	        
	        
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
	        	// The host must implement the listener; otherwise attaching fails with a
	        	// ClassCastException whose message names the activity.
	        	mListener = (DownloadClickEventLisener) activity;
	    } catch (ClassCastException e) {
	      throw new ClassCastException(activity.toString()
	              + "must implement ApplyButtonClickLisener");
	    }
	}
	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.insta_down_fragment, container, false);
		downloadProgressBar = (ProgressBar) v.findViewById(R.id.downloadProgressBar);
		
		mImageView = (ImageView) v.findViewById(R.id.imageView);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		
		btnApply = ((Button) v.findViewById(R.id.btn_apply));
	    btnApply.setOnClickListener( new View.OnClickListener() {
	    	// Apply only forwards the button and resource to the host, which does the actual
	    	// applying.
	    	public void onClick(View v) {if( downloadResInfo != null ) {btnApplyClickByResId(btnApply, downloadResInfo);} }
	    	});
	    
		btnDownload = ((Button) v.findViewById(R.id.btn_down));
		btnDownload.setOnClickListener( new View.OnClickListener() {
	    	public void onClick(View v) {btnDownloadClicked();}
	    	});		
		
		// Kept in a field so the anonymous receiver below can hand the fragment, not the receiver
		// itself, to the compose manager.
		mDelegate = this;
		
		// If the view is created again for the same fragment, the earlier receiver is unregistered
		// first so a single share result cannot start two downloads.
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	
            	String filter = intent.getAction();
                // The action is compared case-insensitively; any other action, or an intent
                // without one, is ignored.
                if(filter != null && filter.equalsIgnoreCase("ACTION_MAG_MATERIAL_SHARETOWECHAT") ) {
                	
            		// A missing extra reads as false, so a result without it starts no download.
            		if( intent.getBooleanExtra("sharesucceed",false) ){
            			// Reference comparison: only the fragment whose own resource object was
            			// stored in TGlobalVar by the share dialog's positive button reacts, even
            			// if several of these fragments are alive.
            			if( getComposeManager() != null && downloadResInfo != null && TGlobalVar.instance().resInfo == downloadResInfo){
            	    		getComposeManager().setoperationDelegate(mDelegate);
            	    		// Same steps as the direct-download branch of btnDownloadClicked; the
            	    		// download button stays disabled until downloadFailed re-enables it or
            	    		// downloadFinished hides it.
            	    		getComposeManager().downloadRes(downloadResInfo);
            	    		btnDownload.setEnabled(false);
            	    		mImageView.setBackgroundColor(Color.WHITE);
            	    		downloadProgressBar.setVisibility(View.INVISIBLE);
            			}
            		}
                }
            }
        };
		
		//Register Notification
        onRegisterReceiver();			
		
		return v;
	}
	
	/**
	 * Registers on the activity, not the fragment, so the same activity must be used to unregister
	 * in onDestroy.
	 */
	protected void onRegisterReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_MAG_MATERIAL_SHARETOWECHAT");
		getActivity().registerReceiver(mBroadcastReceiver, filter);
	}

	
	/**
	 * Returns the buttons to the state before any download; the null checks let this be called
	 * before the view exists.
	 */
	public void resetDownloadButtonState(){
		if (btnDownload != null) {
			btnDownload.setVisibility(View.VISIBLE);
			btnDownload.setEnabled(true);
		}

		if (btnApply != null) {
			btnApply.setVisibility(View.INVISIBLE);
			btnApply.setEnabled(false);
		}		
	}

	private void btnApplyClickByResId(Button btn,TResInfo ri){
		if (null != mListener) {mListener.ApplyButtonClicked(btn,ri);}		
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until the activity exists because the worker is built from the activity
		// and its support fragment manager.
		mImageFetcher = getImageWorker();
		mImageFetcher.loadImage(downloadResInfo, mImageView);
		
		// Preview taps go to the host only when it is a View.OnClickListener on Honeycomb or
		// newer; otherwise the image gets no click handler here.
		if (View.OnClickListener.class.isInstance(getActivity()) && Utils.hasHoneycomb()) {
			  mImageView.setOnClickListener((View.OnClickListener) getActivity());
		}		
	}
	
	private DownloadImageWorker getImageWorker() {
		// The ImageWorker takes care of loading images into our ImageView children asynchronously
		if (mImageFetcher == null) {
			
			// init cache params
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity().getApplicationContext(), ImageCache.DISKCACHEDIR);
			cacheParams.setMemCacheSizePercent(0.05f); // Set memory cache to 5% of app memory
			cacheParams.diskCacheEnabled = true;
			// Decode size defaults to 320 by 320 when there is no resource; otherwise the float
			// size is truncated, e.g. width 480.9f and height 640.2f give 480 by 640.
			int width = 320;
			int height = 320;
			
			if( downloadResInfo != null ){
				height = (int)downloadResInfo.height;
				width = (int)downloadResInfo.width;
			}
			
			mImageFetcher = new DownloadImageWorker(getActivity(), width, height);
			mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
		}
		
		return mImageFetcher;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
        // With no resource nothing is saved, yet onCreate still builds a resource because the
        // bundle itself is non-null, leaving it with values such as 0, null and false.
        if( downloadResInfo != null ){
            outState.putInt( SaveInstaceString_rid , downloadResInfo.resId );
            outState.putString( SaveInstaceString_version , downloadResInfo.version );
            outState.putInt( SaveInstaceString_imageCount , downloadResInfo.imageCount );
            outState.putString( SaveInstaceString_previewUrl , downloadResInfo.previewUrl );
            outState.putInt( SaveInstaceString_imageCount , downloadResInfo.imageCount );
            outState.putString( SaveInstaceString_otherAppId , downloadResInfo.otherAppStoreId );
            outState.putBoolean( SaveInstaceString_needReviewing ,downloadResInfo.needReviewing );
            outState.putBoolean( SaveInstaceString_needSharing ,downloadResInfo.needSharing );
            outState.putFloat( SaveInstaceString_width ,downloadResInfo.width );
            outState.putFloat( SaveInstaceString_height ,downloadResInfo.height );
            if( downloadResInfo.wxdlShareInfo != null ){
                outState.putString( SaveInstaceString_wxTitle , downloadResInfo.wxdlShareInfo.title );
                outState.putString( SaveInstaceString_wxDescription , downloadResInfo.wxdlShareInfo.description );
                outState.putString( SaveInstaceString_wxWebpageUrl , downloadResInfo.wxdlShareInfo.webpageUrl );
                outState.putString( SaveInstaceString_wxThumbUrl , downloadResInfo.wxdlShareInfo.thumbUrl );
                outState.putString( SaveInstaceString_wxMessage , downloadResInfo.wxdlShareInfo.message );
            }
        }		
	}

	@Override
	public void onDestroy() {
	
		// The dialog is dismissed first so it does not outlive the fragment; pending image work is
		// cancelled and the drawable released.
		hideDialog();
		if (mImageView != null) {
			ImageWorker.cancelWork(mImageView);
			mImageView.setImageDrawable(null);
		}	
		// Unregisters only while the activity is still reachable; clearing the field makes a
		// second call skip this step.
		if (mBroadcastReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * True only when the package manager finds the package; a null name returns false without a
	 * lookup, and NameNotFoundException also gives false.
	 */
	public static boolean isInstalled(Context context,String packageName){
	       PackageInfo packageInfo = null;
	       boolean bInstalled = false;
	       if( packageName == null)
	    	   return false;
	       
	       try {
	           packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
	       } catch (PackageManager.NameNotFoundException e) {
	           packageInfo = null;
	           e.printStackTrace();
	       }
	       
	       if(packageInfo ==null){
	           bInstalled = false;
	       }else{
	           bInstalled = true;
	       }
	       return bInstalled;
	}	
	
	/**
	 * Each gate below either returns, shows a dialog, or falls through; only the final else branch
	 * downloads directly.
	 */
	public void btnDownloadClicked() {
		
		if( downloadResInfo != null )
		{
			try {
				// Looks up this app's own version name by its fixed package id; if that lookup
				// throws NameNotFoundException, the version gate is skipped and the remaining
				// gates still run.
				String clientVer = ObroRaApplication.appContext.getPackageManager().getPackageInfo("com.obrora.activity", 0).versionName;
				
				// Checked only when the resource declares a non-empty version; exceptions from the
				// comparison are swallowed, so a version that cannot be compared lets the click
				// continue.
				if ( downloadResInfo.version != null && downloadResInfo.version.length() > 0 && clientVer != null )
				{
					
					Log.v(TAG, TAG + " downloadResInfo version:"+ downloadResInfo.version );
					Log.v(TAG, TAG + " client version:"+ clientVer );
					try{
						// When the client is not new enough for the resource, a toast asks for an
						// update and the click ends.
						if (!TServiceUrls.checkVersionIsLatest(downloadResInfo.version, clientVer))
						{
			    	    	Toast.makeText(getActivity(),
			    	    			getActivity().getResources().getString(
			    	    				R.string.online_update_alert)
			    	    			, Toast.LENGTH_SHORT).show();		
							return;
						}
					}catch(Exception e){
		    	    	
					}
					
				}
				
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// Rating prompt applies only to resources needing review, while no rating is recorded
			// and Play services report SUCCESS; any other status skips to the next gate.
			if( downloadResInfo.needReviewing ){
				if( !SysConfig.isfivestarrated() ){
					int statusCode  = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ObroRaApplication.appContext);
					if( statusCode == ConnectionResult.SUCCESS ){
						try{
							Log.v(TAG, TAG + " installed google play store , reviewing");
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle( getActivity().getResources().getString(R.string.tip) );
							builder.setMessage( getActivity().getResources().getString(R.string.five_star_rate) );
							builder.setPositiveButton(
									getActivity().getResources().getString(R.string.try_it_now),
									new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int whichButton){  
											try {
												String mPackageName = getActivity().getPackageName();
												getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
														mPackageName)));
												// The rating is recorded as soon as the store page
												// opens; a general exception resets the flag, while
												// ActivityNotFoundException leaves it unchanged.
												SysConfig.givefivestarrate();
											} catch (ActivityNotFoundException anfe) {
											} catch(Exception e){
												SysConfig.resetfivestarrate();
											}
										}

									});
							builder.setNegativeButton(
									getActivity().getResources().getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {								                        		
										}
									}
							);      
							builder.create().show();
							// The shown dialog ends this click; either answer leaves the download
							// unstarted, so the user has to press download again, and a failure
							// while building the dialog also ends it.
							return;
						}
						catch(Exception e){
							return;
						}
					}							
				}
			}
			
			// The other-app gate needs a store id that is non-null, non-empty, not the literal
			// text null in any case, and not yet installed.
			if( downloadResInfo.otherAppStoreId != null
					&& !downloadResInfo.otherAppStoreId.equalsIgnoreCase("null")
					&& downloadResInfo.otherAppStoreId.length() > 0
					&& isInstalled( getActivity(), downloadResInfo.otherAppStoreId) == false){
				
				String goolgePlayStoreApk = "com.android.vending";
				String qihooMoblieSafe = "com.qihoo.appstore";
				
				Log.v(TAG, TAG + " google play stroe package name:"+ goolgePlayStoreApk );
				Log.v(TAG, TAG + " otherAppStoreId name:"+ downloadResInfo.otherAppStoreId );
				
				// The prompt appears only if one of the two store packages is installed; otherwise
				// the method logs and falls through to the sharing check and download.
				if ((goolgePlayStoreApk != null && isInstalled(getActivity(),goolgePlayStoreApk))
						|| isInstalled(getActivity(), qihooMoblieSafe))
				{
					Log.v(TAG, TAG + " installed google play store , down other App");
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle( getActivity().getResources().getString(R.string.tip) );
					builder.setMessage( getActivity().getResources().getString(R.string.down_other_app) );
					builder.setPositiveButton(
							getActivity().getResources().getString(R.string.download_now),
							new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){  
									try {
										// Opens the store page for the other app; failures to
										// launch it are ignored and the dialog simply closes.
										getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
												downloadResInfo.otherAppStoreId)));
									} catch (ActivityNotFoundException anfe) {
									} catch(Exception e){
									}
								}

							});
					builder.setNegativeButton(
							getActivity().getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {								                        		
								}
							}
					);      
					builder.create().show();
					return;
					
				}
				
				Log.v(TAG, TAG + " not installed  google play store or 360");								
			}			
			
			// 判断是否需要微信分享
	    	if(downloadResInfo != null && downloadResInfo.needSharing 
	    			&& downloadResInfo.wxdlShareInfo != null
	    			&&  (new  WeChatShareAssistant(getActivity())).isWechatInstall()) {
	    		
	    		String tipString = getResources().getString( R.string.sharing_to_unlock );
	    		
	    		// Built from the application context and kept in weChatShare because
	    		// setBitmapByUrl uses it later from another thread.
	    		weChatShare = new WeChatShareAssistant(getActivity().getApplicationContext());
	    		// The generic unlock text is replaced by the WeChat-specific text when this second
	    		// install check succeeds.
	    		if( downloadResInfo != null && downloadResInfo.wxdlShareInfo != null 
	    				&& weChatShare.isWechatInstall() ) {
	    			tipString = getResources().getString( R.string.sharing_to_wechat_to_unlock );
	    		}
	    		
	    		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    		builder.setTitle( getResources().getString(R.string.tip) );
	    		builder.setMessage(tipString);              
	    		builder.setPositiveButton(
	    				getResources().getString(R.string.sharenow),
	    				new DialogInterface.OnClickListener(){  
	    					public void onClick(DialogInterface dialog, int whichButton){  
	    						
	    						// This reference is what the broadcast receiver compares against
	    						// before starting the download.
	    						TGlobalVar.instance().resInfo = downloadResInfo;
	    						// WXEntryActivity announces a finished share only for the resource set here.
	    						AppDataManager.getInstance().shareResInfo = downloadResInfo;
			    	    		// A thumbnail URL is preferred and is fetched off the main thread
			    	    		// before sharing; without one the title is sent as a moment; with
			    	    		// neither, nothing is sent.
			    	    		if( downloadResInfo.wxdlShareInfo.thumbUrl != null && downloadResInfo.wxdlShareInfo.thumbUrl.length() != 0){
			    	    			setBitmapByUrl(downloadResInfo.wxdlShareInfo.thumbUrl);
			    	    		}
			    	    		else if( downloadResInfo.wxdlShareInfo.title != null && downloadResInfo.wxdlShareInfo.title.length() != 0){
		    	    				weChatShare.sendMoment(downloadResInfo.wxdlShareInfo.title);
		    	    			}	    						
	    						
	    					}  
	    				}); 
	    		builder.setNegativeButton(
	    				getResources().getString(R.string.cancel),
	    				new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int whichButton) {								                        		
	    					}
	    				}
	    				);      
	    		builder.create().show();
	    	}
	    	else {
	    		
	    		// Direct download: the fragment registers as delegate before the request so
	    		// downloadStarting and the later callbacks reach it.
	    		if( getComposeManager() != null && downloadResInfo != null){
		    		getComposeManager().setoperationDelegate(this);
		    		getComposeManager().downloadRes(downloadResInfo);
		    		btnDownload.setEnabled(false);
		    		mImageView.setBackgroundColor(Color.WHITE);
		    		downloadProgressBar.setVisibility(View.INVISIBLE);
	    		}
	    	}
			
		}
	}	
	
	/**
	 * Returns the manager held in TGlobalVar; callers check for null before using it.
	 */
	private TPhotoMagComposeManager getComposeManager(){
		return TGlobalVar.instance().magComposeManager() ;		
	}
	
	
	/**
	 * Only one progress dialog at a time; while one is showing, a new message is ignored.
	 */
	protected void showDialog(String message) {
		if (processDlg == null || !processDlg.isShowing()) {
			processDlg = ProgressDialog.show(getActivity(), "", message);
		}
	}

	protected void hideDialog() {
		if (processDlg != null && processDlg.isShowing()) {
			processDlg.dismiss();
			processDlg = null;
		}
	}


	/**
	 * This fragment takes no action on the update callbacks; only the download callbacks below
	 * change its state.
	 */
	@Override
	public void updateStarting(TOnlineResOperationInterface ror) {

	}
	
	@Override
	public void updateFailed(TOnlineResOperationInterface ror, int reason) {
		
	}

	@Override
	public void updateFinished(TOnlineResOperationInterface ror,
			ArrayList<Object> filtersInfo) {

	}

	@Override
	public void newResourceCount(TOnlineResOperationInterface ror, int count) {
		
	}	
	
	@Override
	public void downloadStarting(Object tinfo) {
		// The progress dialog opens when the manager reports the download has begun.
		showDialog( getActivity().getResources().getString(R.string.downloading));
	}


	@Override
	public void downloadUploadData(float progress, Object tinfo) {
		
	}

	@Override
	public void downloadFailed(int resultCode, Object tinfo) {
		Log.v(TAG, TAG + " downloadFailed");
		// On failure the dialog closes and the download button is enabled again so the user can
		// retry.
		hideDialog();
		btnDownload.setEnabled(true);
	}
	
	@Override
	public void downloadFinished(Object tinfo) {
		Log.v(TAG, TAG + " downloadFinished");
		// On success the download button is hidden and the apply button shown, the reverse of
		// resetDownloadButtonState.
		hideDialog();
		btnDownload.setVisibility( View.INVISIBLE );
		btnApply.setVisibility( View.VISIBLE );
	}
	
	/**
	 * Set to this fragment in onCreateView; read by the broadcast receiver.
	 */
	private TOnlineResOperationDelegate mDelegate;
	
	// 根据图片url获取bitmap图片
		public void setBitmapByUrl(final String thumUrl) {
			// Runs on a new thread because Android throws NetworkOnMainThreadException for network
			// I/O on the main thread; the share calls below therefore also run on this thread.
			new Thread(new Runnable(){
				@Override
				public void run() {
					HttpURLConnection conn = null;
					InputStream is = null;
					try {
						URL url = new URL(thumUrl);
						conn = (HttpURLConnection) url.openConnection();
					    // 8000 ms applies to connecting only; no read timeout is set here.
					    conn.setConnectTimeout(8000);
						conn.setRequestMethod("GET");
				        // Only HTTP 200 opens the body; any other status leaves the stream null
				        // and nothing is shared.
				        if(conn.getResponseCode() == 200) {
				            is = conn.getInputStream();
				        }
				        if(is != null) {
				        	final Bitmap bitmap = BitmapFactory.decodeStream(is);
				        	// A body that does not decode yields a null bitmap, and then nothing
				        	// is shared.
				        	if (bitmap != null) {
					        	// With a web page URL the bitmap is sent as that page's thumbnail;
					        	// otherwise a non-empty title is sent as a moment.
					        	if( downloadResInfo.wxdlShareInfo.webpageUrl != null && downloadResInfo.wxdlShareInfo.webpageUrl.length() != 0){
			        				weChatShare.sendWebPageUrlToWeChat(downloadResInfo.wxdlShareInfo, bitmap,true);
			        			}
			        			else if( downloadResInfo.wxdlShareInfo.title != null && downloadResInfo.wxdlShareInfo.title.length() != 0){
		    	    				weChatShare.sendMoment(downloadResInfo.wxdlShareInfo.title);
		    	    			}

				        	}
				        }
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Stream and connection are released on every path, including exceptions;
						// errors while closing are ignored.
						if (is != null) {
							try { is.close(); } catch (Exception e) { }
						}
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
				
			}).start();
		}
}
