/*
 * Shows an album template as a page-curl book with background music, lets the user swap photos
 * into editable pages and rename the title, then saves the pages to a per-run cache folder and
 * shares them. The curl view gets each page from AlbumBitmapProvider and reports page turns to
 * PageChangeObserver, which updates pageIndex and composeInfo and switches the edit controls.
 * Composed photos arrive as broadcasts and are kept in composedImages under the keys image0,
 * image1 and so on, the same keys the provider and saveAlbumData read. Saving on the last page
 * runs saveAlbumData on a worker thread. Picking a channel in the share sheet either shares links
 * already stored or zips the folder, uploads it, and shares the links the server returns.
 */
package com.obrora.ablum.albumpage;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.brinedor.ad.StaticFlurryEvent;
import com.obrora.ablum.TAblumManager;
import com.obrora.ablum.activity.AlbumsPhotoSelectorActivity;
import com.obrora.ablum.model.AblumResourceType;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AblumInfo;
import unnamed.AblumPhotoInfo;
import unnamed.ActionSheetDialog;
import unnamed.BackgroundMusicManager;
import unnamed.BitmapLoader;
import unnamed.ButtonBackgroundDrawable;
import unnamed.DensityUtil;
import unnamed.FilterSelectionStore;
import com.calmedex.utility.image.ImageKeeper;
import unnamed.PageTracker;
import unnamed.PermissionUtil;
import unnamed.ZipUtils;
import unnamed.AppDataManager;
import unnamed.WechatSender;

public class TAlbumPageActivity extends FullscreenActivity {
	//photo composer layout
	private FrameLayout composeContainer;
	/**
	 * Pages come from AlbumBitmapProvider, and page turns reach pageIndex and composeInfo through
	 * PageChangeObserver.
	 */
	private TAlbumPageView curlView;
	
	private FrameLayout actionBarLayout;
	private Button musicButton;
	private Button editButton;
    private TextView editLabel;
	
	/**
	 * Looked up from the id in the launch intent. Many methods use it without a null check, so the
	 * screen relies on that id resolving to a template.
	 */
	private AblumInfo albumInfo;
	/**
	 * Set by PageChangeObserver on editable pages. openPhotoSelector and the permission callback
	 * read its resId and imageCount.
	 */
	private TPhotoComposeInfo composeInfo; //current photo compose info

	/**
	 * Zero-based page the curl view shows. The save button compares it with getPageCount() - 1 to
	 * choose between turning the page and saving.
	 */
	private int pageIndex = 0;
	/**
	 * Decimal text of the absolute value of a random long, chosen once in onCreate. Every file
	 * path this screen builds sits under the album cache dir in this folder.
	 */
	private String  albumFolder; //unique folder name to save photos generated for this album
	private BroadcastReceiver shareReceiver=null;		
	/**
	 * Maps "image" plus the zero-based compose slot (not the page number) to a JPEG path. The
	 * compose broadcast fills it, and saveAlbumData fills the slots the user never edited.
	 */
	private Map<String,String> composedImages = new HashMap<String,String>();
	private boolean composeFinished=false;
	
	private FrameLayout cancelButtonLayout;
	private FrameLayout saveButtonLayout;
	private TextView saveLabel;
	/**
	 * At most one dialog at a time; showProgress returns early while one is showing.
	 */
	private ProgressDialog progressDialog;
	Bundle savedState=null;
	
	private View titleMask;
	private View photoMask;
	
	//text editor
	private EditText textEditor;
	private RelativeLayout textEditorBar;
	
	/**
	 * Built by showShareSheet and set back to null on any selection or cancel, so the next call
	 * builds a fresh one.
	 */
	private ActionSheetDialog shareSheet;
	/**
	 * Created on first use by getWeChatHelper.
	 */
	private WechatSender weChatHelper;
	/**
	 * Passed to registerCallback so the share dialog's result reaches facebookCallback.
	 */
	private CallbackManager callbackManager;	
	private ShareDialog shareDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		savedState = savedInstanceState;
		
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		// requestWindowFeature has to run before setContentView, because window features cannot be
		// requested once content is added.
		setContentView(R.layout.album_page_curl_view);
		
		// A missing extra gives id 0, and whatever TAblumManager returns for that id becomes
		// albumInfo.
		Intent intent = this.getIntent();
		if (intent != null) {
			int albumInfoId = intent.getIntExtra("SelectedTAblumInfoId", 0);
			albumInfo = TAblumManager.instance().getTAblumInfoById(albumInfoId);
		}
		
		int startAt=0;
		
		// When the platform hands back a retained object it must be an Integer or this cast
		// throws; with no retained object the book opens at page 0.
		if (getLastNonConfigurationInstance() != null) {
		    startAt = (Integer)getLastNonConfigurationInstance();
		}
				
		composeContainer =(FrameLayout) findViewById(R.id.composeFrameLayout);
		// Sizes the compose container from the screen metrics; adjustComposeLayout shows how the
		// width and height are derived.
		adjustComposeLayout();
		
		curlView = (TAlbumPageView) findViewById(R.id.curl);
		// For a slot that has a file in composedImages, the provider serves the user's photo
		// instead of the template page.
		curlView.setBitmapProvider(new AlbumBitmapProvider(albumInfo));
		curlView.setSizeChangedObserver(new SizeChangeObserver());
		curlView.setPageChangedObserver(new PageChangeObserver());
		curlView.setCurrentIndex(startAt);
		curlView.setBackgroundColor(0xfff4f4f4);
		curlView.setEnableTouchPressure(true);
		curlView.set2PagesLandscape(false);
		
		albumFolder =""+ Math.abs((new Random().nextLong())); 
		
		cancelButtonLayout =(FrameLayout) findViewById(com.brinedor.inapppay.R.id.btn_cancel );
		saveButtonLayout =(FrameLayout) findViewById(R.id.btn_save );
		
		saveLabel =(TextView)findViewById(R.id.txtSave);
		// Starts as next page; updateEditControls switches it to save on the last page.
		saveLabel.setText(R.string.next_page);
		
