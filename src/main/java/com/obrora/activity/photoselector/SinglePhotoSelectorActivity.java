/*
 * Lets the user pick one photo and hands its content Uri back to the caller as the activity
 * result. onCreate builds the full-screen action bar and the optional banner, then binds the media
 * scanner service. Once the service connects, a progress dialog is shown and a scan starts, and
 * onLoadFinished closes the dialog, makes the first album current and adds the photo grid fragment
 * tagged "files". Title clicks switch between that grid and an album list fragment tagged
 * "collection", and curFragment records which of the two is on top. Choosing an album refills the
 * grid and rescans that album's bucket, and choosing an image sets RESULT_OK and finishes.
 */
package com.obrora.activity.photoselector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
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

import com.brinedor.ad.FotoAdFactory;
import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.activity.CurFragment;
import com.brinedor.photoselector.activity.PhotoActionBarView;
import com.brinedor.photoselector.activity.PhotoSelectorGridFragment;
import com.brinedor.photoselector.ui.PhotoColletionListFragment;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.calmedex.utility.ui.ProcessDialogFragment;

import java.util.ArrayList;

import unnamed.AlbumManager;
import unnamed.ImageItem;
import unnamed.PhotoAlbum;
import unnamed.PhotoItem;
import unnamed.ServerUrls;

/**
 * The scanner service, the grid fragment, the album list fragment and the action bar all call back
 * into this activity through these four listener interfaces.
 */
