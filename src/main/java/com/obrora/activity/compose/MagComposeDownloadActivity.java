/*
 * Runs one download: onCreate reads the template stored in ObroRaApplication.selectedInfo and
 * shows its preview through a lazily built image worker. A Download tap passes the limiter, then
 * registers this screen as delegate on the process-wide compose manager and starts downloadRes.
 * The manager reports back through the delegate methods: start shows the progress bar, failure
 * restores the button, and finish closes the screen. onDestroy clears the delegate so the shared
 * manager stops calling this screen.
 */
package com.obrora.activity.compose;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brinedor.comlib.util.ImageCache;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.online.DownloadImageWorker;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationDelegate;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import java.util.ArrayList;

import unnamed.ResourceDownloadLimiter;

/**
 * Download page of a template picked in the style strip of the magazine compose screen. The
 * template is the one MagComposeActivity copied into ObroRaApplication.selectedInfo. Its preview is
 * shown; Download passes the download gates and downloads it through the compose manager. When the
 * download ends the page closes, and the compose screen applies the new template on its return.
 */
public class MagComposeDownloadActivity extends FragmentActivity implements TOnlineResOperationDelegate {

    /**
     * Null when no template was stored; the preview and the download are then skipped.
     */
    private TPhotoComposeInfo downloadInfo;
    private ImageView mImageView;
    private ProgressBar downloadProgressBar;
    private Button btnDownload;
    private Button btnApply;
    /**
     * Created on first use in getImageWorker.
     */
    private DownloadImageWorker mImageFetcher;
    /**
     * The "downloading" dialog; null whenever none is showing.
     */
    private ProgressDialog processDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_download_activity);

        downloadInfo = (TPhotoComposeInfo) ObroRaApplication.selectedInfo;

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        downloadProgressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
        // Stays hidden until downloadStarting.
        downloadProgressBar.setVisibility(View.INVISIBLE);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Shown only after a finished download; it just closes the page, and the compose screen
        // applies the template when it returns.
        btnApply = (Button) findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        btnDownload = (Button) findViewById(R.id.btn_down);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDownloadClicked();
            }
        });

        // A template with no previewUrl leaves the image empty.
        if (downloadInfo != null && downloadInfo.previewUrl != null) {
            getImageWorker().loadImage(downloadInfo, mImageView);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing and detaches from the shared manager, so no callback
        // reaches this destroyed screen.
        hideDialog();
        getMagComposeManager().setoperationDelegate(null);
        super.onDestroy();
    }

    /**
     * The manager comes from TGlobalVar, so its single delegate slot is shared across screens.
     */
    private TPhotoMagComposeManager getMagComposeManager() {
        return TGlobalVar.instance().magComposeManager();
    }

    private DownloadImageWorker getImageWorker() {
        // Built once. Decoding targets the template's own size when both sides are positive, else
        // 320 by 320; for example a 600 by 900 template gives 600 by 900, and width 0 gives 320 by
        // 320.
        if (mImageFetcher == null) {
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getApplicationContext(), ImageCache.DISKCACHEDIR);
            cacheParams.setMemCacheSizePercent(0.05f);
            cacheParams.diskCacheEnabled = true;
            cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;
            int width = 320;
            int height = 320;
            if (downloadInfo != null && downloadInfo.width > 0 && downloadInfo.height > 0) {
                // The casts drop any fractional part, so 600.7 becomes 600.
                width = (int) downloadInfo.width;
                height = (int) downloadInfo.height;
            }
            mImageFetcher = new DownloadImageWorker(this, width, height);
            mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        }
        return mImageFetcher;
    }

    /**
     * A template the gates stop (app too old, review, other app, share to unlock) is not
     * downloaded.
     */
    public void btnDownloadClicked() {
        if (downloadInfo == null) {
            return;
        }
        ResourceDownloadLimiter limiter = new ResourceDownloadLimiter(this, downloadInfo);
        // true means a gate stopped the download, and nothing is started.
        if (limiter.checkDownloadLimits()) {
            return;
        }
        showDialog(getString(R.string.downloading));
        // The disabled button keeps a second tap from starting another download; only
        // downloadFailed enables it again.
        btnDownload.setEnabled(false);
        TPhotoMagComposeManager manager = getMagComposeManager();
        // The delegate is set before downloadRes so that callbacks from the start of the download
        // reach this screen.
        manager.setoperationDelegate(this);
        manager.downloadRes(downloadInfo);
    }

    public void goBack() {
        finish();
        // The screen underneath uses the hold animation while this one fades out.
        overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
    }

    protected void showDialog(String text) {
        // No second dialog opens while one is showing, and none opens once the screen is
        // finishing.
        if ((processDlg == null || !processDlg.isShowing()) && !isFinishing()) {
            processDlg = ProgressDialog.show(this, "", text);
        }
    }

    protected void hideDialog() {
        if (processDlg != null && processDlg.isShowing()) {
            processDlg.dismiss();
        }
        // Cleared even when the dialog was already gone, so showDialog can open a new one.
        processDlg = null;
    }

    /**
     * The four update callbacks concern list updates; this screen reacts only to download
     * callbacks.
     */
    @Override
    public void updateStarting(TOnlineResOperationInterface op) {
    }

    @Override
    public void updateFailed(TOnlineResOperationInterface op, int err) {
    }

    @Override
    public void updateFinished(TOnlineResOperationInterface op, ArrayList<Object> resourceInfoList) {
    }

    @Override
    public void newResourceCount(TOnlineResOperationInterface op, int newResCount) {
    }

    @Override
    public void downloadStarting(Object resInfo) {
        downloadProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void downloadUploadData(float uploadProgress, Object resInfo) {
    }

    @Override
    public void downloadFailed(int err, Object resInfo) {
        // Restores the page so the user can tap Download again.
        hideDialog();
        downloadProgressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        btnDownload.setEnabled(true);
    }

    @Override
    public void downloadFinished(Object resInfo) {
        hideDialog();
        downloadProgressBar.setVisibility(View.INVISIBLE);
        // The button swap is seen only briefly, because goBack finishes the screen right after.
        btnDownload.setVisibility(View.INVISIBLE);
        btnApply.setVisibility(View.VISIBLE);
        goBack();
    }
}
