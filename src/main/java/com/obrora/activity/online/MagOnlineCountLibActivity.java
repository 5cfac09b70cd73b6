/*
 * Runs a fullscreen download screen for magazine-style layouts filtered by image count. onCreate
 * reads the image count and a finish-after-apply flag, may add a banner and load an interstitial
 * ad, then places the count list fragment in the container. Fragments call back into the activity
 * for the lazily built list model, the shared compose manager and the progress indicators.
 * Choosing a list item pushes a download fragment onto the back stack. The back button and the
 * Back key both go through goBack, which pops that fragment or, when the stack is empty, cancels
 * downloads and closes the screen.
 */
package com.obrora.activity.online;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.global.TGlobalVar;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.obrora.activity.R;
import com.obrora.activity.model.TPhotoOnlineMagListModel;
import com.obrora.application.ObroRaApplication;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.model.res.TResInfo;
import com.calmedex.utility.sys.WebViewDetected;

@SuppressLint("InlinedApi")
public class MagOnlineCountLibActivity extends FragmentActivity 
       implements AdListener,MagDownloadFragment.DownloadClickEventLisener,OnlineLibFragement.listViewItemClickLisener {

	
	/**
	 * These keys are used both as launch-intent extras and as saved-state keys, so callers must
	 * use the same names to pass the count and the finish flag.
	 */
	public static final String InitalObroRaType = "initalObroRaType";
	public static final String InitalObroRaCount = "initalObroRaCount";
	public static final String InitalObroRaIsFinishActivity = "initalObroRaIsFinishActivity";
	
	private String TAG ="MainOnlineLibActivity";
	
	private AdView adView;
	private ProgressBar downloadProgressBar;
	
	private  InterstitialAd interstitial;
	private ProgressDialog processDlg;
	
	private ObroRaType  currentType = ObroRaType.RECT_LIB_SIZE_TYPE;
	/**
	 * -1 is the value used when no count extra is supplied, and it is passed unchanged into the
	 * list model.
	 */
	private int listImageCount = -1;
	private TPhotoOnlineMagListModel listModel;
	
	private boolean isFinishActvity = false;
	
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.insta_online_resource);

		downloadProgressBar = (ProgressBar)findViewById(R.id.downloadProgressBar);
		
		Button btnBack = (Button)findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                backBtnClicked(v);
            }

        });
        
		TextView topBar = (TextView)findViewById(R.id.librarytitlebar);   
		topBar.setText(R.string.Download);
		
		// Saved values are read first, but the intent block below sets both again whenever an
		// intent is present, with defaults of true for the flag and -1 for the count.
		if (savedInstanceState != null) {
			listImageCount = savedInstanceState.getInt(InitalObroRaCount);
			isFinishActvity = savedInstanceState.getBoolean(InitalObroRaIsFinishActivity);
		}
		
		if (getIntent() != null) {
			isFinishActvity = getIntent().getBooleanExtra(InitalObroRaIsFinishActivity, true);
			listImageCount = getIntent().getIntExtra(InitalObroRaCount,-1);
		}
		
		// On small layouts the banner container is hidden and no interstitial is created, so
		// interstitial stays null and displayInterstitial does nothing.
		if (ObroRaApplication.isSmallLayout(this)) {
			
			RelativeLayout banerLayout = (RelativeLayout)findViewById(R.id.bannerContainerID);
			if (banerLayout != null) {
				banerLayout.setVisibility(View.GONE);
			}
		} else {
			// Ads are created only when the WebView check passes; otherwise interstitial also
			// stays null.
			if (!WebViewDetected.isWebViewProbablyCorrupt(this)) {
				FotoAdFactory.createAdBanner(this,findViewById(android.R.id.content));
				
				interstitial = FotoAdFactory.createObroraInterstitial(this, this);
			}	
		}
		
		// The list fragment is added only when the back stack is empty, so a recreated activity
		// that still has a stacked download fragment does not replace it.
		if(getSupportFragmentManager().getBackStackEntryCount() < 1) {
			
			OnlineCountLibFragement newFragment = new OnlineCountLibFragement();
	     
			getSupportFragmentManager().beginTransaction().replace(R.id.materials_contrainer, newFragment).commit();
		}
	}
	
	public void displayInterstitial() {
		
		// The ad is shown only if it was created in onCreate and has finished loading; otherwise
		// the call returns without effect.
		if ((interstitial != null) && (interstitial.isReady())) {
			 FotoAdFactory.displayObroraInterstitial(this, interstitial);
		}	
	}
	
	
	/**
	 * The model is built on first call from listImageCount as it stands at that moment, so later
	 * changes to the count do not rebuild it.
	 */
	public TPhotoOnlineMagListModel getListModel() {
		
		if (listModel == null) {
			listModel = new TPhotoOnlineMagListModel(listImageCount);
		}
		return listModel;
	}
	
	
	@Override
	protected void onStart() {	
		super.onStart();
		// Make sure you have this line of code here.
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
	  super.onStop();
	  FlurryAgent.onEndSession(getApplicationContext());
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	}

	
	protected void onDestroy() {
		if (adView != null) {
			adView.stopLoading();
			adView = null;
		}
		super.onDestroy();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// Saving both values under the intent keys lets onCreate read them back with the same
		// names.
		outState.putInt(InitalObroRaCount, listImageCount);
		outState.putBoolean(InitalObroRaIsFinishActivity,isFinishActvity);
	}

	
	public void backBtnClicked(View view){
        goBack();
    }
	
	/**
	 * With at least one entry, the top back-stack entry is popped inclusively, which returns from
	 * the download fragment to the list. With none, downloads are cancelled and the activity
	 * finishes with a slide-right animation.
	 */
	public void goBack() {

		FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
           
        	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();           
            fm.popBackStack(fm.getBackStackEntryAt(fm.getBackStackEntryCount()-1).getId(), android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.commitAllowingStateLoss();
            
        } else {
        	
        	// listModel is null if no fragment ever called getListModel, so in that case there is
        	// no download work to cancel.
        	if (listModel != null) {
        		listModel.cancelMagDownloadWork();
        	}
        	
        	finish();
        	overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        	
        	System.gc();
        }
	}
	
	
	
	/**
	 * Each call returns the manager held by the global singleton, so state it holds is shared
	 * beyond this screen.
	 */
	public TPhotoMagComposeManager getComposeManager(){
        return TGlobalVar.instance().magComposeManager();
    }
	
	protected void showDownloadDialog() {
		
		if (downloadProgressBar != null) {
			downloadProgressBar.setVisibility(View.VISIBLE);
		}
	}
	 
	protected void hideDownloadDialog() {
	 
		if (downloadProgressBar != null) {
			downloadProgressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	 
	protected void showDialog(String text){
	        // A new dialog is made only when none is showing; hideDialog clears the field so the
	        // next call builds a fresh one.
	        if(processDlg == null || !processDlg.isShowing()){
	        	processDlg = ProgressDialog.show(this,"", text);
	        }
	 }
	 
	 
	 protected void hideDialog(){
	        if(processDlg != null){
	        	processDlg.dismiss();
	        	processDlg = null;
	        }
	 }
	
	 
	 
	public ObroRaType getCurrentObroRaType() {
		return currentType;
	}
	
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		 boolean returnValue;
	     // Only the first Back press is handled here, returning true so the default Back handling
	     // does not also finish the activity; repeats and other keys go to the superclass.
	     if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	                
	    	//try to go back, if no item in fragment stack,default behavior.
	        goBack();
	            returnValue = true; 
	     }
	     else {
	            returnValue = super.onKeyDown(keyCode, event);
	     }
	        
	     return returnValue;
	         
	  }	

	 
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
	 public void onReceiveAd(Ad ad) {

	 }


	@Override
	public void ApplyButtonClicked(Button clickButton, TResInfo info) {

		// When launched with the finish flag set, which defaults to true, applying an item closes
		// this screen; otherwise the user stays on the download fragment.
		if (isFinishActvity) {
			finish();
		}
	}


	@Override
	public void listViewItemClicked(View view, TResInfo info) {

		FragmentManager fm = getSupportFragmentManager();  
 
	 	FragmentTransaction ft =    fm.beginTransaction();
	 	
	 	// The cast requires list items to be TPhotoComposeInfo; any other TResInfo would throw
	 	// ClassCastException here.
	 	MagDownloadFragment frag = MagDownloadFragment.newInstance((TPhotoComposeInfo)info);
	 	
	 	// The first pair animates the push and the second pair plays when goBack pops this
	 	// fragment.
	 	ft.setCustomAnimations(
	   	 		R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit,
				R.anim.fragment_slide_right_enter,
				R.anim.fragment_slide_right_exit);
	 	
	    ft.replace(R.id.materials_contrainer,frag);
	 	
	    // Adding to the back stack is what lets goBack and the Back key return to the list instead
	    // of finishing.
	    ft.addToBackStack(null);
	 	ft.commitAllowingStateLoss();
		
	}

}