		titleMask = findViewById(R.id.title_mask);
		// The two tip overlays are shown once by showTitleMaskTip and showPhotoMaskTip and hidden
		// again by tapping them.
		titleMask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				titleMask.setVisibility(View.INVISIBLE);
			}
		});

		photoMask = findViewById(R.id.photo_mask);
		photoMask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoMask.setVisibility(View.INVISIBLE);
			}
		});

		cancelButtonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Music is stopped before finishing, and onDestroy stops it again.
				BackgroundMusicManager.getInstance(getApplicationContext()).stop();
				
				finish();
			}
		});
		
		saveButtonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap within clickIntervalMs (300 ms) of the last accepted tap is ignored.
				// Example: after a tap accepted at t=1000, a tap at t=1250 returns here and one at
				// t=1301 goes through.
				if(lastClickTime!=-1 && System.currentTimeMillis()<=(lastClickTime+clickIntervalMs))
				{
					return;
				}
				lastClickTime=System.currentTimeMillis();
				
				// Every page but the last just turns forward. With 7 pages, pageIndex 0 to 5 call
				// goNext and pageIndex 6 saves.
				if( pageIndex < albumInfo.getPageCount() - 1 )
				{
					 curlView.goNext();
				}
				else
				{
					showProgress(getString(R.string.Saving) + "...");

					// saveAlbumData writes bitmaps and files, so it runs off the UI thread. The
					// dialog is dismissed and the share sheet shown on the UI thread only after
					// saveAlbumData returns.
					new Thread(new Runnable() {
						public void run() {
							saveAlbumData();

							runOnUiThread(new Runnable() {
								public void run() {
									dismissProgress();

									// Logs an analytics event named by the app-wide saveSource
									// value.
									StaticFlurryEvent.logEvent(AppDataManager.getInstance().saveSource);
									
									showShareSheet();
								}
							});
						}
					}).start();

				}
			}
		});
		
		actionBarLayout = (FrameLayout) findViewById(R.id.actionBarLayout);
		
		musicButton = (Button) findViewById(R.id.btnMusic);
		musicButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMusic(v); 
			}
		});
		
		editButton = (Button) findViewById(R.id.btnEdit);
		// Stays hidden until PageChangeObserver reports an editable page.
		editButton.setVisibility(View.INVISIBLE);
		
		ButtonBackgroundDrawable buttonImg = new ButtonBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_album_edit));
		editButton.setBackgroundDrawable(buttonImg);
		
		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotoSelector(v);
			}
		});
		
		editLabel = (TextView) findViewById(R.id.lblEdit);
		if (albumInfo!=null)
		{
			// In the Chinese locale the Chinese name replaces the default one. The label text
			// later becomes the saved album name and the share title.
			editLabel.setText(albumInfo.getName());

			if (DensityUtil.isSimplifiedChinese()) {
				editLabel.setText(albumInfo.getNameCn());
			}

			if (albumInfo.hasCover()) {//有封面图的模版初始状态一定是不可点击，默认展示text
				editButton.setVisibility(View.INVISIBLE);
				editLabel.setVisibility(View.VISIBLE);
			}
		}
		
		// Any touch opens the editor bar with the current title and shows the keyboard. Returning
		// false leaves the event unconsumed.
		editLabel.setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	textEditorBar.setVisibility(View.VISIBLE);
		    	textEditor.setText(editLabel.getText().toString());
		    	showSoftKeyboard(textEditor);
		        return false;
		    }
		});
		
		// The touch listener above uses these two views. It only runs on a later touch, after they
		// are assigned here.
		textEditorBar = (RelativeLayout) findViewById(R.id.textEditorBar);
		textEditor = (EditText )findViewById(R.id.textEditor);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		Button modifyButton = (Button )findViewById(R.id.textModifyButton);
		modifyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is the only place the title is kept, so the edit is committed there
				// before the keyboard and bar close.
				editLabel.setText(textEditor.getText().toString());
				hideSoftKeyborad(textEditor);
				textEditor.clearFocus();
				textEditorBar.setVisibility(View.INVISIBLE);
			}
		});
		
		// Starts looping the template's background music.
		loadAlbumCover();
		
		shareReceiver = new BroadcastReceiver (){			
			@Override
			public void onReceive(Context context, Intent intent) {
	
				String action = intent.getAction();
				
				Log.v("TAlbumPageActivity", "TAlbumPageActivityBroadcastReceiver on receiver" );
				// Only compose results whose path resolves inside this album's folder are
				// recorded. An intent without an index defaults to 0 and so writes over slot
				// image0.
				if(action!=null && action.equalsIgnoreCase("AlbumsComposeFinished") ) 
				{
					if(intent.getStringExtra("AlbumsComposeBitmap")!=null && isInAlbumDir(intent.getStringExtra("AlbumsComposeBitmap")))
					{
						String composeImage = intent.getStringExtra("AlbumsComposeBitmap");
						int composeIndex = intent.getIntExtra("AlbumsComposeIndex", 0);
						
						String composeKey="image"+composeIndex;
						composedImages.put(composeKey, composeImage);
						
						composeFinished=true;
					}
				}
			}			
		};
		// Registered here and unregistered in onDestroy, so the receiver keeps listening while the
		// photo selector is in front.
		registerComposeReceiver();


		// The callback manager and share dialog exist for the whole activity; shareToFacebook only
		// calls show on them.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, facebookCallback);
	}

	/**
	 * Returns the factor that shrinks the 320x480 design frame so that it plus a 150 dp bar fits
	 * the screen height, or 1 when both already fit. The base scale comes from the width, or from
	 * the height when the screen is wider than 2:3. Example: 1080x1920 has a ratio of 0.5625,
	 * below 0.667, so the base is 1080/320 = 3.375 and the frame is 480*3.375 = 1620 px; with a
	 * 450 px bar, 1620+450 > 1920 and the factor is (1920-450)/1620 ≈ 0.907.
	 */
	private float computeModifyScale() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		float scale = 1;

		float realWitdh = dm.widthPixels;
		float realHeight = DensityUtil.dip2px(this, 150.0F);

		float imageWidth = 320;
		float imageHeight = 480;

		float aspectRatio = (float) dm.widthPixels / (float) dm.heightPixels;

		float minAspectRatio = imageWidth / imageHeight;

		scale = realWitdh / imageWidth;

		// With a height-based base the frame is exactly the screen height, so any bar taller than
		// zero takes the shrink branch, giving a factor of (height - bar) / height.
		if (aspectRatio > minAspectRatio) {
			Log.v("TAlbumPageActivity", "Using height as scale referance");

			scale = dm.heightPixels / imageHeight;
		}

		if (imageHeight*scale+realHeight > dm.heightPixels) {
			scale = (dm.heightPixels-realHeight)/(imageHeight*scale);
		}
		else
		{
			scale = 1;
		}

		Log.v("TAlbumPageActivity", "TAlbumPageActivity ModifyScale :" + scale);

		return scale;
	}

    /**
     * Sizes composeContainer to the scaled design frame. In the 1080x1920 example with factor
     * 0.907 it becomes about 980 wide and 480*3.375*0.907 ≈ 1470 tall, leaving the 450 px bar
     * free. In the height-based case the width is 320 times the scaled factor and the height is
     * the screen height times the factor. The cast needs FrameLayout.LayoutParams on the
     * container.
     */
    private void adjustComposeLayout()
    {
		if (composeContainer!=null)
		{
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			
			boolean isSacleReferance2Height=false;
	    	float realWitdh = dm.widthPixels;
	    	float realHeight = dm.heightPixels;
	    	
	    	float imageWidth = 320;
	    	float imageHeight = 480;
	    	
	    	float aspectRatio = (float)dm.widthPixels/(float)dm.heightPixels ;
	    	
	    	float modifyScale = computeModifyScale();
	    	
	    	float scale;
	    	scale = realWitdh/imageWidth*modifyScale;

	    	float minAspectRatio = imageWidth/imageHeight;
	    	if (aspectRatio > minAspectRatio)
	    	{
	    		Log.v("TAlbumPageActivity", "Using height as scale referance");
	    		isSacleReferance2Height = true;
	    		scale = dm.heightPixels/imageHeight*modifyScale;
	    	}
	    	
			
			FrameLayout.LayoutParams contrainerLayout = (FrameLayout.LayoutParams) composeContainer.getLayoutParams();					
			contrainerLayout.width = (int)(realWitdh*modifyScale);
			contrainerLayout.height = (int)(imageHeight*scale);
			
			if (isSacleReferance2Height)
			{
				contrainerLayout.width = (int)(imageWidth*scale);
				contrainerLayout.height = (int)(realHeight*modifyScale);
			}
			composeContainer.setLayoutParams(contrainerLayout);
		}
    }
    
	@Override
	protected void onDestroy(){
		
		BackgroundMusicManager.getInstance(getApplicationContext()).stop();//stop playing music when destroyed
		// Pairs with registerComposeReceiver in onCreate; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(shareReceiver);
		super.onDestroy();
	}
	
    protected void registerComposeReceiver( )
    {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("AlbumsComposeFinished");
	    registerReceiver(shareReceiver, filter);
	    
    }
	
	/**
	 * When permission 102 is not granted yet, checkStoragePermission returns false. The selector is then
	 * launched from onRequestPermissionsResult. composeInfo is set only on editable pages, which
	 * are the only pages that show the edit button.
	 */
	private void openPhotoSelector(View	view) {
		if (!PermissionUtil.Checker.checkStoragePermission(this, 102)) {
			return;
		}

		Intent intent = new Intent(this, AlbumsPhotoSelectorActivity.class);
		// These four extras must stay identical to the ones built in onRequestPermissionsResult.
		intent.putExtra("SelectedAblumInfoId",  this.albumInfo.getId());
		intent.putExtra("SelectedComposeInfoResId", this.composeInfo.resId);
		intent.putExtra("SelectedComposeInfoImageCount", this.composeInfo.imageCount);
		intent.putExtra("SelectedAblumFolder", this.albumFolder);

		this.startActivity(intent);
		 overridePendingTransition(R.anim.push_up_in,com.brinedor.inapppay.R.anim.hold);
	}
	
	/**
	 * Network templates read the music from the cache dir under <folderName>/<musicName>, and
	 * bundled ones from an asset path. The network path is built by concatenation and is never
	 * null, so the null check only matters for the asset branch.
	 */
	private void loadAlbumCover() {		
		if (albumInfo!=null)
		{
			boolean isAsset = false;
			String musicPath;
			if (albumInfo.resourceType == AblumResourceType.NETWORK) {
				musicPath = TAblumManager.instance().getAblumCacheDir() + "/" + albumInfo.folderName + "/" + albumInfo.getMusicName();
			} else {
				musicPath = albumInfo.getMusicAssetPath();
				isAsset = true;
			}

			if (musicPath != null) {
				BackgroundMusicManager.getInstance(getApplicationContext()).play(musicPath, true, isAsset);
			}
		}
	}

	/**
	 * The selected state means muted. Selecting pauses playback if it is playing, and deselecting
	 * resumes. musicPlaying mirrors the selected state so that onResume keeps a muted book silent.
	 */
	private void toggleMusic(View v)
	{
		musicButton.setSelected(!musicButton.isSelected());
		
		if(musicButton.isSelected())
		{
			if (BackgroundMusicManager.getInstance(getApplicationContext()).isPlaying()) {
				BackgroundMusicManager.getInstance(getApplicationContext()).pause();
			}
			musicPlaying=true;
		}
		else
		{
			BackgroundMusicManager.getInstance(getApplicationContext()).resume();
			musicPlaying=false;
		}
		
	}
	
	/**
	 * True while the music button is selected. onResume skips resuming playback in that case.
	 */
	private boolean musicPlaying=false;
	/**
	 * -1 means no tap has been accepted yet, so the first tap is never debounced.
	 */
	private long lastClickTime=-1;
	private long clickIntervalMs=300;
	@Override
	public void onPause() {
		super.onPause();
		curlView.onPause();
		BackgroundMusicManager.getInstance(getApplicationContext()).pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		curlView.onResume();
		curlView.setBackgroundColor(0xfff4f4f4);

		showTitleMaskTip();
		if(!musicPlaying)
		{
			BackgroundMusicManager.getInstance(getApplicationContext()).resume();
		}
	}

	/**
	 * The flag is stored before the mask appears, so the tip shows only on the first visit, even
	 * if the user never taps it; after that, calls do nothing.
	 */
	private void showTitleMaskTip() {
		if (!FilterSelectionStore.getBoolean(getApplicationContext(),
				"TAlbumPageActivity", "changetitletip")) {
			FilterSelectionStore.putBoolean(getApplicationContext(),
					"TAlbumPageActivity", "changetitletip", true);
			titleMask.setVisibility(View.VISIBLE);
		}
	}

	private void showPhotoMaskTip() {
		if (!FilterSelectionStore.getBoolean(getApplicationContext(),
				"TAlbumPageActivity", "changePhototip")) {
			FilterSelectionStore.putBoolean(getApplicationContext(),
					"TAlbumPageActivity", "changePhototip", true);
			photoMask.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts to the UI thread, so callers on any thread can use it. On an editable page the photo
	 * button replaces the title label and the photo tip may appear once; on other pages the label
	 * shows. The save label reads save only on the last page, for example page 6 of 7.
	 */
	public void updateEditControls(final Boolean isPickerEnabled) {
		
		runOnUiThread(new Runnable(){
			@Override
			public void run() {

				if (isPickerEnabled) {
					
					showPhotoMaskTip();
					
					editButton.setVisibility(View.VISIBLE);
					editLabel.setVisibility(View.INVISIBLE);
				} else {
					editButton.setVisibility(View.INVISIBLE);
					editLabel.setVisibility(View.VISIBLE);
				}
				
				if (pageIndex==albumInfo.getPageCount()-1)
				{
					saveLabel.setText(R.string.save);	
				}
				else
				{
					saveLabel.setText(R.string.next_page);					
				}
			}
		});
	}	
	
	/**
	 * Writes the bitmap as a JPEG at quality 90 into the album folder and returns the absolute
	 * path even when the write failed. Names are zero-padded by hand: 3 gives 003.jpg, 12 gives
	 * 012.jpg and 123 gives 0123.jpg.
	 */
	public String saveBitmapToFile(Bitmap bitmap,String albumFolder,int imageIndex) { 				
		String albumDataPath = getOrCreateAlbumDir(albumFolder);
		
		String photoPath=""; 
		if (imageIndex<10)
		{
			photoPath="00"+(imageIndex)+".jpg"; 
		}
		else
		{
			photoPath="0"+(imageIndex)+".jpg"; 
		}
		
		File iconFile = new File(albumDataPath, photoPath);
		try {
			FileOutputStream out = new FileOutputStream(iconFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);			
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}
		return iconFile.getAbsolutePath();
	}
	
	/**
	 * Both paths are made canonical, which resolves .. segments and links, and only paths strictly
	 * below the album folder pass. Appending the separator rejects sibling folders with the same
	 * prefix: base /cache/42 rejects /cache/421/x.jpg. Any IOException counts as outside.
	 */
	private boolean isInAlbumDir(String path) {
		try {
			String base = new File(getOrCreateAlbumDir(albumFolder)).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns <cache dir>/<albumFolder>, creating it and any parents when absent. The mkdirs
	 * result is ignored, so the path comes back even if creation failed.
	 */
	public String getOrCreateAlbumDir(String albumFolder) {
		String albumDataPath = TAblumManager.instance().getAblumCacheDir() + "/" + albumFolder;
		File dirFile = new File(albumDataPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return albumDataPath;
	}

	/**
	 * Returns the label text. A localized heading is added in front when the text, ignoring case,
	 * matches the template's default or Chinese name or is empty. Example: a template named Travel
	 * left unchanged gives "My MusicBook: Travel", while a renamed "Beach Days" stays as typed.
	 */
	public String getShareTitle()
	{
		String shareTitle = editLabel.getText().toString();
		
		String mymagTitle="My MusicBook: ";
		if (DensityUtil.isSimplifiedChinese()) {
			mymagTitle="我的相册：";
		}
		
		if( shareTitle.equalsIgnoreCase(albumInfo.getName()) || shareTitle.equalsIgnoreCase("") || shareTitle.equalsIgnoreCase(albumInfo.getNameCn()))
		{
			shareTitle = mymagTitle+editLabel.getText().toString();
		}				
		return shareTitle;
	}
	
	/**
	 * Runs on a worker thread from the save button. For each compose slot without a photo it saves
	 * the template page as a JPEG. With a cover the page is one ahead of the slot, so slot 0 comes
	 * from page 1 and is written as 000.jpg. Only on the first save does it build the album
	 * record, list the folder, write conf.json and register the record; later saves reuse
	 * musicBookInfo and only fill missing slots.
	 */
	public void saveAlbumData() {
		//save all photos,template images and music-info
		for (int i = 0; i < albumInfo.getComposeCount(); i++) {
			String imageKey = "image"+i;
			String imagePath = composedImages.get(imageKey);
			if (imagePath==null)
			{
				int index = i;
				if (albumInfo.hasCover())
				{
					index++;
				}

				Bitmap bitmap = albumInfo.getPageBitmap(index);
				String f = saveBitmapToFile( bitmap,albumFolder,i);
				composedImages.put(imageKey,f);
				// Each page bitmap is recycled once written, since its file path now stands in for
				// it.
				if (bitmap!=null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}
			}
		}

		if (musicBookInfo==null)
		{
			musicBookInfo = new AblumPhotoInfo();
			musicBookInfo.setType(albumInfo.getType());
			musicBookInfo.setId(TAblumManager.instance().getNextMyAblumId());
			musicBookInfo.setName(editLabel.getText().toString());
			musicBookInfo.setAlbumInfo(albumInfo);
			musicBookInfo.setFolderPath(getOrCreateAlbumDir(albumFolder)); 
			musicBookInfo.setCreateDate(new Date());
			
			//add the file names of the album folder
			String directoryPath = getOrCreateAlbumDir(albumFolder);
			File album = new File(directoryPath);
			// The listing is taken before writeConfigJson runs, so on the first save conf.json is
			// not among the image names. File.list returns null if the folder cannot be read.
			String[] filenames = album.list();
			ArrayList<String> imageNames = new ArrayList<String>();
			
			for(int i=0;i<filenames.length;i++){
				String eachFile = filenames[i];
				imageNames.add(eachFile);
			}
			
			musicBookInfo.setImageNames(imageNames);
			
			writeConfigJson(musicBookInfo);
			
			TAblumManager.instance().saveNewMyAblumInfo(musicBookInfo);	
		}
	}
	
	//write the album config json before zipping, parsed by the upload server
	public void writeConfigJson(AblumPhotoInfo musicBookInfo){
		// Writes the keys images, music, ablumid, ablumname and sharetitle; the last two both hold
		// the record's name. The file is written only while conf.json is absent, so a later call
		// keeps the first content. Any JSON or I/O failure is swallowed and leaves no config.
		try{
			JSONObject imagDictObjects = new JSONObject();
			imagDictObjects.put("images", new JSONArray(musicBookInfo.getImageNames()));
			imagDictObjects.put("music", musicBookInfo.getAlbumInfo().getMusicName());
			imagDictObjects.put("ablumid", musicBookInfo.getAlbumInfo().getId());
			imagDictObjects.put("ablumname", musicBookInfo.getName());
			imagDictObjects.put("sharetitle", musicBookInfo.getName());
			
			String strConfig = imagDictObjects.toString();
			
			String directoryPath = getOrCreateAlbumDir(this.albumFolder);
			String strfilePath = directoryPath+ "/conf.json";
			File fileconfig = new File(strfilePath);
			try{
				if (!fileconfig.exists()) {
					FileOutputStream fileOut = new FileOutputStream(strfilePath);
					byte[] bytes = strConfig.getBytes();
					fileOut.write(bytes);
					fileOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}catch(Exception e){
		}
		return;
	}
	
	/**
	 * The zip is written next to the album folder as "<albumFolder>.zip". handleUploadResult
	 * deletes it through getDirPath()+".zip", which is the same file. If the folder is missing,
	 * the returned path points to a file that was never created.
	 */
	public String zipAlbum()
	{
		String musicBookDir = TAblumManager.instance().getAblumCacheDir();
		String zipFileName = albumFolder+".zip";
		File zipFile = new File(musicBookDir,zipFileName);
		try {
			// getOrCreateAlbumDir creates the folder, so the exists check fails only if creation
			// failed. An IOException while zipping makes the method return null, which makes
			// uploadAlbum throw when it builds a File from it; shareToChannel catches that.
			String v = getOrCreateAlbumDir(albumFolder);
			
			File albumFile = new File(v);	
			if (albumFile.exists()) 
			{
				ZipUtils.zipFiles(albumFile.listFiles(),zipFile);					
			}			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return zipFile.getAbsolutePath();
	}
	
	/**
	 * Builds the channel list once per sheet, and row 0 is a grey heading. Chinese-locale order:
	 * heading, Moments, WeChat, Weibo, QZone, QQ, Facebook, WhatsApp. Otherwise Line, WhatsApp and
	 * Facebook are each inserted at index 1, which gives heading, Facebook, WhatsApp, Line,
	 * Moments, WeChat. The QQ, QZone and Weibo rows are only added in the Chinese branch.
	 */
	private void showShareSheet() {

		if (shareSheet==null)
		{
			final ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>(); 
			
			HashMap<String,Object> itemtexthead = new HashMap<String,Object>();
			itemtexthead.put(ActionSheetDialog.KEY_NAME, getResources().getString(R.string.share));
			itemtexthead.put(ActionSheetDialog.KEY_TEXT_COLOR, Color.GRAY);
			itemtexthead.put(ActionSheetDialog.KEY_TEXT_SIZE, 14);//Add size
			itemtexthead.put(ActionSheetDialog.KEY_PRESS_STATE, R.drawable.color_white_radius_3dp);
			data.add(itemtexthead);
			
			HashMap<String,Object> item2 = new HashMap<String,Object>(); 
			item2.put(ActionSheetDialog.KEY_NAME, getResources().getString(R.string.moment));
			item2.put(ActionSheetDialog.KEY_ITEM_TAG, "WxMoment");
			data.add(item2); 
			
			HashMap<String,Object> item3 = new HashMap<String,Object>(); 
			item3.put(ActionSheetDialog.KEY_NAME, getResources().getString(R.string.wechat));
			item3.put(ActionSheetDialog.KEY_ITEM_TAG, "WeChat");
			data.add(item3);  
			
								
			HashMap<String,Object> item5 = new HashMap<String,Object>(); 
			item5.put(ActionSheetDialog.KEY_NAME, getResources().getString(R.string.qq_zone));
			item5.put(ActionSheetDialog.KEY_ITEM_TAG, "QQZone");
			
			HashMap<String,Object> item6 = new HashMap<String,Object>(); 
			item6.put(ActionSheetDialog.KEY_NAME,  getResources().getString(R.string.qq_friends));
			item6.put(ActionSheetDialog.KEY_ITEM_TAG, "QQFriend");
			
			HashMap<String,Object> item8 = new HashMap<String,Object>();
			item8.put(ActionSheetDialog.KEY_NAME,  getResources().getString(R.string.share_to_sina));
			item8.put(ActionSheetDialog.KEY_ITEM_TAG, "Weibo");

			HashMap<String,Object> item9 = new HashMap<String,Object>();
			item9.put(ActionSheetDialog.KEY_NAME, "Facebook");
			item9.put(ActionSheetDialog.KEY_ITEM_TAG, "FaceBook");
																												
			HashMap<String,Object> item10 = new HashMap<String,Object>();
			item10.put(ActionSheetDialog.KEY_NAME, "WhatsApp");
			item10.put(ActionSheetDialog.KEY_ITEM_TAG, "WhatsApp");
			
			HashMap<String,Object> item11 = new HashMap<String,Object>();
			item11.put(ActionSheetDialog.KEY_NAME, "Line");
			item11.put(ActionSheetDialog.KEY_ITEM_TAG, "Line");
			
			if (DensityUtil.isSimplifiedChinese()) {
				data.add(item8);	//Weibo
				data.add(item5);	//QZone
				data.add(item6);	//QQFriend
				data.add(item9);	//FaceBook
				data.add(item10);	//WhatsApp
			}
			else
			{
				data.add(1,item11); //Line
				data.add(1,item10); //WhatsApp
				data.add(1,item9);  //FaceBook
			}

			shareSheet =  new ActionSheetDialog(this,data);

			shareSheet.setListener(new ActionSheetDialog.ActionSheetListener() {

				@Override
				public void onItemSelected(int index) {
					
					// Index 0 is the heading, so tapping it neither dismisses nor shares. The
					// sheet is nulled before sharing so a later save builds a new one.
					if(index > 0 && shareSheet != null){
						shareSheet.dismiss();
						shareSheet = null;
						
						// data is the final list the listener captured, so the indices line up
						// with the rows built above.
						if(index <data.size()){
							HashMap<String, Object> map = data.get(index);
							if(map != null && map.containsKey(ActionSheetDialog.KEY_ITEM_TAG)){
								String shareTag = (String) map.get(ActionSheetDialog.KEY_ITEM_TAG);
								shareToChannel(shareTag);
								PageTracker.getInstance().logPage(ObroRaApplication.getInstance(), "分享页面");
							}
						}
					}
				}

				@Override
				public void onCancel() {
					if(shareSheet != null){
						shareSheet.dismiss();
						shareSheet = null;
					}
				}
			});
		}
	}
	

	private String getAlbumZipPath(){
		return zipAlbum();
	}

	/**
	 * Returns without action for a null tag or a tag whose app is missing; in the missing-app case
	 * a toast is shown. If the album already has both share links it shares at once. Otherwise it
	 * zips the folder and uploads it, and sharing resumes in handleUploadResult. Only the FaceBook
	 * tag sends the upload to the second endpoint, and both endpoints pass through
	 * TServiceUrls.rebase.
	 */
	private void shareToChannel(String shareTag){

		if(shareTag == null){
			return;
		}
		String uploadUrl = "http://api.musicbook.example/home/album/v1/";
		Log.v("TAlbumPageActivity", "TAlbumPageActivity onShareSheetClicked shareTag:" + shareTag);
		if(!shareTag.equalsIgnoreCase("WxMoment") && !shareTag.equalsIgnoreCase("WeChat") && 
				!shareTag.equalsIgnoreCase("QQZone") && !shareTag.equalsIgnoreCase("QQFriend") && 
				!shareTag.equalsIgnoreCase("Weibo") && shareTag.equalsIgnoreCase("FaceBook"))	
		{
			uploadUrl ="http://api.musicbook-global.example/home/album/v1/";
		}
	
		
		if(isShareAppInstalled(shareTag) == false){
			return;
		}
		
		
		// Both links must be stored. Facebook uses the first link and every other channel the
		// second.
		if(musicBookInfo != null && musicBookInfo.getShareUrl() != null && musicBookInfo.getShareUrlCn() != null){
			
			if(shareTag.equalsIgnoreCase("WeChat")){
				shareToWeChat(musicBookInfo.getShareUrlCn());
			}else if(shareTag.equalsIgnoreCase("WxMoment")){
				shareToWxMoment(musicBookInfo.getShareUrlCn());
			}else if(shareTag.equalsIgnoreCase("FaceBook")){
				shareToFacebook(musicBookInfo.getShareUrl());
			}else if(shareTag.equalsIgnoreCase("QQZone")){
				shareToQZone(musicBookInfo.getShareUrlCn());
			}else if(shareTag.equalsIgnoreCase("QQFriend")){
				shareToQQFriend(musicBookInfo.getShareUrlCn());
			}else if(shareTag.equalsIgnoreCase("Weibo")){
				shareToWeibo(musicBookInfo.getShareUrlCn());
			}else if(shareTag.equalsIgnoreCase("Line")){
				shareToLine(musicBookInfo.getShareUrlCn());
			}else if(shareTag.equalsIgnoreCase("WhatsApp")){
				shareToWhatsApp(musicBookInfo.getShareUrlCn());
			}
			
		}else{
			String zipPath = getAlbumZipPath();
			Log.v("TAlbumPageActivity", "TAlbumPageActivityupload with zipfile : " + zipPath);
			try {
				uploadAlbum(zipPath,TServiceUrls.rebase(uploadUrl),shareTag);
			} catch (Exception e) {
				dismissProgress();
				Toast.makeText(TAlbumPageActivity.this, getResources().getString(R.string.UpLoad_failed_tip),Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * Returns true for any tag not listed here. For the listed tags it checks the app's package
	 * and shows a toast naming the missing app before returning false. WeChat and Moments use the
	 * same check.
	 */
	private boolean isShareAppInstalled(String shareTag) {

		boolean isAppInstalled = true;
		if (shareTag.equalsIgnoreCase("WeChat")) {
			isAppInstalled = getWeChatHelper().isWechatInstalled();

			if (!isAppInstalled) {
				Toast.makeText(this,getResources().getString(R.string.shareWechatNotInstall), Toast.LENGTH_SHORT).show();
			}

		} else if (shareTag.equalsIgnoreCase("WxMoment")) {

			isAppInstalled = getWeChatHelper().isWechatInstalled();

			if (!isAppInstalled) {
				Toast.makeText(this,getResources().getString(R.string.shareWechatNotInstall), Toast.LENGTH_SHORT).show();
			}

		}else if (shareTag.equalsIgnoreCase("FaceBook")) {
			
			isAppInstalled = isFacebookInstalled();
			
			if (!isAppInstalled) {
				Toast.makeText(this,getResources().getString(R.string.shareFacebookNotInstall), Toast.LENGTH_SHORT).show();
			}

		} else if (shareTag.equalsIgnoreCase("QQZone") ) {
			
			isAppInstalled = DensityUtil.isAppInstalled(this, "com.qzone");
			if (!isAppInstalled) {
				Toast.makeText(this,getResources().getString(R.string.shareQzoneNotInstall), Toast.LENGTH_SHORT).show();
			}
			
		}else if (shareTag.equalsIgnoreCase("QQFriend") ) {
			
			isAppInstalled = DensityUtil.isAppInstalled(this, "com.tencent.mobileqq");
			if (!isAppInstalled) {
				Toast.makeText(this,getResources().getString(R.string.shareQQNotInstall), Toast.LENGTH_SHORT).show();
			}
			
		} else if (shareTag.equalsIgnoreCase("Weibo")) {
			
			isAppInstalled = DensityUtil.isAppInstalled(this, "com.sina.weibo");
			if (!isAppInstalled) {
				Toast.makeText(this,getResources().getString(R.string.shareSinaNotInstall), Toast.LENGTH_SHORT).show();
			}

		} else if (shareTag.equalsIgnoreCase("Line")) {
			
			isAppInstalled = DensityUtil.isAppInstalled(this, "jp.naver.line.android");
			if (!isAppInstalled) {
				Toast.makeText(this,getResources().getString(R.string.shareLineNotInstall), Toast.LENGTH_SHORT).show();
			}

		} else if (shareTag.equalsIgnoreCase("WhatsApp")) {
			
			isAppInstalled = DensityUtil.isAppInstalled(this, "com.whatsapp");
			if (!isAppInstalled) {
				Toast.makeText(this,getResources().getString(R.string.shareWhatsAppNotInstall), Toast.LENGTH_SHORT).show();
			}

		}
		
		return isAppInstalled;
	}
	
	private AblumPhotoInfo musicBookInfo;
	/**
	 * A missing or unreadable status counts as 1, which means success. On success, data.url and
	 * data.url_cn must both be present and non-empty for anything to follow: they are stored on
	 * the record, the uploaded zip is deleted and the chosen channel is shared, Facebook with url
	 * and the rest with url_cn. Any other status shows a toast and logs the server's info text.
	 */
	private void handleUploadResult(JSONObject response, final String shareTag) {

		int status = 1;
		// isNull is true for both an absent key and an explicit null, so either one keeps the
		// default of 1.
		if (!response.isNull("status")) {
			try {
				status = response.getInt("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String urlKey = "";
		String etActivity_en = "";

		String logString = "";
		if (status != 1) {

			String info = "";
			try {
				info = response.getString("info");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			Toast.makeText(this,
					getResources().getString(R.string.UpLoad_failed_tip), Toast.LENGTH_SHORT).show();
			Log.e("upload......", "upload finish with error : " + info);
			logString = info;

			Map<String, String> params = new HashMap<String, String>();
			params.put("status_error", logString);
			StaticFlurryEvent.logEvent("musicbook_uploadError", params);

		} else {
			try {
				JSONObject dataJson = response.getJSONObject("data");
				urlKey = dataJson.getString("url");
				etActivity_en = dataJson.getString("url_cn");

				logString = "dataSuccess";

				Map<String, String> params = new HashMap<String, String>();
				params.put("upload_success", logString);
				StaticFlurryEvent.logEvent("musicbook_uploadSuccess", params);

			} catch (JSONException e) {
				e.printStackTrace();

				Map<String, String> params = new HashMap<String, String>();
				params.put("data_error", "data crash");
				StaticFlurryEvent.logEvent("musicbook_uploadError", params);
			}
		}

		if (urlKey.length() > 0 && etActivity_en.length() > 0) {

			if (musicBookInfo != null) {

				musicBookInfo.setShareUrl(urlKey);
				musicBookInfo.setShareUrlCn(etActivity_en);
				TAblumManager.instance().updateMyAblumInfo(musicBookInfo);

				String zipFilePath = musicBookInfo.getDirPath() + ".zip";
				File albumFile = new File(zipFilePath);
				if (albumFile.exists()) {
					albumFile.delete();
				}
			}

			if (shareTag.equalsIgnoreCase("WxMoment")) {
				shareToWxMoment(etActivity_en);
			} else if (shareTag.equalsIgnoreCase("WeChat")) {
				shareToWeChat(etActivity_en);
			} else if (shareTag.equalsIgnoreCase("FaceBook")) {
				shareToFacebook(urlKey);
			} else if (shareTag.equalsIgnoreCase("Weibo")) {
				shareToWeibo(etActivity_en);
			} else if (shareTag.equalsIgnoreCase("QQZone")) {
				shareToQZone(etActivity_en);
			} else if (shareTag.equalsIgnoreCase("QQFriend")) {
				shareToQQFriend(etActivity_en);
			} else if (shareTag.equalsIgnoreCase("Line")) {
				shareToLine(etActivity_en);
			} else if (shareTag.equalsIgnoreCase("WhatsApp")) {
				shareToWhatsApp(etActivity_en);
			}

		}

	}
		
	/**
	 * Posts the zip as the multipart field pics with a 20000 ms connect timeout. A missing or
	 * empty zip leads to no request, no dialog and no toast. Each callback closes the dialog. A
	 * non-empty body is parsed as JSON and passed to handleUploadResult; a parse failure only logs
	 * the body.
	 */
	private void uploadAlbum(final String zipPath,String uploadUrl,final String shareTag)
		throws Exception
	{		
		File albumFile= new File(zipPath);
		if (albumFile.exists() && albumFile.length()>0)
		{
			showProgress(getString(R.string.UpLoading) + "...");
						
			AsyncHttpClient client = new AsyncHttpClient();
			client.setConnectTimeout(20000);
			
			RequestParams params = new RequestParams();
			params.put("pics", albumFile); 
			client.post(uploadUrl, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onStart() {				
					Log.v("TAlbumPageActivity", "TAlbumPageActivityupload start!");
				}				
				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					Log.v("TAlbumPageActivity", "TAlbumPageActivity Progress>>>>>"+ bytesWritten + " / " + totalSize);
				}

				@Override
				public void onRetry(int retryNo) {
					super.onRetry(retryNo);
				}
								
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
					dismissProgress();
					
					Toast.makeText(TAlbumPageActivity.this, getResources().getString(R.string.UpLoad_failed_tip),Toast.LENGTH_SHORT).show();
					
					Log.v("TAlbumPageActivity", "TAlbumPageActivityupload failed!");
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("upload_error", "upload_failed");
					StaticFlurryEvent.logEvent("musicbook_uploadError", params);
					
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					dismissProgress();
					
					// An empty body ends the flow silently once the dialog is closed.
					if(response == null ||  response.length == 0){
						return;
					}
					
					String resultString = new String(response);
					
					Log.v("TAlbumPageActivity", "TAlbumPageActivityupload finish with Success : " + resultString );
					try {
							JSONObject resultJson =  new JSONObject(resultString);
							handleUploadResult(resultJson,shareTag);
						} catch (Exception e) {
						
							String logString = "";
							logString = resultString;
							
							Log.v("TAlbumPageActivity", "TAlbumPageActivityonSuccess  error:" + e.toString());
							
							Map<String, String> params = new HashMap<String, String>();
							params.put("upload_error", logString);
							StaticFlurryEvent.logEvent("musicbook_uploadError", params);
						}
					}
			});
		}
	}
			
	/**
	 * Runs on every size change, so rotating the device switches between view mode 2 with margins
	 * and view mode 1 without margins.
	 */
	class SizeChangeObserver implements TAlbumPageView.SizeChangedListener {
		@Override
		public void onSizeChanged(int w, int h) {
			if (w > h) {
				// Set a multiple page mode at landscape
				curlView.setViewMode(2);
				curlView.setMargins(.1f, .05f, .1f, .05f);
			} else {

				// Set a single page mode at portrait
				curlView.setViewMode(1);
				curlView.setMargins(.0f, .0f, .0f, .0f);
			}
		}
	}

	/**
	 * Maps a page to a compose slot: with a cover, page n is slot n-1, and without a cover no page
	 * is editable. Example with a cover and 5 slots: page 0 is the cover, pages 1 to 5 set
	 * composeInfo and enable editing, and page 6 onward disables it. composeInfo keeps its last
	 * value on pages that are not editable.
	 */
	class PageChangeObserver implements TAlbumPageView.PageChangedListener{
		@Override
		public void onPageChanged(int newPage) {

			if (albumInfo==null) {
				return;
			}
			pageIndex = newPage;
			// -1 marks the cover, and also every page of an album without a cover.
			int index = -1;
			if (albumInfo.hasCover()) {//如果有封面图，需要减1
				index = newPage-1;
			}

			if (index < 0) {//封面图直接是封面顶
				updateEditControls(false);
			} else if (index < albumInfo.getComposeCount()) {//非封面图可以进行编辑
				composeInfo = albumInfo.getComposeInfo(index);
				updateEditControls(true);
			} else {//尾页，也不能编辑
				updateEditControls(false);
			}
		}
	}
	
	/**
	 * Uses the same page-to-slot mapping as PageChangeObserver and reads the activity's
	 * composedImages, so it sees photos added by the broadcast. For a slot with a file it loads
	 * that file, passing 640 and 960. Every other page, and slots without a file, come from the
	 * template page at the original page index. The requested width and height are not used.
	 */
	class AlbumBitmapProvider implements TAlbumPageView.BitmapProvider {

		/**
		 * The same object as the activity's albumInfo, since onCreate passes that in.
		 */
		AblumInfo albumInfo;

		public AlbumBitmapProvider(AblumInfo info) {
			this.albumInfo = info;
		}

		@Override
		public int getPageCount() {
			return albumInfo.getPageCount();
		}

		@Override
		public Bitmap getBitmap(int width, int height, int index) {
			
			int cindex = index;
			
			if (albumInfo.hasCover()) {
				cindex -=1;
			} else {
				cindex = -1;
			}
			
			if( cindex > -1  && cindex < albumInfo.getComposeCount()) 
			{
				String contentKey = "image"+cindex;
				String content = composedImages.get(contentKey);
				
				if (content!=null) 
				{
					Bitmap result = BitmapLoader.loadBitmap(content, 640, 960);
					return result;
				}
			}
			
			Bitmap result = albumInfo.getPageBitmap(index);
			
			return result;
		}
	}
	
	private WechatSender getWeChatHelper() {
		if (weChatHelper == null) {
			weChatHelper = new WechatSender(this);
		}
		return weChatHelper;
	}
	
	/**
	 * Returns without action for a null or empty link. The thumbnail is attached only when the
	 * template has a description. It differs from shareToWeChat only in passing true as the last
	 * sendWebpage argument and in its analytics tag; the third argument is an empty string.
	 */
	private void shareToWxMoment(String shareImageUrl) {
		
		if(shareImageUrl == null || shareImageUrl.length() <= 0){
			return;
		}
		
		String shareTitle = getShareTitle();
		String shareDescription = albumInfo.getDescription();
		
		Bitmap shareThumb =null;
		
		if (shareDescription!=null && shareDescription.length()>0)
		{
			shareThumb = albumInfo.getThumbBitmap();
		}
		
		String shareUrl = "";
		boolean isSuccess =getWeChatHelper().sendWebpage(shareImageUrl, shareTitle, shareUrl, shareThumb,true);  //分享到朋友圈
		Log.v("TAlbumPageActivity", "TAlbumPageActivity isSuccess isSuccess:" + isSuccess);
		
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("share", "moment");
		StaticFlurryEvent.logEvent("musicbook_shareEvent", params);
	}
	
	/**
	 * Sends the template's share image with the title and link as text, through shareImageIntent,
	 * to the QZone package.
	 */
	private void shareToQZone(String shareImageUrl){
		
		if(shareImageUrl == null || shareImageUrl.length() <= 0){
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("share", "QQZone");
		StaticFlurryEvent.logEvent("musicbook_shareEvent", params);
							
		String shareTitle = getShareTitle();
		String shareText = shareTitle + " " + shareImageUrl;
		shareImageIntent(this,"com.qzone",shareTitle,shareText);
	}
	
	/**
	 * Sends text only, the title, a space and the link, to the QQ package. startActivity is not
	 * guarded here, so this relies on isShareAppInstalled having passed first.
	 */
	private void shareToQQFriend(final String shareImageUrl){
		
		if(shareImageUrl == null || shareImageUrl.length() <= 0){
			return;
		}

		String shareTitle = getShareTitle();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("share", "QQFriend");
		StaticFlurryEvent.logEvent("musicbook_shareEvent", params);
		
		Intent shareIntent =new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.putExtra(Intent.EXTRA_TITLE, shareTitle);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + " " + shareImageUrl);
			
		shareIntent.setPackage("com.tencent.mobileqq");
		startActivity(shareIntent);
	}

	private void shareToWeibo(final String shareImageUrl){
		
		if(shareImageUrl == null || shareImageUrl.length() <= 0){
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("share", "Weibo");
		StaticFlurryEvent.logEvent("musicbook_shareEvent", params);
		
		String shareTitle = getShareTitle();
		
		String shareText = shareTitle+" "+shareImageUrl;
		shareImageIntent(this,"com.sina.weibo",shareTitle,shareText);
	}
	
	/**
	 * Sends plain text, the title and link, to the Line package. It has the same reliance on the
	 * earlier install check as shareToQQFriend.
	 */
	private void shareToLine(final String shareImageUrl) {

		if(shareImageUrl == null || shareImageUrl.length() <= 0){
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("share", "Line");
		StaticFlurryEvent.logEvent("musicbook_shareEvent", params);
		
		
		String shareTitle = getShareTitle();

		
		Intent shareIntent =new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + " " + shareImageUrl);
			
		shareIntent.setPackage("jp.naver.line.android");
		startActivity(shareIntent);
	}
	
	/**
	 * Sends the share image with title and link text to the WhatsApp package through
	 * shareImageIntent.
	 */
	private void shareToWhatsApp(final String shareImageUrl) {

		if(shareImageUrl == null || shareImageUrl.length() <= 0){
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("share", "WhatApp");
		StaticFlurryEvent.logEvent("musicbook_shareEvent", params);
		
		String shareTitle = getShareTitle();
		String shareText = shareTitle + " " + shareImageUrl;
		shareImageIntent(this, "com.whatsapp" , shareTitle, shareText);
						
						
	}
	
	//share one image with both title and text
	private void shareImageIntent(Context context, String packagename,String title,String text) {

		// Saves the template's share bitmap as insta_share.png through ImageKeeper and sends it as
		// a file URI with the title and text to one package. Any exception, including a missing
		// target app, is swallowed, so the share silently does nothing.
		try {
				Bitmap shareBitmap = albumInfo.getShareBitmap();
				
				String path = ImageKeeper.stPutPNG("insta_share.png", shareBitmap);
				Uri uriToImage = Uri.fromFile(new File(path));
				
				// The bitmap is recycled once the PNG path exists, because the intent carries the
				// file rather than the bitmap.
				if (shareBitmap!=null && !shareBitmap.isRecycled())
				{
					shareBitmap.recycle();
				}
				
				Intent shareIntent =new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
				shareIntent.putExtra(Intent.EXTRA_TITLE, title);
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			
				shareIntent.setPackage(packagename);
				context.startActivity(shareIntent);
		}
		catch(Exception e ) {
		}
	}
	
	/**
	 * Same as shareToWxMoment, but passes false as the last sendWebpage argument and logs a
	 * different analytics tag.
	 */
	private void shareToWeChat(String shareImageUrl) {
		
		if(shareImageUrl == null || shareImageUrl.length() <= 0){
			return;
		}
		
		String shareTitle = getShareTitle();
		String shareDescription = albumInfo.getDescription();
		
		Bitmap shareThumb =null;
		
		if (shareDescription!=null && shareDescription.length()>0)
		{
			shareThumb = albumInfo.getThumbBitmap();
		}
		
		String shareUrl = "";
		boolean isSuccess =getWeChatHelper().sendWebpage(shareImageUrl, shareTitle, shareUrl, shareThumb,false);
		Log.v("TAlbumPageActivity", "TAlbumPageActivity isSuccess isSuccess:" + isSuccess);

		Map<String, String> params = new HashMap<String, String>();
		params.put("share", "wechat");
		StaticFlurryEvent.logEvent("musicbook_shareEvent", params);

	}

	/**
	 * Unlike the other channels it has no check for an empty link. The title is localized for
	 * Simplified or Traditional Chinese, the description is the current label text, and the
	 * preview image is the template's icon URL. The outcome arrives in facebookCallback.
	 */
	private void shareToFacebook(String shareImageUrl){
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("share", "facebook");
		StaticFlurryEvent.logEvent("musicbook_shareEvent", params);

		Log.v("TAlbumPageActivity", "TAlbumPageActivity sharetoFacebook:" + shareImageUrl);
		
		String shareTitle = "My MusicBook: ";
		if (DensityUtil.isSimplifiedChinese()) {
			
			shareTitle = "我的音乐相册: ";
			
		} else if (DensityUtil.isTraditionalChinese()) {
			
			shareTitle = "我的音樂相冊: ";
		}
		
		String shareDescription = editLabel.getText().toString();
		Uri shareImage = Uri.parse(albumInfo.getIconUrl());
		
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(shareImageUrl))
				.setContentDescription(shareDescription)
				.setImageUrl(shareImage)
				.setContentTitle(shareTitle).build();
		shareDialog.show(this, content);
	}

	/**
	 * Registered with shareDialog in onCreate. Each outcome only shows a toast.
	 */
	FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {

		@Override
		public void onSuccess(Sharer.Result result) {
			showShareSuccess(result);
		}

		public void showShareSuccess(Sharer.Result result) {
			Toast.makeText(TAlbumPageActivity.this, "share succuss", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(FacebookException error) {
			Toast.makeText(TAlbumPageActivity.this, "share failure", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(TAlbumPageActivity.this, "Cancel the share", Toast.LENGTH_SHORT)
					.show();
		}
	};
	
	/**
	 * Checks for the main Facebook app package; isShareAppInstalled calls it for the FaceBook tag.
	 */
	public boolean isFacebookInstalled(){
		return DensityUtil.isAppInstalled(getApplicationContext(), "com.facebook.katana");
	}
	
	public void showSoftKeyboard(View view)
	{
		// The keyboard is requested only if the view took focus.
		if (view.requestFocus()) {
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	/**
	 * A null view is ignored; otherwise the keyboard is hidden through the view's window token.
	 */
	public void hideSoftKeyborad(View view) {
		if (view != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Returns without action while a dialog is showing or once the activity is finishing. A
	 * failure to show is logged, not thrown.
	 */
	protected void showProgress(String text) {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		if (!isFinishing()) {
			try {
				progressDialog = ProgressDialog.show(this, "", text);
			} catch (Exception e) {
				StaticFlurryEvent.logException(e);
			}
		}
	}

	/**
	 * The reference is cleared only after a successful dismiss while the activity is not
	 * finishing, so a dialog still up during finishing keeps its reference.
	 */
	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			if (!isFinishing()) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					StaticFlurryEvent.logException(e);
				}
			}
		}
	}

	/**
	 * Handles request code 102 from openPhotoSelector and ignores other codes. Each granted entry
	 * opens the photo selector with the same extras as openPhotoSelector, and each denied entry
	 * shows the storage-permission tip.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.v("TAlbumPageActivity", "onRequestPermissionsResult");
		switch (requestCode) {
			case 102: {
				for(int i = 0;i < grantResults.length ;i++){
					if(grantResults[i] != PackageManager.PERMISSION_GRANTED ){
						PermissionUtil.Checker.showDeniedTip(this, permissions[i], com.brinedor.inapppay.R.string.permission_write_sdcard);
					}else{
						Intent intent = new Intent(this, AlbumsPhotoSelectorActivity.class);
						intent.putExtra("SelectedAblumInfoId",  this.albumInfo.getId());
						intent.putExtra("SelectedComposeInfoResId", this.composeInfo.resId);
						intent.putExtra("SelectedComposeInfoImageCount", this.composeInfo.imageCount);
						intent.putExtra("SelectedAblumFolder", this.albumFolder);

						this.startActivity(intent);
						overridePendingTransition(R.anim.push_up_in,com.brinedor.inapppay.R.anim.hold);
					}
				}
				break;
			}
		}
	}
}
