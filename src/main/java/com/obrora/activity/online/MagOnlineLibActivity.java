/*
 * Runs a fullscreen download screen for magazine-style layouts, titled from an optional
 * "Description" extra. Like the count variant, it may add a banner and load an interstitial ad,
 * places the list fragment in the container, and routes the back button and Back key through
 * goBack. Tapping a list item opens the photo selector at once when the compose manager already
 * has that resource id; otherwise it pushes a download fragment. Applying from that fragment opens
 * the selector and finishes this activity. Fragments read list entries through getTypeInfos and
 * can open the management screen through goManage.
 */
package com.obrora.activity.online;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.ResourceOnlineLibrary.compose.manage.ManageOnlineLibActivity;
import com.calmedex.model.res.TResInfo;
import com.calmedex.utility.sys.WebViewDetected;

import java.util.List;

@SuppressLint("InlinedApi")
public class MagOnlineLibActivity extends FragmentActivity 
       implements AdListener,MagDownloadFragment.DownloadClickEventLisener,OnlineLibFragement.listViewItemClickLisener {

	public static final String InitalObroRaType = "initalObroRaType";
	public static final String InitalObroRaCount = "initalObroRaCount";
	public static final String InitalObroRaIsFinishActivity = "initalObroRaIsFinishActivity";
	
	private String TAG ="MainOnlineLibActivity";
	
	private AdView adView;
	private ProgressBar downloadProgressBar;
	
	private  InterstitialAd interstitial;
	
	private ObroRaType  currentType = ObroRaType.RECT_LIB_SIZE_TYPE;
	
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.insta_magonline_resource);

		downloadProgressBar = (ProgressBar)findViewById(R.id.downloadProgressBar);
		
		Button btnBack = (Button)findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                backBtnClicked(v);
            }

        });
        
		TextView topBar = (TextView)findViewById(R.id.librarytitlebar);   
		topBar.setText(R.string.Download);
		
		// The default title set above is replaced only when the extra is present.
		String titleName = getIntent().getStringExtra("Description");
		if (titleName != null) {
			topBar.setText(titleName);
		}
		
		// On small layouts the banner container is hidden and no interstitial is created, so
		// displayInterstitial stays a no-op.
		if (ObroRaApplication.isSmallLayout(this)) {
			
			RelativeLayout banerLayout = (RelativeLayout)findViewById(R.id.bannerContainerID);
			if (banerLayout != null) {
				banerLayout.setVisibility(View.GONE);
			}
		} else {
			if (!WebViewDetected.isWebViewProbablyCorrupt(this)) {
				FotoAdFactory.createAdBanner(this,findViewById(android.R.id.content));
				
				interstitial = FotoAdFactory.createObroraInterstitial(this, this);
			}	
		}
		
		// The list fragment is added only when the back stack is empty, so a restored download
		// fragment is not replaced.
		if(getSupportFragmentManager().getBackStackEntryCount() < 1) {
			
			OnlineLibFragement newFragment = new OnlineLibFragement();
	     
			getSupportFragmentManager().beginTransaction().replace(R.id.materials_contrainer, newFragment).commit();
		}
	}
	
	/**
	 * The list is fetched from the application object on each call rather than kept in this
	 * activity.
	 */
	public List<TPhotoComposeInfo> getTypeInfos(){
		
	    ObroRaApplication myApplication = (ObroRaApplication)getApplication();
		List<TPhotoComposeInfo> infos = myApplication.getShareInfos();
	    
		return infos;
	}
	
	
	public void displayInterstitial() {
		
		// The ad is shown only if it was created and has finished loading.
		if ((interstitial != null) && (interstitial.isReady())) {
			 FotoAdFactory.displayObroraInterstitial(this, interstitial);
		}	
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
		
		// No count or flag is kept here, so there is nothing extra to restore in onCreate.
		super.onSaveInstanceState(outState);
	}

	
	public void backBtnClicked(View view){
        goBack();
    }
	
	/**
	 * With a stacked fragment, the top entry is popped inclusively, returning to the list.
	 * Otherwise the activity finishes with a slide-right animation.
	 */
	public void goBack() {

		FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
           
        	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();           
            fm.popBackStack(fm.getBackStackEntryAt(fm.getBackStackEntryCount()-1).getId(), android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.commitAllowingStateLoss();
            
        } else {
        	
        	finish();
        	overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        	
        	System.gc();
        }
	}
	
	
	/**
	 * The management screen opens with an enter animation and no exit animation, and this activity
	 * stays underneath it.
	 */
	public void goManage() {
		
		Intent intent = new Intent(this, ManageOnlineLibActivity.class);  
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open_enter,0);
	}
	
	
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
	
	
	public ObroRaType getCurrentObroRaType() {
		return currentType;
	}
	
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		 boolean returnValue = false;
	     // Only the first Back press is handled and reported as consumed; repeats and other keys
	     // use the default handling.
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
		
		// Only TPhotoComposeInfo entries are handled; for example, an entry with resId 12 and
		// imageCount 4 starts the selector with SelectedComposeInfoResId=12 and
		// SelectedComposeInfoImageCount=4.
		if ((info != null) &&  (info instanceof TPhotoComposeInfo)){
			
			int resId = ((TPhotoComposeInfo)info).resId;;
			int imgCount = ((TPhotoComposeInfo)info).imageCount;
	 	
			if (getComposeManager() != null) {
						
				// If the manager does not yet hold the resource, nothing happens and the user
				// stays on the download fragment.
				if (getComposeManager().isExistedByResId(resId)) {
						
					Intent intent = new Intent(this,InstaPhotoSelectorActivity.class);
					intent.putExtra("SelectedComposeInfoResId", resId);
					intent.putExtra("SelectedComposeInfoImageCount", imgCount); 	
					startActivity(intent);
					// Finishing here means Back from the selector skips this download screen.
					finish();
				}
			}
		}
	}

	
	@Override
	public void listViewItemClicked(View view, TResInfo info) {
		
		 // The choice depends on whether the resource is already stored: stored items open the
		 // selector, others open a download fragment.
		 if (getComposeManager().isExistedByResId(info.resId)) {
			 
			    if ((info != null) &&  (info instanceof TPhotoComposeInfo)){
						
					int resId = ((TPhotoComposeInfo)info).resId;;
					int imgCount = ((TPhotoComposeInfo)info).imageCount;
			 	
					// Unlike ApplyButtonClicked, this path does not finish, so Back from the
					// selector returns to the list.
					Intent intent = new Intent(this,InstaPhotoSelectorActivity.class);
					intent.putExtra("SelectedComposeInfoResId", resId);
					intent.putExtra("SelectedComposeInfoImageCount", imgCount); 	
					startActivity(intent);

			 }
		 } 
		 else {
			 	
			 	FragmentManager fm = getSupportFragmentManager();
			 	FragmentTransaction ft = fm.beginTransaction();
			 	// The cast requires the item to be a TPhotoComposeInfo; any other TResInfo would
			 	// throw ClassCastException.
			 	MagDownloadFragment frag = MagDownloadFragment.newInstance((TPhotoComposeInfo)info);
			 	ft.setCustomAnimations(
			   	 		R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_left_exit,
						R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_right_exit);
			 	
			    ft.replace(R.id.materials_contrainer,frag);
			 	
			    // Adding to the back stack lets goBack and the Back key pop the download fragment
			    // and return to the list.
			    ft.addToBackStack(null);
			 	ft.commitAllowingStateLoss();
		 }
	}
	
}
