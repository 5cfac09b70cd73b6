/*
 * Shows one saved album as a page-curl book with background music, and lets the user share it.
 * onCreate looks the album up by the id in the intent and maps each image file that exists to an
 * "imageN" key. It then sizes the compose frame to a 320x480 proportion and gives the page view a
 * bitmap provider and two observers, one for size changes and one for page changes. Page changes
 * update currentPage, which drives the bottom button: it turns the page until the last one, then
 * opens a share sheet. A chosen target is shared with the album's stored links, or the album
 * folder is zipped and uploaded first and the returned links are saved. Music follows the activity
 * lifecycle and the music button.
 */
package com.obrora.ablum.albumpage;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.obrora.ablum.model.AblumResourceType;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionSheetDialog;
import unnamed.AblumInfo;
import unnamed.AblumPhotoInfo;
import unnamed.AppDataManager;
import unnamed.BackgroundMusicManager;
import unnamed.BitmapLoader;
import unnamed.DensityUtil;
import com.calmedex.utility.image.ImageKeeper;
import unnamed.WechatSender;
import unnamed.ZipUtils;

public class TMyAlbumPageActivity extends FullscreenActivity   {
    private Bundle savedState;
    private AblumInfo album ;
    /**
     * Saved album entry looked up by the intent's id. It holds the directory, image names and
     * stored share links, and is null when no entry matches. Every use of it below checks for null
     * first.
     */
    private AblumPhotoInfo albumInfo;
    private TAlbumPageView pageView;

    private FrameLayout cancelButton;
    private FrameLayout saveButton;

    private TextView    saveText;
    private TextView editLabel;

    private Button musicButton;
    private  Button editButton;

    /**
     * Last page index reported by PageChangeObserver. It is compared with album.getPageCount() - 1
     * to choose between turning the page and opening the share sheet, and to pick the button
     * label.
     */
    private  int currentPage = 0;
    /**
     * Keys are "image" plus the position in albumInfo.getImageNames(), and only existing files are
     * added, so gaps keep their positions. For example, names a, b, c with b missing give the keys
     * image0 and image2, and AlbumBitmapProvider falls back to album.getPageBitmap for image1.
     */
    private Map<String, String> imagePaths = new HashMap<String, String>();
    /**
     * Last path segment of the album directory. createAlbumZip uses it as the folder name under
     * the album cache dir and as the zip file name.
     */
    private String albumDirName;

    /**
     * Built lazily by showShareMenu and set back to null after any selection or cancel, so the
     * next request builds a fresh sheet.
     */
    private ActionSheetDialog shareMenu;
    private WechatSender weChatHelper;

    /**
     * Set true when the music button pauses the music and false when it resumes it. onResume
     * restarts music only while this is false, so a pause made with the button lasts through
     * leaving and returning.
     */
    private boolean musicPlaying = false;

    private FrameLayout  actionBarLayout;
    private FrameLayout  composeLayout;

    /**
     * -1 means no click has been accepted yet. With clickIntervalMs it debounces the next-page
     * button, and only accepted clicks move it forward.
     */
    private long lastClickTime = -1;
    private long clickIntervalMs = 300;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * The one upload progress dialog. dismissProgress clears it so that showProgress can create a
     * new one next time.
     */
    private ProgressDialog progressDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, or the framework throws, so
        // the title bar is removed before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_preview_curl_view);

        savedState = savedInstanceState;

        int selectedAlbumInfo = 0;
        Intent intent =  getIntent();
        if(intent!=null){
            // The id defaults to 0 when the extra is missing. getMyAblumInfoById can return null,
            // and then album also stays null.
            selectedAlbumInfo = intent.getIntExtra("SelectedTMyAblumInfoId", 0);
            albumInfo = TAblumManager.instance().getMyAblumInfoById(selectedAlbumInfo);
            if(albumInfo!=null){
                album = albumInfo.getAlbumInfo();
                if(albumInfo.getImageNames()!=null){
                    String dirPath = albumInfo.getDirPath();
                    // For a directory path such as "/x/albums/trip", getFileName returns "trip",
                    // which becomes albumDirName.
                    String abName = getFileName(dirPath);
                    albumDirName = abName;
                    // Keys use the position in the name list rather than a running count of found
                    // files, so a page index still maps to the same image when earlier files are
                    // missing.
                    for (int index = 0; index < albumInfo.getImageNames().size(); index ++){
                        String picName = albumInfo.getImageNames().get(index);
                        String fullPath = dirPath + "/"+ picName;
                        String url = "image" + index;
                        File file = new File(fullPath);
                        if(file.exists()){
                            imagePaths.put(url, fullPath);
                        }

                    }
                }

            }
        }

        int startPage = 0;

        // A retained object is unboxed as an Integer page index. With none retained, the book
        // opens at page 0.
        Object savedPageObj = getLastNonConfigurationInstance();
        if(savedPageObj != null){
            startPage = (int) savedPageObj;
        }

        composeLayout =  (FrameLayout) findViewById(R.id.composeFrameLayout);
        // Sizes the compose frame from the display metrics before the page view inside it is set
        // up.
        adjustComposeLayout();


        pageView = (TAlbumPageView) findViewById(R.id.curl);

