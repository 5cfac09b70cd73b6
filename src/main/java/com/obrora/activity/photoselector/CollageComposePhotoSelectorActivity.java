/*
 * Lets the user pick up to 9 images and tap a collage layout to open the compose screen with them.
 * Creating the activity binds the media scanner service; once it connects, a progress dialog is
 * shown and a scan starts, and onLoadFinished then makes the first album current and adds the
 * photo grid fragment. Tapping the title switches between the grid and the album list fragment,
 * and currentFragment records which one is showing so back can undo it. Each chosen photo is
 * appended to selectedItems while its thumbnail loads on a worker thread and is appended to
 * thumbnails for the collage strip.
 */
package com.obrora.activity.photoselector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinedor.ad.FotoAdFactory;
import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.activity.CurFragment;
import com.brinedor.photoselector.activity.PhotoActionBarView;
import com.brinedor.photoselector.activity.PhotoSelectorGridFragment;
import com.brinedor.photoselector.ui.PhotoColletionListFragment;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.activity.commonview.TCollageCollectionView;
import com.obrora.activity.compose.CollageComposeActitivy;
import com.obrora.application.ObroRaApplication;
import com.calmedex.model.res.collage.Info_Ratio;
import com.calmedex.model.res.collage.TPhotoCollageComposeInfo;
import com.calmedex.utility.ui.ProcessDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumManager;
import unnamed.DensityUtil;
import unnamed.ImageItem;
import unnamed.PhotoAlbum;
import unnamed.PhotoItem;
import unnamed.ServerUrls;

public class CollageComposePhotoSelectorActivity extends FullscreenActivity implements MediaStoreScannerService.ScanListener, PhotoActionBarView.ActionListener, PhotoSelectorGridFragment.PhotoGridListener, PhotoColletionListFragment.CollectionListener, TCollageCollectionView.CollageItemClickListener {

    public static interface ComposeSelectionListener {

    }

    private ComposeSelectionListener listener = null;


    /**
     * Set to true as soon as bindService is called, not when the connection arrives, so
     * scannerService can still be null while this is true.
     */
    private boolean bound = false;
    private AlbumManager albumManager;
    private PhotoAlbum currentAlbum;

    /**
     * Tells onBackPressed whether the album list (folder) or the photo grid (files) is in front.
     */
    private CurFragment currentFragment = CurFragment.files;
    private boolean ready = false;
    /**
     * The same photo may be added more than once; its selected index counts how many times it
     * appears here, and the list order is the order passed to the compose screen.
     */
    ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>(9);
    ArrayList<String> selectedPaths = new ArrayList<String>();
    private int maxSelectCount = 9;
    private String limitMessage = null;
    PhotoActionBarView actionBar;
    private RelativeLayout bannerContainer;
    boolean adEnabled = true;
    private boolean destroyed = false;

    private TCollageCollectionView collectionView;


    /**
     * Only the ratio and index are passed on; collageInfo is only checked for null. The selected
     * URIs are sent as strings in selection order, duplicates included.
     */
    @Override
    public void onCollageSelected(TPhotoCollageComposeInfo collageInfo, Info_Ratio ratioInfo, int selectIndex) {
        if (collageInfo != null) {
            ArrayList<Uri> uris = getSelectedUris();
            ArrayList<String> uriStrings = new ArrayList<String>(uris.size());
            for (int i = 0; i < uris.size(); i++) {
                uriStrings.add(uris.get(i).toString());
            }
            CollageComposeActitivy.launch(this, ratioInfo, selectIndex, uriStrings);
            // On low-memory devices the picker closes after launching so it doesn't stay in the
            // back stack.
            if (ObroRaApplication.isLowMemoryDevice) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_collagecomposephotoselector);
        actionBar = (PhotoActionBarView) findViewById(R.id.actionBarView);
        actionBar.setActionBarTitle(getResources().getString(R.string.album_choose));
        actionBar.setIsNextButtonShow(false);
        actionBar.setOnAcceptListener(this);

        collectionView = (TCollageCollectionView) findViewById(R.id.collage_collection_view);
        collectionView.hideCollectionDownView();
        collectionView.setOnItemClickListener(this);


        bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainerID);

