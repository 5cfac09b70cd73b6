/*
 * Shows a detail page for one downloadable material and leads the user from it into the photo
 * selector. onCreate reads the page image, button image, text, resource id, image count, zip URL
 * and download flag from the intent extras, and loads both images through two loaders that share
 * one cache setup. A tap on the button opens InstaPhotoSelectorActivity if hadDownload is true.
 * Otherwise it downloads the resource through PhotoDownloadManager, shows progress, and opens the
 * selector when the download finishes. obroRaResId, imageCount and hadDownload are shared by the
 * click handler, the download callbacks and onRequestPermissionsResult, and request code 111 ties
 * the permission checks to that result handler.
 */
package com.brinedor.recommendapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.comlib.ui.RecyclingImageView;
import com.brinedor.comlib.util.ImageCache;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.activity.library.view.NumberProgressBar;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import unnamed.AppDataManager;
import unnamed.FilterSelectionStore;
import unnamed.ImageLoader2;
import unnamed.PermissionUtil;
import unnamed.PhotoDownloadManager;
import unnamed.ResourceDownloadLimiter;

public class MaterialDownActivity extends FullscreenActivity {

    private RecyclingImageView imageView;
    private ImageView downloadButton;
    private TextView downloadText;
    private ImageView backButton;

    String showPageImage;//大图
    String showPageBtnImage;//下载按钮
    String showPageText;//底部文字
    int obroRaResId;
    int imageCount;
    String  obroRaResUrl;
    /**
     * Defaults to true, so an activity started without extras opens the selector directly. When
     * extras exist but lack "hadDownload", Bundle.getBoolean returns false and the button takes
     * the download path.
     */
    boolean hadDownload=true;

    private ImageLoader2 imageLoader;
    private ImageLoader2 btnImageLoader;