        // The provider reads imagePaths lazily when a page is drawn, so the map filled above is
        // what it sees.
        AlbumBitmapProvider bitmapProvider = new AlbumBitmapProvider(this.album);
        pageView.setBitmapProvider(bitmapProvider);
        pageView.setSizeChangedObserver(new SizeChangeObserver());
        pageView.setPageChangedObserver(new PageChangeObserver());
        // Restores the page that was retained across a configuration change.
        pageView.setCurrentIndex(startPage);
        pageView.setBackgroundColor(0xFFF4F4F4);
        pageView.setEnableTouchPressure(true);
        pageView.set2PagesLandscape(false);

        cancelButton = (FrameLayout)  findViewById(R.id.btn_cancel);
        saveButton = (FrameLayout) findViewById(R.id.btn_save);
        saveText = (TextView) findViewById(R.id.txtSave);
        // The button starts as "next page"; updateNextButton switches it to "share" when the last
        // page is reached.
        saveText.setText(R.string.next_page);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the music outright, rather than the pause onPause would apply, before
                // closing the page.
                BackgroundMusicManager.getInstance(TMyAlbumPageActivity.this.getApplicationContext()).stop();
                TMyAlbumPageActivity.this.finish();

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks within 300 ms of the last accepted click are ignored. For example, after
                // a click accepted at t=1000, a click at 1250 returns here because 1250 <= 1300,
                // while one at 1301 is accepted.
                if(lastClickTime != -1){
                    if(System.currentTimeMillis() <= clickIntervalMs + lastClickTime){
                        return;
                    }
                }

                lastClickTime = System.currentTimeMillis();