        // The banner is shown only when isLargeScreen returns true; onResume creates it again on
        // every resume while this holds.
        adEnabled = ServerUrls.isLargeScreen(this);
        if (!adEnabled) {
            bannerContainer.setVisibility(View.GONE);
        }
        else {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        // The scan itself starts later, in serviceConnection.onServiceConnected.
        bindScannerService();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adEnabled) {
            FotoAdFactory.createAdBanner(this, bannerContainer, FotoAdFactory.BANNER_PHOTOSELECTOR, 50);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so that callbacks posted later (load finished, back, album chosen)
        // see it and return early.
        destroyed = true;
        super.onDestroy();
        selectedItems.clear();
        unbindScannerService();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private MediaStoreScannerService scannerService;
    /**
     * Registers this activity as the scan listener, so results arrive through onLoadFinished and
     * onPhotosUpdated.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            scannerService = ((MediaStoreScannerService.LocalBinder) service).getService();
            showProcessDialog(getResources().getString(R.string.processing_tip));
            scannerService.startScan(CollageComposePhotoSelectorActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            scannerService = null;
        }
    };

    void bindScannerService() {
        ComponentName scannerServiceName = new ComponentName(this, MediaStoreScannerService.class);
        Intent serviceIntent = new Intent();
        serviceIntent.setComponent(scannerServiceName);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    void unbindScannerService() {
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * May be called off the main thread; the work is moved to the UI thread and then posted once
     * more with a Handler, so it runs on a later pass of the main loop. The dialog is dismissed
     * whether or not the scan succeeded.
     */
    @Override
    public void onLoadFinished(boolean success) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final boolean scanned = success;
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        dismissProcessDialog();
                        if (!scanned || destroyed) {
                            Log.e("PhotoSelectorActivity", "Load media data failed");
                        } else {
                            ArrayList<? extends PhotoItem> albums = getCollections(null);
                            // With no albums currentAlbum stays null, the title keeps its default
                            // text and getPhotoList returns an empty list.
                            if (albums != null && albums.size() > 0) {
                                currentAlbum = (PhotoAlbum) albums.get(0);
                                actionBar.setActionBarTitle(currentAlbum.getName());
                            }
                            PhotoSelectorGridFragment fragment = PhotoSelectorGridFragment.newInstance("files");
                            FragmentManager manager = getSupportFragmentManager();
                            FragmentTransaction t = manager.beginTransaction();
                            t.add(R.id.encryptActivityContent, fragment, "files");
                            currentFragment = CurFragment.files;
                            // commitAllowingStateLoss lets the fragment be added even if this runs
                            // after the activity state was saved.
                            t.commitAllowingStateLoss();
                        }
                    }
                });
            }
        });

    }


    /**
     * The success flag is not checked; the grid is refreshed only when it is visible and an album
     * is chosen.
     */
    @Override
    public void onPhotosUpdated(boolean success) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PhotoSelectorGridFragment fragment = (PhotoSelectorGridFragment) getSupportFragmentManager().findFragmentByTag("files");
                if (fragment != null && fragment.isVisible() && currentAlbum != null) {
                    fragment.setPhotos(currentAlbum.getPhotos());
                }
            }
        });

    }

    /**
     * Builds the URIs in selection order; a photo chosen twice appears twice.
     */
    public ArrayList<Uri> getSelectedUris() {
        ArrayList<Uri> out = new ArrayList<Uri>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            out.add(selectedItems.get(i).getUri());
        }
        return out;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does not call super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
        if (destroyed) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment files = manager.findFragmentByTag("files");
        Fragment collection = manager.findFragmentByTag("collection");
        // Only when the album list is in front and both fragments exist does back return to the
        // grid; otherwise the default back behaviour runs.
        if (currentFragment == CurFragment.folder && files != null && collection != null) {
            FragmentTransaction t = manager.beginTransaction();
            t.setCustomAnimations(0, R.anim.fragment_album_pop_out);
            t.show(files);
            t.hide(collection);
            t.commitAllowingStateLoss();
            currentFragment = CurFragment.files;
            // Falls back to the generic "choose" title when no album has been picked yet.
            String title = getResources().getString(R.string.album_choose);
            if (currentAlbum != null) {
                title = currentAlbum.getName();
            }
            actionBar.transformTitleImage(currentFragment == CurFragment.files, title);
        } else {
            super.onBackPressed();
        }

    }

    public void backBtnClicked(View v) {
        onBackPressed();
    }

    /**
     * Closes the picker; no selection is passed on from here.
     */
    public void nextBtnClicked(View v) {
        finish();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public ArrayList<? extends PhotoItem> getPhotoList(String folderName) {
        // Empty while no album is chosen (a device without photos). folderName is not used.
        return currentAlbum == null ? new ArrayList<PhotoItem>() : currentAlbum.getPhotos();
    }

    /**
     * Time of the tap that closed the throttle; later taps are measured against it.
     */
    private long lastClickTime;

    /**
     * Taps on items that are not ImageItem are ignored. Once maxSelectCount items are held,
     * further taps only show limitMessage if it has been set.
     */
    @Override
    public void onPhotoSelected(String folderName, PhotoItem photo) {
        if (photo instanceof ImageItem) {
            if (selectedItems.size() >= maxSelectCount) {
                if (limitMessage != null) {
                    Toast.makeText(this, limitMessage, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // While a thumbnail is still loading, further taps are ignored until clickInterval has passed
            if (busy) {
                if (throttleOpen) {
                    lastClickTime = System.currentTimeMillis();
                    throttleOpen = false;
                    return;
                } else {
                    if (!throttleOpen) {
                        if (System.currentTimeMillis() - lastClickTime <clickInterval) {
                            return;
                        } else {
                            throttleOpen = true;
                        }
                    }
                }
            }
            // Cleared again in addThumbnail on the UI thread once the bitmap arrives.
            busy = true;
            photo.setSelectedIndex(photo.getSelectedIndex() + 1);
            selectedItems.add((ImageItem) photo);
            loadThumbnail(this, (ImageItem) photo);
        }
    }

    /**
     * Removes the last occurrence of the photo and the thumbnail at the same index; if that
     * thumbnail has not arrived yet only the item is removed.
     */
    @Override
    public void onPhotoDeselected(String folderName, PhotoItem photo) {
        if (photo != null && photo instanceof ImageItem) {
            if (selectedItems != null && selectedItems.contains(photo)) {
                int i = selectedItems.lastIndexOf(photo);
                photo.setSelectedIndex(photo.getSelectedIndex() - 1);
                selectedItems.remove(i);
                if (thumbnails != null && i >= 0 && i < thumbnails.size()) {
                    thumbnails.remove(i);
                    collectionView.setBitmapArr(thumbnails);
                }
            }
        }
    }

    /**
     * Created on the first thumbnail; entries are appended as loads finish, and deselection
     * removes them by the item's index in selectedItems.
     */
    private List<Bitmap> thumbnails;

    /**
     * Runs on the UI thread. busy is cleared first so the tap throttle is released even when the
     * bitmap is dropped below.
     */
    private void addThumbnail(ImageItem image, Bitmap bitmap) {
        busy = false;
        if (isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17; older devices rely on the isFinishing check.
        if (Build.VERSION.SDK_INT >= 17) {
            if (isDestroyed()) {
                return;
            }
        }
        if (thumbnails == null) {
            thumbnails = new ArrayList<Bitmap>();
        }
        // Drops the bitmap when its photo was deselected meanwhile or when there are already as
        // many thumbnails as selected items, e.g. 2 selected with 2 thumbnails.
        if (!selectedItems.contains(image) || thumbnails.size() >= selectedItems.size()) {
            return;
        }
        thumbnails.add(bitmap);
        collectionView.setBitmapArr(thumbnails);
    }


    /**
     * In milliseconds, used by the throttle in onPhotoSelected.
     */
    private long clickInterval = 2000l;
    private boolean busy = false;
    private boolean throttleOpen = true;

    /**
     * Decoding happens on a new thread so the UI is not blocked; the thumbnail is 62dp square
     * converted to pixels, and the result is handed back on the UI thread.
     */
    private void loadThumbnail(final Context context, final ImageItem image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap b = image.getThumbnail(context, DensityUtil.dip2px(context, 62.0f), DensityUtil.dip2px(context, 62.0f));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addThumbnail(image, b);
                    }
                });
            }
        }).start();
    }


    /**
     * Expects the album list fragment to exist, as it is the one that reports the choice. The grid
     * is reset and refilled with the new album's photos, or added if it does not exist yet.
     */
    @Override
    public void onCollectionSelected(String folderName, Object item) {
        if (destroyed) {
            return;
        }
        if (item instanceof PhotoAlbum) {
            currentAlbum = (PhotoAlbum) item;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction t = manager.beginTransaction();
            PhotoColletionListFragment albums = (PhotoColletionListFragment) getSupportFragmentManager().findFragmentByTag("collection");
            albums.setSelectedAlbum(currentAlbum.getBucketId());
            t.setCustomAnimations(0, R.anim.fragment_album_pop_out);
            t.hide(albums);
            PhotoSelectorGridFragment files = (PhotoSelectorGridFragment) getSupportFragmentManager().findFragmentByTag("files");
            if (files == null) {

                t.add(R.id.encryptActivityContent, PhotoSelectorGridFragment.newInstance("files"), "files");

            } else {
                files.reset();
                files.setPhotos(currentAlbum.getPhotos());
                t.show(files);

            }
            t.commitAllowingStateLoss();
            currentFragment = CurFragment.files;
            actionBar.setActionBarTitle(currentAlbum.getName());
            // currentFragment was just set to files, so this always passes true.
            actionBar.transformTitleImage(currentFragment == CurFragment.files);
            // Asks the service to rescan the chosen album; updates then arrive through
            // onPhotosUpdated.
            if (bound) {
                scannerService.scanAlbum(currentAlbum.getBucketId());
            }
        }

    }

    /**
     * folderName is ignored; the albums come from the shared AlbumManager instance.
     */
    @Override
    public ArrayList<? extends PhotoItem> getCollections(String folderName) {
        return AlbumManager.getInstance().getAlbums();
    }

    /**
     * Non-null while a dialog is shown, so repeated show calls are ignored until
     * dismissProcessDialog clears it.
     */
    ProcessDialogFragment processDialog = null;

    /**
     * Any exception while creating or showing the dialog is swallowed.
     */
    public void showProcessDialog(String str) {
        try {
            if (null == processDialog) {
                processDialog = ProcessDialogFragment.newInstance(str);
                processDialog.setCancelable(true);
                processDialog.show(getSupportFragmentManager(), "process");
            }
        } catch (Exception e) {
        }
    }

    public void dismissProcessDialog() {
        try {
            if (null != processDialog) {
                processDialog.dismissAllowingStateLoss();
                processDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAccept() {
        finish();
    }

    @Override
    public void onPre() {
        backBtnClicked(null);
    }

    /**
     * The first tap adds the album list over the grid; later taps show it if hidden or hide it if
     * visible. If it is neither hidden nor visible, nothing changes and currentFragment stays as
     * it was.
     */
    @Override
    public void onTitleClick() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        t.setCustomAnimations(R.anim.fragment_album_pop_in, 0);
        PhotoColletionListFragment f = (PhotoColletionListFragment) getSupportFragmentManager().findFragmentByTag("collection");
        Fragment files = getSupportFragmentManager().findFragmentByTag("files");
        if (f == null) {
            t.add(R.id.encryptActivityContent,
                    PhotoColletionListFragment.newInstance("collection",
                            getResources().getColor(R.color.button_green),
                            getResources().getColor(R.color.title_gray)),
                    "collection");
            if (files != null) {
                t.hide(files);
            }
            currentFragment = CurFragment.folder;
        } else {
            if (f.isHidden()) {
                t.show(f);
                if (files != null) {
                    t.hide(files);
                }
                currentFragment = CurFragment.folder;
            } else if (f.isVisible()) {
                // Replaces the pop-in animation set above, so hiding uses the pop-out animation.
                t.setCustomAnimations(0, R.anim.fragment_album_pop_out);
                t.hide(f);
                if (files != null) {
                    t.show(files);
                }
                currentFragment = CurFragment.files;

            }

        }
        t.commitAllowingStateLoss();
        actionBar.transformTitleImage(currentFragment == CurFragment.files);
    }


}