    private NumberProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.material_down_view);

        // The two loaders are sized to the screen width. Both are initialised with the same
        // cacheParams further down, before any displayImage call.
        imageLoader = new ImageLoader2(this, getResources().getDisplayMetrics().widthPixels);
        btnImageLoader = new ImageLoader2(this, getResources().getDisplayMetrics().widthPixels);
        backButton = (ImageView) findViewById(R.id.back_btn);
        imageView = (RecyclingImageView) findViewById(R.id.imgview);
        downloadButton = (ImageView) findViewById(R.id.download);
        progressBar= (NumberProgressBar) findViewById(com.brinedor.inapppay.R.id.progress);
        downloadText= (TextView) findViewById(R.id.downloadtext);

        Bundle config = this.getIntent().getExtras();
        if(config!= null){
            showPageImage = config.getString("showPageImage");
            showPageText= config.getString("showPageText");
            obroRaResId=config.getInt("obroRaResId");
            imageCount=config.getInt("imageCount");
            obroRaResUrl=config.getString("obroRaResUrl");
            hadDownload=config.getBoolean("hadDownload");
            showPageBtnImage=config.getString("showPageBtnImage");
        }

        // The layout's default text is kept when the extra is null or empty.
        if (showPageText!=null && !showPageText.equals("")){
            downloadText.setText(showPageText);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hadDownload){
                    // Request code 111 must match the check in onRequestPermissionsResult. If
                    // permission is not yet held, the selector is launched from there instead.
                    if (PermissionUtil.Checker.checkStoragePermission(MaterialDownActivity.this, 111)) {
                        Intent intent = new Intent(MaterialDownActivity.this, InstaPhotoSelectorActivity.class);
                        intent.putExtra("SelectedComposeInfoResId", obroRaResId);
                        intent.putExtra("SelectedComposeInfoImageCount", imageCount);
                        MaterialDownActivity.this.startActivity(intent);
                    }
                } else {

                    // Only resId and zipUrl are filled in, so imageCount on this object comes from
                    // the download result and not from this page.
                    TPhotoComposeInfo composeInfo=new TPhotoComposeInfo();
                    composeInfo.resId=obroRaResId;
                    composeInfo.zipUrl=obroRaResUrl;

                    ResourceDownloadLimiter limiter = new ResourceDownloadLimiter(MaterialDownActivity.this, composeInfo);
                    boolean check = limiter.checkDownloadLimits();
                    // A true result from the limiter aborts the tap without starting a download.
                    if (check) {
                        return;
                    }
                    startDownload(composeInfo);


                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, ImageCache.CACHE_NAME);
        cacheParams.diskCacheEnabled = true;
        cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;
        // Gives the in-memory image cache 5% of the app's memory budget. Disk caching stays on as
        // JPEG.
        cacheParams.setMemCacheSizePercent(0.05f);
        btnImageLoader.init(getSupportFragmentManager(), cacheParams);
        imageLoader.init(getSupportFragmentManager(), cacheParams);

        if (imageLoader!=null){
            // Only the main image loader gets the placeholder drawable. The button image has none
            // while it loads.
            imageLoader.setLoadingImage(com.obrora.activity.R.drawable.materdown_bg);
            if (showPageImage!=null){
                imageLoader.displayImage(showPageImage,imageView);
            }
            if (showPageBtnImage!=null){
                btnImageLoader.displayImage(showPageBtnImage,downloadButton);

            }
        }

    }



    /**
     * A null compose info is ignored. Progress arrives as a fraction from 0 to 1 and is scaled to
     * percent, so 0.456 becomes 45.
     */
    private void startDownload(final TPhotoComposeInfo composeInfo) {

        if (composeInfo == null) {
            return;
        }
        PhotoDownloadManager.getInstance().download(composeInfo, new PhotoDownloadManager.DownloadListener() {

            @Override
            public void downloadProgress(TPhotoComposeInfo tPhotoComposeInfo, float progress) {
                progressBar.setProgress((int) (100 * progress));
                // Hides the bar as soon as the download reaches 100%, before downloadFinished
                // runs.
                if (progress == 1) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void downloadFinished(TPhotoComposeInfo tPhotoComposeInfo) {
                if (tPhotoComposeInfo!=null){
                    AppDataManager.getInstance().getComposeManager().MagInfoDownloadFinished(tPhotoComposeInfo);
                    String key = "resInfoUesd_" + tPhotoComposeInfo.resId;
                    // Stores false under "resInfoUesd_<resId>" in the "TRESINFOUSED" store, so id
                    // 12 writes key "resInfoUesd_12".
                    FilterSelectionStore.putBoolean(ObroRaApplication.appContext, "TRESINFOUSED", key, false);
                }
                progressBar.setVisibility(View.INVISIBLE);

                if (PermissionUtil.Checker.checkStoragePermission(MaterialDownActivity.this, 111)) {
                    Intent intent = new Intent(MaterialDownActivity.this, InstaPhotoSelectorActivity.class);
                    intent.putExtra("SelectedComposeInfoResId", tPhotoComposeInfo.resId);
                    intent.putExtra("SelectedComposeInfoImageCount", tPhotoComposeInfo.imageCount);
                    MaterialDownActivity.this.startActivity(intent);
                    hadDownload=true;
                }else {
                    // Keeps the downloaded id and count so that onRequestPermissionsResult can
                    // open the selector with them once storage permission is granted.
                    obroRaResId=tPhotoComposeInfo.resId;
                    imageCount=tPhotoComposeInfo.imageCount;
                }

            }
            @Override
            public void downloadFailed(TPhotoComposeInfo tPhotoComposeInfo) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            @Override
            public void downloadStart(TPhotoComposeInfo composeInfo) {
                Log.e("download","start");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 111) {

            // Each result is handled separately. A denied entry shows the write-storage tip, and a
            // granted entry opens the selector with the stored id and count and marks the material
            // as downloaded.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    PermissionUtil.Checker.showDeniedTip(this, permissions[i], com.brinedor.inapppay.R.string.permission_write_sdcard);
                } else {


                    Intent intent = new Intent(MaterialDownActivity.this, InstaPhotoSelectorActivity.class);
                    intent.putExtra("SelectedComposeInfoResId",obroRaResId);
                    intent.putExtra("SelectedComposeInfoImageCount", imageCount);
                    startActivity(intent);
                    hadDownload=true;

                }

            }


        }
    }
}