                // Pages run from 0 to getPageCount() - 1. With 5 pages, a click on pages 0 to 3
                // turns the page, and on page 4 it opens the share sheet.
                if(currentPage < (album.getPageCount() - 1)){
                    pageView.goNext();
                } else{
                    showShareMenu();
                }

            }
        });

        actionBarLayout = (FrameLayout)findViewById(R.id.actionBarLayout);

        musicButton = (Button) findViewById(R.id.btnMusic);
        musicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleMusic(view);
            }
        });

        editButton = (Button)findViewById(R.id.btnEdit);

        // The edit button stays hidden; the label shows the album name, which later becomes the
        // share title and text.
        editButton.setVisibility(View.INVISIBLE);
        editLabel = (TextView)findViewById(R.id.lblEdit);

        if(albumInfo!=null){
            editLabel.setText(albumInfo.getName());
            editLabel.setVisibility(View.VISIBLE);
        }

        // Music starts as soon as the activity is built; onPause and onResume then pause and
        // resume it.
        preloadAlbum();

        // The callback manager must exist before any share dialog result arrives, because
        // onActivityResult forwards every result to it, and those results reach shareCallback.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    //分享回调
    FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        // Each outcome of the Facebook share dialog only shows a toast. These callbacks arrive
        // through callbackManager, which onActivityResult feeds.
        @Override
        public void onCancel() {
            Toast.makeText(TMyAlbumPageActivity.this, "Cancel the share", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(FacebookException e) {
            Toast.makeText(TMyAlbumPageActivity.this, "share failure", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Toast.makeText(TMyAlbumPageActivity.this, "share succuss", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Returns the text after the last '/'. A path with no slash comes back whole, because
     * lastIndexOf gives -1 and substring(0) keeps everything. A trailing slash gives an empty
     * string, and a null path throws inside the try and returns null.
     */
    public String getFileName(String pathandname){

        String filename = null;

        try{
            int start=pathandname.lastIndexOf("/");

            filename=pathandname.substring(start+1);
        }catch(Exception e){

        }
        return filename;
    }

    /**
     * Returns a factor that shrinks the 320x480 compose area so that it fits together with
     * reservedHeight. For example, take a 1080x1920 screen with reservedHeight 450: the ratio
     * 0.5625 is not above 2:3, so ratioW is 1080/320 = 3.375 and sizeH is 1620. Since 1620 + 450 >
     * 1920, the factor is (1920 - 450) / 1620, about 0.907.
     */
    private  float getScaleFactor(){
        float modifyScale = 1f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float deviceWidth = metrics.widthPixels;
        float deviceHeight = metrics.heightPixels;
        // reservedHeight is the pixel value DensityUtil gives for 150, held back from the screen
        // height when fitting the compose area.
        float reservedHeight = DensityUtil.dip2px(TMyAlbumPageActivity.this, 150);
        float bg_ratio = (float)deviceWidth / (float)deviceHeight;

        float ratioW = deviceWidth / 320.f;

        if(bg_ratio > 0.66666667f){
            // wider than 2:3, scale by height
            Log.v("TMyAlbumPageActivity", "Using height as scale referance");
            ratioW = deviceHeight / 480.f;
        }

        // Height the 480-unit design would take at this scale, before room is kept for
        // reservedHeight.
        float sizeH = 480.f * ratioW;

        float cSizeH = sizeH + reservedHeight;

        // When everything fits, the factor stays at 1 and no shrinking happens.
        if(cSizeH > deviceHeight){
            modifyScale = (deviceHeight - reservedHeight) / sizeH;
        }


        Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivity ModifyScale :" + modifyScale);
        return modifyScale;

    }
    /**
     * Resizes composeFrameLayout to the scaled compose area. For the 1080x1920 example with a
     * factor of about 0.907, width is 1080 * 0.907, about 980, and height is 480 * 3.375 * 0.907,
     * about 1470, which is the screen height minus reservedHeight. Nothing happens if the frame is
     * missing from the layout.
     */
    private void adjustComposeLayout(){

        if(composeLayout!= null){
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            float deviceWidth = metrics.widthPixels;
            float deviceHeight = metrics.heightPixels;
            float bg_ratio = (float)deviceWidth / (float)deviceHeight;

            float cScaleFactor = getScaleFactor();
            boolean landscape = false;

            float ratioW = deviceWidth / 320.f * cScaleFactor;

            // The branch is chosen by the aspect ratio, not the orientation: any screen wider than
            // 2:3 takes the height-based size, with the width set from 320 units.
            if(bg_ratio > 0.66666667f){
                // wider than 2:3, scale by height
                Log.v("TMyAlbumPageActivity", "Using height as scale referance");
                ratioW = deviceHeight / 480.f * cScaleFactor;
                landscape = true;
            }

            FrameLayout.LayoutParams rootLayout = (FrameLayout.LayoutParams) composeLayout.getLayoutParams();

            // Default sizing is width-driven: the full screen width scaled, and the height kept in
            // the 480:320 proportion.
            rootLayout.width = (int)( deviceWidth *  cScaleFactor );
            rootLayout.height = (int)( 480.f *  ratioW);

            if(landscape)
            {
                 // For a 1920x1080 screen with reservedHeight 450, the factor is (1080 - 450) /
                 // 1080, about 0.583, so the height is about 630 and the width is 320 * 2.25 *
                 // 0.583, about 420.
                 rootLayout.width = (int)(320.f * ratioW   );
                 rootLayout.height = (int)( deviceHeight * cScaleFactor );
            }
            composeLayout.setLayoutParams(rootLayout);


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager; without this, shareCallback would
        // never hear how a share dialog ended.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Starts the album's music. Network albums play the music file under the cache dir at
     * folderName/musicName; any other type plays its asset path with the local flag set. Nothing
     * plays when album is null.
     */
    private   void preloadAlbum(){
        if ( album != null ){
            String albumURI = null;
            boolean isLocaFile = false;
            if(album.resourceType == AblumResourceType.NETWORK){
                albumURI = TAblumManager.instance().getAblumCacheDir() + "/" + album.folderName + "/" +album.getMusicName();
            }else{
                albumURI =  album.getMusicAssetPath();
                isLocaFile = true;
            }
            if(albumURI != null){
                BackgroundMusicManager.getInstance(getApplicationContext()).play(albumURI,true, isLocaFile);
            }
        }
    }

    /**
     * Flips the button's selected state. A selected button pauses playback, and a deselected one
     * resumes it. musicPlaying records the selected case so that onResume keeps the music paused.
     */
    private void toggleMusic(View view) {
        musicButton.setSelected(!musicButton.isSelected());
        if(musicButton.isSelected()){
            // Pause is only sent while something is playing, but the flag is set either way.
            if(BackgroundMusicManager.getInstance(getApplicationContext()).isPlaying())
                BackgroundMusicManager.getInstance(getApplicationContext()).pause();
            musicPlaying = true;
        } else{
            BackgroundMusicManager.getInstance(getApplicationContext()).resume();
            musicPlaying = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page view is paused and resumed along with the activity.
        pageView.onPause();
        // Music always pauses when the activity leaves the foreground, whatever the button state
        // is.
        BackgroundMusicManager.getInstance(getApplicationContext()).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageView.onResume();
        // The background color is applied again on every resume, as it is in onCreate.
        pageView.setBackgroundColor(0xFFF4F4F4);
        // Resumes only if the user did not pause the music with the button.
        if(!musicPlaying)
            BackgroundMusicManager.getInstance(getApplicationContext()).resume();

    }

    /**
     * Posts to the UI thread, so page observers may call it from any thread. The label reads
     * "share" on the last page, where a click opens the share sheet, and "next page" on all other
     * pages.
     */
    public void updateNextButton(final Boolean enabled){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(currentPage == (album.getPageCount() -1) ){
                    saveText.setText(R.string.share);
                }else{
                    saveText.setText(R.string.next_page);
                }
            }
        });
    }

    /**
     * Builds the cache-dir path for dirName and creates the folder if it is missing. The path is
     * returned even when mkdirs fails.
     */
    public String getAlbumDir(String dirName){
        String baseDir = TAblumManager.instance().getAblumCacheDir() ;
        String dirPath = baseDir + "/" + dirName;

        File file = new File(dirPath);
        if(!file.exists()){
            file.mkdirs();
        }
        return dirPath;
    }

    /**
     * Packs every file in cacheDir/albumDirName into cacheDir/albumDirName.zip and returns its
     * absolute path, or null on an IOException. The path is returned even if no zip was written,
     * which is why uploadAlbum checks that the file exists and is not empty.
     */
    public String createAlbumZip(){
        String zipPath = TAblumManager.instance().getAblumCacheDir();
        String zipFileName = albumDirName + ".zip";
        File zipFile = new File(zipPath ,zipFileName);

        String albumDir = getAlbumDir(albumDirName);
        File albumFile = new File(albumDir);
        if(albumFile.exists()){
            try{
                // Only the folder's direct entries are passed to zipFiles.
                ZipUtils.zipFiles(albumFile.listFiles(), zipFile);

            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
        }

        return zipFile.getAbsolutePath();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void showShareMenu() {

        if (this.shareMenu == null) {
            final ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

            HashMap<String, Object> shareToItem = new HashMap<String, Object>();
            shareToItem.put(ActionSheetDialog.KEY_NAME,
                    getResources().getString(R.string.share));
            // The first item is the styled "share" heading. It has no tag, and the listener
            // ignores itemId 0.
            shareToItem.put(ActionSheetDialog.KEY_TEXT_COLOR, 0xFF888888);
            shareToItem.put(ActionSheetDialog.KEY_TEXT_SIZE, 14);
            shareToItem.put(ActionSheetDialog.KEY_PRESS_STATE, R.drawable.color_white_radius_3dp);
            items.add(shareToItem);

            HashMap<String, Object> momentItem = new HashMap<String, Object>();
            momentItem.put(ActionSheetDialog.KEY_NAME,
                    getResources().getString(R.string.moment));
            momentItem.put(ActionSheetDialog.KEY_ITEM_TAG, "WxMoment");
            items.add(momentItem);

            HashMap<String, Object> wechatItem = new HashMap<String, Object>();
            wechatItem.put(ActionSheetDialog.KEY_NAME,
                    getResources().getString(R.string.wechat));
            wechatItem.put(ActionSheetDialog.KEY_ITEM_TAG, "WeChat");
            items.add(wechatItem);

            HashMap<String, Object> qqZoneItem = new HashMap<String, Object>();
            qqZoneItem.put(ActionSheetDialog.KEY_NAME,
                    getResources().getString(R.string.qq_zone));
            qqZoneItem.put(ActionSheetDialog.KEY_ITEM_TAG, "QQZone");

            HashMap<String, Object> qqItem = new HashMap<String, Object>();
            qqItem.put(ActionSheetDialog.KEY_NAME,
                    getResources().getString(R.string.qq_friends));
            qqItem.put(ActionSheetDialog.KEY_ITEM_TAG, "QQFriend");

            HashMap<String, Object> sinaItem = new HashMap<String, Object>();
            sinaItem.put(ActionSheetDialog.KEY_NAME,
                    getResources().getString(R.string.share_to_sina));
            sinaItem.put(ActionSheetDialog.KEY_ITEM_TAG, "Weibo");

            HashMap<String, Object> facebookItem = new HashMap<String, Object>();
            facebookItem.put(ActionSheetDialog.KEY_NAME, "Facebook");
            facebookItem.put(ActionSheetDialog.KEY_ITEM_TAG, "FaceBook");

            HashMap<String, Object> whatsappItem = new HashMap<String, Object>();
            whatsappItem.put(ActionSheetDialog.KEY_NAME, "WhatsApp");
            whatsappItem.put(ActionSheetDialog.KEY_ITEM_TAG, "WhatsApp");


            HashMap<String, Object> lineItem = new HashMap<String, Object>();
            lineItem.put(ActionSheetDialog.KEY_NAME, "Line");
            lineItem.put(ActionSheetDialog.KEY_ITEM_TAG, "Line");

            // The order depends on the locale. A Chinese locale gives heading, moment, wechat,
            // sina, qqZone, qq, facebook, whatsapp. Any other locale inserts at index 1 three
            // times, giving heading, facebook, whatsapp, line, moment, wechat, and the qq and sina
            // items are never added.
            if(DensityUtil.isChineseLocale()){
                items.add(sinaItem);
                items.add(qqZoneItem);
                items.add(qqItem);
                items.add(facebookItem);
                items.add(whatsappItem);

            }else {
                items.add(1, lineItem);
                items.add(1, whatsappItem);
                items.add(1, facebookItem);

            }


            this.shareMenu = new ActionSheetDialog(this, items);
            this.shareMenu
                    .setListener(new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onItemSelected(int itemId) {
                            // itemId 0 is the heading, so it neither dismisses the sheet nor
                            // shares. The sheet is dismissed and forgotten before sharing starts.
                            if (itemId > 0 && TMyAlbumPageActivity.this.shareMenu != null) {
                                TMyAlbumPageActivity.this.shareMenu.dismiss();
                                TMyAlbumPageActivity.this.shareMenu = null;
                                // Ids beyond the list are dropped after the sheet is dismissed,
                                // and items without a tag do nothing.
                                if (itemId < items.size()) {
                                    HashMap<String, Object> item = (HashMap<String, Object>) items
                                            .get(itemId);
                                    if (item != null) {
                                        if (item.containsKey(
                                                ActionSheetDialog.KEY_ITEM_TAG)) {
                                            String tag = (String) (item
                                                    .get(ActionSheetDialog.KEY_ITEM_TAG));
                                            shareTo(tag);
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancel only dismisses and clears the sheet, so the next
                            // showShareMenu call builds it again.
                            if (TMyAlbumPageActivity.this.shareMenu != null) {
                                TMyAlbumPageActivity.this.shareMenu.dismiss();
                                TMyAlbumPageActivity.this.shareMenu = null;
                            }
                        }
                    });
        }
    }

    /**
     * Zips the album again on each call, so every upload sends the current folder contents.
     */
    private String getZipPath(){
        return createAlbumZip();
    }

    /**
     * Shares the album to the target named by the menu tag. Targets whose app is missing stop
     * after a toast from checkAppInstalled, before any upload begins.
     */
    private  void shareTo(String itemTag){
        if(itemTag == null){
            return;
        }

        // Every target except Facebook uses the first upload endpoint; Facebook switches to the
        // second. Either one is passed through TServiceUrls.rebase before use.
        String uploadUrl = "https://api.albumshare.example/home/album/v1/";
        if (itemTag.equalsIgnoreCase("FaceBook")) {
            uploadUrl = "https://api.albumshare-global.example/home/album/v1/";
        }

        boolean isInstall = checkAppInstalled(itemTag);
        if(!isInstall){
            return;
        }

        // already uploaded: share the stored links, otherwise upload first
        if(albumInfo != null && albumInfo.getShareUrl() != null && albumInfo.getShareUrlCn() != null){
            // Stored links are reused only when both are present. Facebook gets getShareUrl, and every
            // other target gets getShareUrlCn.
            if (itemTag.equalsIgnoreCase("WeChat")) {
                shareToWeChat(albumInfo.getShareUrlCn());
            }
            else if (itemTag.equalsIgnoreCase("WxMoment")) {
                shareToMoment(albumInfo.getShareUrlCn());
            }
            else if (itemTag.equalsIgnoreCase("FaceBook")) {
                shareToFacebook(albumInfo.getShareUrl());
            } else if (itemTag.equalsIgnoreCase("QQZone")) {
                shareToQZone(albumInfo.getShareUrlCn());
            }else if (itemTag.equalsIgnoreCase("QQFriend")) {
                shareToQQFriend(albumInfo.getShareUrlCn());
            }
            else if (itemTag.equalsIgnoreCase("Weibo")) {
                shareToWeibo(albumInfo.getShareUrlCn());
            }else if (itemTag.equalsIgnoreCase("Line")) {
                shareToLine(albumInfo.getShareUrlCn());

            }else if (itemTag.equalsIgnoreCase("WhatsApp")) {
                shareToWhatsApp(albumInfo.getShareUrlCn());
            }
        } else{
            // Any exception on the upload path is reported here with the upload-failed toast;
            // otherwise the outcome is reported by the response callbacks.
            String zipPath = getZipPath();
            Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivityupload with zipfile : " + zipPath);
            try {
                uploadAlbum(zipPath, TServiceUrls.rebase(uploadUrl) ,itemTag );
            }catch (Exception e){
                dismissProgress();
                Toast.makeText(this, getResources().getString(R.string.UpLoad_failed_tip), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Returns false, after a toast naming the missing app, only for a known tag whose package is
     * not installed. Unknown tags return true right away.
     */
    private boolean checkAppInstalled(String itemTag){
        boolean isAppInstall = true;
        if (itemTag.equalsIgnoreCase("WeChat")) {
            isAppInstall = getWeChatHelper().isWechatInstalled();
            if(!isAppInstall){
                Toast.makeText(this, getResources().getString(R.string.shareWechatNotInstall), Toast.LENGTH_SHORT).show();
            }
        }
        else if (itemTag.equalsIgnoreCase("WxMoment")) {
            isAppInstall = getWeChatHelper().isWechatInstalled();
            if(!isAppInstall){
                Toast.makeText(this, getResources().getString(R.string.shareWechatNotInstall), Toast.LENGTH_SHORT).show();
            }
        }

        else if (itemTag.equalsIgnoreCase("FaceBook")) {
            isAppInstall = isFacebookInstalled();
            if(!isAppInstall){
                Toast.makeText(this, getResources().getString(R.string.shareFacebookNotInstall), Toast.LENGTH_SHORT).show();
            }
        } else if (itemTag.equalsIgnoreCase("QQZone")) {

            isAppInstall = DensityUtil.isAppInstalled(this, "com.qzone");
            if(!isAppInstall){
                Toast.makeText(this, getResources().getString(R.string.shareQzoneNotInstall), Toast.LENGTH_SHORT).show();
            }
        }
        else if (itemTag.equalsIgnoreCase("QQFriend")) {
            isAppInstall = DensityUtil.isAppInstalled(this, "com.tencent.mobileqq");
            if(!isAppInstall){
                Toast.makeText(this, getResources().getString(R.string.shareQQNotInstall), Toast.LENGTH_SHORT).show();
            }
        }
        else if (itemTag.equalsIgnoreCase("Weibo")) {
            isAppInstall = DensityUtil.isAppInstalled(this, "com.sina.weibo");
            if(!isAppInstall){
                Toast.makeText(this, getResources().getString(R.string.shareSinaNotInstall), Toast.LENGTH_SHORT).show();
            }
        }
        else if (itemTag.equalsIgnoreCase("Line")) {
            isAppInstall = DensityUtil.isAppInstalled(this, "jp.naver.line.android");
            if(!isAppInstall){
                Toast.makeText(this, getResources().getString(R.string.shareLineNotInstall), Toast.LENGTH_SHORT).show();
            }
        }
        else if (itemTag.equalsIgnoreCase("WhatsApp")) {
            isAppInstall = DensityUtil.isAppInstalled(this, "com.whatsapp");
            if(!isAppInstall){
                Toast.makeText(this, getResources().getString(R.string.shareWhatsAppNotInstall), Toast.LENGTH_SHORT).show();
            }
        }
        else{
            return true;
        }
        return isAppInstall;
    }

    /**
     * Reads the upload result. A success looks like {"status":1,"data":{"url":...,"url_cn":...}},
     * and a failure carries another status with an "info" message. Both links must come back
     * non-empty. They are then stored on albumInfo, so later shares skip the upload, and handed to
     * the matching share method.
     */
    private void handleUploadResponse(JSONObject response, String itemTag){
        // A missing or null "status" leaves the default 1, so such a response is read as success
        // and its data is parsed.
        int status = 1;
        if (!response.isNull("status")) {
            try {
                status = response.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String url = "";
        String cnUrl = "";
        // An error status shows the upload-failed toast and logs the "info" text through
        // StaticFlurryEvent. url and cnUrl stay empty, so nothing is stored or shared.
        if(status!=1){
            String msg = "";

            try{
                msg = response.getString("info");
            }catch (JSONException e){
                e.printStackTrace();
            }
            Log.e("upload......", "upload finish with error : " + msg);
            Toast.makeText(this, getResources().getString(R.string.UpLoad_failed_tip), Toast.LENGTH_SHORT).show();

            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("status_error",msg);
            StaticFlurryEvent.logEvent("musicbook_uploadError", eventValues);
        }else{
            // url is read before url_cn. If url_cn is missing, url is already set but cnUrl stays
            // empty, so the check below still blocks the share, and only an analytics event
            // records it.
            try{
                JSONObject data =  response.getJSONObject("data");
                url = data.getString("url");
                cnUrl = data.getString("url_cn");

                Map<String,String> eventValues = new HashMap<String, String>();
                eventValues.put("upload_success","dataSuccess");
                StaticFlurryEvent.logEvent("musicbook_uploadSuccess", eventValues);
            }catch (JSONException e){
                e.printStackTrace();

                Map<String,String> eventValues = new HashMap<String, String>();
                eventValues.put("data_error","data crash");
                StaticFlurryEvent.logEvent("musicbook_uploadError", eventValues);
            }
        }

        if(url.length() > 0 && cnUrl.length() > 0){
            if(albumInfo!= null){
                albumInfo.setShareUrl(url);
                albumInfo.setShareUrlCn(cnUrl);

                // Persisting the album entry lets the next shareTo call take the stored-link
                // branch.
                TAblumManager.instance().updateMyAblumInfo(albumInfo);
                // Deletes the file at the album directory path plus ".zip", if one exists.
                String zipPath = albumInfo.getDirPath() + ".zip";
                File zipFile = new File(zipPath);
                if(zipFile.exists()){
                    zipFile.delete();
                }

            }

            // Facebook gets the url link; every other tag gets url_cn, the same mapping as the
            // stored-link branch in shareTo.
            if (itemTag.equalsIgnoreCase("WxMoment")) {
                shareToMoment(cnUrl);
            }
            else if (itemTag.equalsIgnoreCase("WeChat")) {
                shareToWeChat(cnUrl);
            }
            else if (itemTag.equalsIgnoreCase("FaceBook")) {
                shareToFacebook(url);
            } else if (itemTag.equalsIgnoreCase("Weibo")) {
                shareToWeibo(cnUrl);
            } else if (itemTag.equalsIgnoreCase("QQZone")) {
                shareToQZone(cnUrl);
            }else if (itemTag.equalsIgnoreCase("QQFriend")) {
                shareToQQFriend(cnUrl);
            }else if (itemTag.equalsIgnoreCase("Line")) {
                shareToLine(cnUrl);
            }else if (itemTag.equalsIgnoreCase("WhatsApp")) {
                shareToWhatsApp(cnUrl);
            }
        }
    }

    /**
     * Shows the progress dialog and posts the zip as the multipart field "pics". Every branch that
     * ends, including the callbacks and the missing or empty file case, dismisses the progress
     * dialog. Exceptions thrown here are caught in shareTo.
     */
    private void uploadAlbum(String filePath, String uploadURl, final String itemTag)throws Exception{
        showProgress(getString(R.string.UpLoading) + "...");
        File uploadFile = new File(filePath);
        // A null or unwritten zip path reaches this check as a missing or empty file, so it is
        // reported with the upload-failed toast.
        if(uploadFile.exists()  && uploadFile.length()>0){

           AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("pics", uploadFile);

            client.post(uploadURl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivityupload start!");
                }
                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivity Progress>>>>>" + bytesWritten
                            + " / " + totalSize);
                }
                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                    super.onRetry( retryNo);
                }
                @Override
                public void onSuccess( int statusCode,  Header[] headers, byte[] response) {
                    // The dialog is dismissed before parsing, so a bad body cannot leave it
                    // showing.
                    dismissProgress();
                    // An empty body ends silently once the dialog is gone. A body that is not JSON
                    // only logs an analytics event with the raw text.
                    if(response!=null && response.length > 0){
                        String responseData = new String(response);
                        Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivityupload finish with Success : " + responseData);
                        try {
                            JSONObject jsonResponse = new JSONObject(responseData);
                            handleUploadResponse(jsonResponse,itemTag);
                        }catch (Exception e){
                            Map<String,String> eventValues = new HashMap<String, String>();
                            eventValues.put("upload_error",responseData);
                            StaticFlurryEvent.logEvent("musicbook_uploadError", eventValues);

                        }
                    }
                }



                @Override
                public void onFailure(int statusCode,  Header[] headers, byte[] errorResponse, Throwable e) {
                    dismissProgress();
                    Toast.makeText(TMyAlbumPageActivity.this, getResources().getString(R.string.UpLoad_failed_tip), Toast.LENGTH_SHORT).show();
                    Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivityupload failed!");

                    Map<String,String> eventValues = new HashMap<String, String>();
                    eventValues.put("upload_error","upload_failed");
                    StaticFlurryEvent.logEvent("musicbook_uploadError", eventValues);
                }
            });
        } else {
            dismissProgress();
            Toast.makeText(this, getResources().getString(R.string.UpLoad_failed_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the sender on first use and reuses it afterwards.
     */
    private WechatSender  getWeChatHelper(){
        if(weChatHelper == null){
            weChatHelper = new WechatSender(this);
        }
        return  weChatHelper;
    }
    /**
     * Sends the link as a web page to the moment target, with the label text as the title and an
     * empty description. A thumbnail is attached only when the album has a non-empty cover path.
     * Empty or null links do nothing.
     */
    private void shareToMoment(String url){
        if(url!=null && url.length()>0){
            String title = editLabel.getText().toString();
            String description = "";
            Bitmap thumb = null;
            String logoPath = album.getCoverPath();
            if(logoPath!=null && logoPath.length() > 0)
                thumb  = album.getThumbBitmap();

            // The final true is the only difference from shareToWeChat, which passes false.
            boolean isSuccess =  getWeChatHelper().sendWebpage(url,title,description,thumb,true);
            Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivity isSuccess isSuccess:" + isSuccess);

            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("share","moment");
            StaticFlurryEvent.logEvent("musicbook_shareEvent", eventValues);

        }

    }
    private void shareToWeChat(String url){
        if(url!=null && url.length()>0){
            String title = editLabel.getText().toString();
            String description = "";
            Bitmap thumb = null;
            String logoPath = album.getCoverPath();
            if(logoPath!=null && logoPath.length() > 0)
                thumb  = album.getThumbBitmap();

            boolean isSuccess =  getWeChatHelper().sendWebpage(url,title,description,thumb,false);
            Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivity isSuccess isSuccess:" + isSuccess);

            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("share","wechat");
            StaticFlurryEvent.logEvent("musicbook_shareEvent", eventValues);
        }

    }

    /**
     * Uses the label text as is when the user has changed it. If it is empty or matches the
     * album's name or Chinese name, ignoring case, a localized prefix is added. For example, a
     * label "Summer" on an album named "summer" gives "My MusicBook: Summer" outside a Chinese
     * locale.
     */
    public String getShareText(){
        String cText = editLabel.getText().toString();
        String defaultText = "My MusicBook: ";
        if(DensityUtil.isChineseLocale()){
            defaultText = "我的相册：";
        }
        if( cText.equalsIgnoreCase(album.getName()) || cText.equalsIgnoreCase("")
                || cText.equalsIgnoreCase(album.getNameCn())){
            defaultText += editLabel.getText().toString();
            cText = defaultText;
        }
        return cText;
    }
    /**
     * Logs the share event and then sends the album's share image with the title and the text
     * "title link" to the com.qzone package.
     */
    private void shareToQZone(String url){
        if(url!=null && url.length()>0){
            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("share","QQZone");
            StaticFlurryEvent.logEvent("musicbook_shareEvent", eventValues);

            String shareTitle = getShareText();
            // For example, the title "My MusicBook: Summer" and link L give the text "My
            // MusicBook: Summer L".
            String shareText = shareTitle + " " + url ;
            shareImageIntent(this,"com.qzone",shareTitle, shareText);

        }
    }

    private void shareToQQFriend(String url){
        if(url!=null && url.length()>0){
            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("share","QQFriend");
            StaticFlurryEvent.logEvent("musicbook_shareEvent", eventValues);
            String shareTitle = getShareText();
            String shareText = shareTitle + " " + url ;

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_TITLE, shareTitle);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setPackage("com.tencent.mobileqq");
            // startActivity is called directly; shareTo has already checked through
            // checkAppInstalled that the package is installed.
            startActivity(shareIntent);


        }
    }

    private void shareToWeibo(String url){
        if(url!=null && url.length()>0){
            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("share","Weibo");
            StaticFlurryEvent.logEvent("musicbook_shareEvent", eventValues);
            String shareTitle = getShareText();
            String shareText = shareTitle + " " + url ;

            shareImageIntent(this, "com.sina.weibo", shareTitle, shareText);

        }
    }

    /**
     * Sends plain text only, with no title extra, to the Line package.
     */
    private void shareToLine(String url){
        if(url!=null && url.length()>0){
            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("share","Line");
            StaticFlurryEvent.logEvent("musicbook_shareEvent", eventValues);
            String shareText = getShareText() + " " + url ;

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setPackage("jp.naver.line.android");
            startActivity(shareIntent);
        }
    }

    /**
     * Same flow as shareToQZone, aimed at the WhatsApp package.
     */
    private void shareToWhatsApp(String url){
        if(url!=null && url.length()>0){
            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("share","WhatApp");
            StaticFlurryEvent.logEvent("musicbook_shareEvent", eventValues);
            String shareTitle = getShareText();
            String shareText = shareTitle + " " + url ;

            shareImageIntent(this, "com.whatsapp",shareTitle, shareText);

        }
    }

    /**
     * Writes the album's share bitmap to a PNG and sends it through a send intent limited to
     * pkgName, with the title and text as extras. Any exception, including a null bitmap or no
     * matching activity, is swallowed, so the user sees nothing happen.
     */
    private void shareImageIntent(Context mContext, String pkgName, String shareTitle, String shareText){
        try{
            Bitmap shareImageBitmap = album.getShareBitmap();
            String imgPath = "insta_share.png";
            // stPutPNG returns the path it actually wrote, which replaces the bare file name
            // before the URI is built.
            imgPath = ImageKeeper.stPutPNG(imgPath, shareImageBitmap);
            File imgFile = new File(imgPath);
            Uri shareUri = Uri.fromFile(imgFile);

            Bitmap tempBitmap = shareImageBitmap;
            // The bitmap is recycled once it is on disk, because the intent carries only the file
            // URI.
            if(tempBitmap!=null && !tempBitmap.isRecycled())
            {
                tempBitmap.recycle();
            }
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
            intent.putExtra(Intent.EXTRA_TITLE, shareTitle);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            intent.setPackage(pkgName);

            mContext.startActivity(intent);



        } catch (Exception e) {
        }
    }

    /**
     * Shares the link through the Facebook share dialog, with a localized title, the label text as
     * the description and the album icon URL as the image. The dialog's result comes back through
     * onActivityResult to shareCallback.
     */
    private void shareToFacebook(String url){

        Log.v("TMyAlbumPageActivity", "TMyAlbumPageActivity sharetoFacebook:" + url);
        String contentTitle = "My MusicBook";
        // isChineseLocale is checked first, so when both checks pass, the simplified title wins.
        if(DensityUtil.isChineseLocale()){
            contentTitle = "我的音乐相册";
        }else if(DensityUtil.isTraditionalChinese()){
            contentTitle = "我的音樂相冊";
        }

        String contentDescription = editLabel.getText().toString();
        // A null icon URL would make Uri.parse throw here, before the dialog is shown.
        String shareImageUrl = album.getIconUrl();
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setContentDescription(contentDescription)
                .setImageUrl(Uri.parse(shareImageUrl))
                .setContentTitle(contentTitle)
                .build();


        shareDialog.show(this,content);
        // The share event is logged as soon as the dialog is shown, before the user finishes or
        // cancels.
        Map<String,String> eventValues = new HashMap<String, String>();
        eventValues.put("share","facebook");
        StaticFlurryEvent.logEvent("musicbook_shareEvent", eventValues);

    }

    /**
     * checkAppInstalled uses this package check for the FaceBook tag.
     */
    public boolean isFacebookInstalled(){
        return  DensityUtil.isAppInstalled(getApplicationContext(), "com.facebook.katana");
    }

    /**
     * The keyboard is requested only when the view actually takes focus.
     */
    public void showSoftKeyboard(View editText) {
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText,
                    InputMethodManager.SHOW_IMPLICIT);
        }

    }

    /**
     * A null view is ignored, since its window token is needed to hide the keyboard.
     */
    public void hideSoftKeyborad(View view) {
        if(view!=null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Does nothing while a dialog is already showing or the activity is finishing. Exceptions from
     * creating the dialog are logged through StaticFlurryEvent rather than thrown.
     */
    protected void showProgress(String message){

        if(progressDialog!= null && progressDialog.isShowing()){
            return;
        }
        if(!this.isFinishing()){
            try {
                progressDialog = ProgressDialog.show(this, "", message);
            }catch (Exception e){
                StaticFlurryEvent.logException(e);
            }
        }

    }
    /**
     * Dismisses only a showing dialog while the activity is not finishing, then clears the field
     * so the next showProgress creates a new one.
     */
    protected void dismissProgress(){
        if(progressDialog!= null && progressDialog.isShowing() && !this.isFinishing()){
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e){
                StaticFlurryEvent.logException(e);
            }
        }
    }

    /**
     * Keeps currentPage in step with the page view and refreshes the next/share label on every
     * change. Changes are ignored while album is null.
     */
    class PageChangeObserver implements TAlbumPageView.PageChangedListener{

        private PageChangeObserver() {}

        @Override
        public void onPageChanged(int newpage) {
            if(album == null) { return; }
            currentPage = newpage;
            // With a cover, page n shows image n - 1. For example, with 3 composed images, page 0
            // is the cover at -1, pages 1 to 3 are images 0 to 2, and later pages are end pages.
            // Without a cover, the index stays -1 for every page.
            int imageIndex = -1;
            if(album.hasCover()){
                imageIndex = newpage - 1;
            }

            if(imageIndex<0){
                updateNextButton(false);
            }else if(imageIndex < album.getComposeCount()){
                updateNextButton(true);
            }else{
                // show end page

                updateNextButton(false);
            }
        }
    }

    /**
     * Chooses the page view layout from the view's proportions each time its size changes.
     */
    class SizeChangeObserver implements  TAlbumPageView.SizeChangedListener{

        private SizeChangeObserver() {}

        @Override
        public void onSizeChanged(int width, int height) {
            // A view wider than tall uses view mode 2 with margins 0.1, 0.05, 0.1, 0.05. Otherwise
            // it uses view mode 1 with no margins.
            if(width > height){
                pageView.setViewMode(2);
                pageView.setMargins(0.1f,0.05f,0.1f, 0.05f);
            }else{
                pageView.setViewMode(1);
                pageView.setMargins(0f, 0f, 0f, 0f);
            }

        }
    }

    /**
     * Supplies page bitmaps. Image pages come from the files in imagePaths, loaded with a 640x960
     * bound. The cover, end pages, every page of an album without a cover, and images whose file
     * was missing come from album.getPageBitmap(index).
     */
    class AlbumBitmapProvider implements TAlbumPageView.BitmapProvider{
        AblumInfo album;
        public AlbumBitmapProvider(AblumInfo album){
            this.album = album;
        }
        /**
         * For example, with a cover and 3 composed images, index 2 gives imageIndex 1, which loads
         * the image1 file if it exists. Index 0, index 4 and up, or a missing image1 fall through
         * to album.getPageBitmap(index).
         */
        @Override
        public Bitmap getBitmap(int width, int height, int index) {
            int imageIndex = -1;
            if(album.hasCover()){
                imageIndex = index - 1;
            }
            if(imageIndex > -1 && imageIndex  < album.getComposeCount()){
                String imagePath = imagePaths.get("image"+imageIndex);
                if(imagePath != null){
                    return  BitmapLoader.loadBitmap(imagePath,640, 960);
                }
            }
            return album.getPageBitmap(index);
        }

        /**
         * The page count comes from the album, so the cover and end pages are included along with
         * the images.
         */
        @Override
        public int getPageCount() {
            return album.getPageCount();
        }
    } 
}