public class SinglePhotoSelectorActivity extends FullscreenActivity implements
         MediaStoreScannerService.ScanListener,
		 PhotoActionBarView.ActionListener,
        PhotoSelectorGridFragment.PhotoGridListener, PhotoColletionListFragment.CollectionListener{

	PhotoActionBarView actionBar;

	private ActivityCallback callback = null;

	public interface ActivityCallback {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

// Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_singlephotoselector);

		actionBar = (PhotoActionBarView) findViewById(R.id.actionBarView);
		actionBar.setActionBarTitle(getResources().getString(
				R.string.album_choose));
		actionBar.setIsNextButtonShow(false);

        actionBar.setOnAcceptListener(this);

		bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainerID);
		// The banner area is shown only when isLargeScreen returns true, and adEnabled also
		// decides whether onResume creates a banner.
		adEnabled = ServerUrls.isLargeScreen(this);
		if (!adEnabled) {
			bannerContainer.setVisibility(View.GONE);
		} else {
			bannerContainer.setVisibility(View.VISIBLE);
		}
		bindScannerService();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (adEnabled) {
			// This runs on every resume, so a banner is created again after each pause.
			FotoAdFactory.createAdBanner(this, bannerContainer, FotoAdFactory.BANNER_PHOTOSELECTOR, 50);
		}
	}

	/**
	 * Because super is not called, the fragment manager's state is not written to the bundle, so
	 * on recreation the fragments are built again from a fresh scan rather than restored.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        // Intentionally saves no state.
    }

	@Override
	protected void onDestroy() {
		// The flag is set first so that work already posted, such as the runnable in
		// onLoadFinished, or a later back press or album pick, returns without touching fragments.
		destroyed = true;
		super.onDestroy();
		photos.clear();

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

	/**
	 * Android delivers these connection callbacks on the main thread.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {

			scannerService = ((MediaStoreScannerService.LocalBinder) binder).getService();
			// The dialog stays up until onLoadFinished dismisses it; showProcessDialog ignores the
			// call while one is already shown.
			showProcessDialog(getResources().getString(R.string.processing_tip));
			// Passing this activity as the ScanListener is what leads the service to call
			// onLoadFinished and onPhotosUpdated later.
			scannerService.startScan(SinglePhotoSelectorActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			scannerService = null;
		}
	};

	/**
	 * Non-null exactly while a dialog created by showProcessDialog has not yet been dismissed, and
	 * both helpers use it as their guard.
	 */
	ProcessDialogFragment processDialog = null;

	void bindScannerService() {

		ComponentName cname = new ComponentName(this,
				MediaStoreScannerService.class);
		Intent intent = new Intent();
		intent.setComponent(cname);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// The flag records that bindService was called, so unbindScannerService unbinds at most
		// once.
		serviceBound = true;
	}

	void unbindScannerService() {

		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public void onLoadFinished(final boolean scanned) {

		// runOnUiThread moves the work onto the main thread, and the Handler created there posts
		// it once more so it runs on a later pass of the main message loop.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismissProcessDialog();
						// A failed scan, or a scan that finishes after onDestroy, adds no fragment
						// and only logs an error.
						if (scanned && !destroyed) {
							ArrayList<? extends PhotoItem> collections = getCollections(null);
							// With three albums, for example, the first one becomes current and
							// its name titles the bar. With none, currentCollection stays null and
							// getPhotoList gives the grid an empty list.
							if (collections != null && collections.size() > 0) {
								currentCollection = (PhotoAlbum) collections
										.get(0);
                                actionBar.setActionBarTitle(currentCollection.getName());
							}
							PhotoSelectorGridFragment fragment = PhotoSelectorGridFragment
									.newInstance("files");
							FragmentManager manager = getSupportFragmentManager();
							FragmentTransaction transaction = manager
									.beginTransaction();
							transaction.add(R.id.encryptActivityContent,
									fragment, "files");
							curFragment = CurFragment.files;
							// Unlike a plain commit, this does not throw when the activity's state
							// has already been saved.
							transaction.commitAllowingStateLoss();
						} else {
							Log.e("PhotoSelectorActivity",
									"Load media data failed");
						}
					}
				});
			}
		});
	}

	@Override
	public void onPhotosUpdated(final boolean scanned) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The grid is refreshed only while it exists and is visible. While the album list
				// covers it, updates are skipped, and the grid is refilled when an album is
				// picked.
				PhotoSelectorGridFragment fragment = (PhotoSelectorGridFragment) getSupportFragmentManager()
						.findFragmentByTag("files");
				if (fragment != null && fragment.isVisible()) {
					if (currentCollection != null) {
						fragment.setPhotos(currentCollection.getPhotos());
					}
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if (destroyed) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		Fragment filesFragment = fm.findFragmentByTag("files");
		Fragment folderFragment = fm.findFragmentByTag("collection");
		// When the album list is on top, back returns to the grid instead of leaving. Otherwise
		// the default handling finishes the activity.
		if (curFragment == CurFragment.folder && filesFragment != null
				&& folderFragment != null) {
			FragmentTransaction transactionFiles = fm.beginTransaction();
			transactionFiles.setCustomAnimations(0,R.anim.fragment_album_pop_out);
			transactionFiles.show(filesFragment);
			transactionFiles.hide(folderFragment);
			transactionFiles.commitAllowingStateLoss();
			curFragment = CurFragment.files;
			// The generic title is used until an album has become current.
			String albumName = getResources().getString(R.string.album_choose);

			if (currentCollection != null) {
				albumName = currentCollection.getName();
			}
            actionBar.transformTitleImage(curFragment == CurFragment.files,albumName);

		} else {
			super.onBackPressed();
		}
	}

	public void backBtnClicked(View view) {

		onBackPressed();
	}

	public void nextBtnClicked(View view) {

		// No result is set here, so the caller receives RESULT_CANCELED.
		finish();
	}

	private PhotoAlbum currentCollection;

	private RelativeLayout bannerContainer;

	private MediaStoreScannerService scannerService;
	private boolean serviceBound = false;

	/**
	 * Starts as files to match the grid that onLoadFinished adds.
	 */
	private CurFragment curFragment = CurFragment.files;
	private boolean loaded = false;
	ArrayList<ImageItem> photos = new ArrayList<ImageItem>(9);
	ArrayList<String> photoPaths = new ArrayList<String>();
	private String lastKey = null;
	private String tag = "";

	boolean adEnabled = true;

	private boolean destroyed = false;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Returns an empty list until currentCollection is set, which happens after a non-empty scan
	 * or an album pick.
	 */
	@Override
	public ArrayList<? extends PhotoItem> getPhotoList(String key) {
		if (currentCollection == null) {
			return new ArrayList<PhotoItem>();
		}

		return currentCollection.getPhotos();
	}

	@Override
	public void onPhotoSelected(String key, PhotoItem photo) {
		// Only an ImageItem yields a result, and any other PhotoItem is ignored. The chosen Uri
		// travels in the result intent's data.
		if(photo instanceof ImageItem){
			Uri localuri = ((ImageItem) photo).getUri();
			Intent intent = new Intent();
			intent.setData(localuri);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public void onCollectionSelected(String key, Object item) {
		if (destroyed) {
			return;
		}
		if (item instanceof PhotoAlbum) {
			// The picked album becomes current before the fragments are switched, because the grid
			// refill, the title and the bucket scan all read it.
			currentCollection = (PhotoAlbum) item;
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			FragmentManager fm = getSupportFragmentManager();
			PhotoColletionListFragment fragment = (PhotoColletionListFragment) fm
					.findFragmentByTag("collection");
            fragment.setSelectedAlbum(currentCollection.getBucketId());

			transaction.setCustomAnimations(0, R.anim.fragment_album_pop_out);

			transaction.hide(fragment);

			PhotoSelectorGridFragment fileFragment = (PhotoSelectorGridFragment) fm
					.findFragmentByTag("files");
			// If the scan has not yet added a grid, a new one is added here. Otherwise the
			// existing grid is reset, given the album's photos and shown.
			if (fileFragment == null) {
				transaction.add(
						R.id.encryptActivityContent,
						PhotoSelectorGridFragment
								.newInstance("files"), "files");
			} else {
                fileFragment.reset();
                fileFragment.setPhotos(currentCollection.getPhotos());
				transaction.show(fileFragment);
			}
			transaction.commitAllowingStateLoss();
			curFragment = CurFragment.files;
            actionBar.setActionBarTitle(currentCollection.getName());
            actionBar.transformTitleImage(curFragment == CurFragment.files);

			// Asks the service to scan only the chosen album's bucket.
			if (serviceBound) {
				scannerService.scanAlbum(currentCollection.getBucketId());
			}
		}
	}

	@Override
	public ArrayList<? extends PhotoItem> getCollections(String key) {

		// The key is ignored, and every caller gets the album list held by the AlbumManager
		// singleton.
		return AlbumManager.getInstance().getAlbums();
	}

	public void showProcessDialog(String info) {
		try {
			// A second call while a dialog is up does nothing, so at most one dialog shows. Any
			// exception from creating or showing it is swallowed.
			if (processDialog == null) {
				processDialog = ProcessDialogFragment.newInstance(info);
				processDialog.setCancelable(true);
				processDialog.show(getSupportFragmentManager(), "process");
			}
            } catch (Exception e) {

            }
	}

	public void dismissProcessDialog() {
		try {
			if (processDialog != null) {
				// Dismissing while allowing state loss works even after the state has been saved.
				// Clearing the field lets the next showProcessDialog create a new dialog.
				processDialog.dismissAllowingStateLoss();
				processDialog = null;
			}
            } catch (Exception e) {

            }
	}

    @Override
    public void onAccept() {
        // Finishes without setting a result, just like nextBtnClicked.
        finish();
    }

    @Override
    public void onPre() {
        backBtnClicked(null);
    }

    @Override
    public void onTitleClick() {
        // The title acts as a toggle. It adds the album list on first use, shows it when hidden,
        // or hides it when visible, and in each case the grid is hidden or shown the opposite way.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The pop-in animation covers the list appearing. The visible branch replaces it with the
        // pop-out animation for the exit.
        transaction.setCustomAnimations(R.anim.fragment_album_pop_in,0);

        PhotoColletionListFragment fragment = (PhotoColletionListFragment) getSupportFragmentManager().findFragmentByTag(
                "collection");

        Fragment fileFragment = getSupportFragmentManager().findFragmentByTag("files");

        if (fragment == null) {

            transaction.add(R.id.encryptActivityContent,
                    PhotoColletionListFragment.newInstance("collection",getResources().getColor(R.color.button_green),
            getResources().getColor(R.color.title_gray)), "collection");

            if (fileFragment != null) {
                transaction.hide(fileFragment);
            }
            curFragment = CurFragment.folder;

        } else if (fragment.isHidden()) {
            transaction.show(fragment);

            if (fileFragment != null) {
                transaction.hide(fileFragment);
            }
            curFragment = CurFragment.folder;

        } else if (fragment.isVisible()) {

            transaction.setCustomAnimations(0,R.anim.fragment_album_pop_out);
            transaction.hide(fragment);

            if (fileFragment != null) {
                transaction.show(fileFragment);
            }

            curFragment = CurFragment.files;
        }
        transaction.commitAllowingStateLoss();
        // The title image receives true whenever the grid is on top after the toggle.
        actionBar.transformTitleImage(curFragment == CurFragment.files);

    }

    /**
     * Does nothing, because a single pick ends the activity at once in onPhotoSelected.
     */
    @Override
    public void onPhotoDeselected(String key, PhotoItem photo) {

    }
}
