/*
 * Hosts the album compose screen. It restores an album id, album folder, compose-info id and
 * chosen image URIs, taking saved state first and the launching intent otherwise. It then puts an
 * AlbumsComposeFragement in the materials container and sends the flip, cancel and save taps to
 * that fragment. Public methods hand out the compose info, the image URIs, the bitmap list and the
 * compose index. saveBitmap writes a JPEG into the album's cache folder. Pay and filter-gallery
 * screens are stacked over the whole layout on the back stack, and the back key pops them before
 * it closes the activity. While started, and until the application holds a location, it also tries
 * to fill the application's shared location.
 */
package com.obrora.ablum.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.pay.activity.FilterGalleryFragment;
import com.brinedor.paycommon.AppPayMainFragmentNew;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;
import com.obrora.ablum.TAblumManager;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.activity.compose.MagComposeFragement;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.ComposeTask;
import unnamed.ButtonBackgroundDrawable;
import unnamed.PayCallback;
import unnamed.FilterRepository;
import unnamed.FilterSelectionStore;

public class AlbumsComposeActivity extends FullscreenActivity {
    private TPhotoComposeInfo composeInfo;
    private FrameLayout maskLayout;

    private FrameLayout actionBarLayout;

    private Button flipTypeButton;
    private Button editTypeButton;
    private FrameLayout cancelLayout, saveLayout;
    private ProgressDialog progressDialog;
    private View changePhotoMask;

    public interface ComposeCallback {

    }

    private ComposeCallback listener = null;
    private String tag = "AlbumComposeActivity";

    /**
     * Image URIs as strings, in the order the picker supplied them. They are read from saved state
     * or the intent in onCreate and written back in onSaveInstanceState.
     */
    private ArrayList<String> selectedImageUris = null;
    int composeInfoResId = 0;
    private int ablumId = 0;
    private String ablumFolder = "";
    private ComposeTask composeTask = null;
    /**
     * Set through setBitmaps. onDestroy recycles each bitmap not yet recycled and empties the
     * list.
     */
    private ArrayList<Bitmap> bitmaps = null;
    int composeIndex = -1;
    protected Handler handler = new Handler();
    private View bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNeedInterstitialAd = false;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.albums_compose_activity);

        Log.v(tag, tag + "onCreate");

        // Saved state takes priority over the intent, so a recreated activity keeps what it was
        // showing. Only the intent path has defaults: album id 1 and compose-info id 1334. Without
        // an intent, the field initialisers stay: ids 0, an empty folder and null URIs.
        if (savedInstanceState != null) {
            selectedImageUris = savedInstanceState
                    .getStringArrayList("SelectedImageUriStrings");

            composeInfoResId = savedInstanceState
                    .getInt("SelectedComposeInfoResId");

            ablumId = savedInstanceState.getInt("SelectedAblumInfoId");
            ablumFolder = savedInstanceState.getString("SelectedAblumFolder");
        } else {
            Intent intent = getIntent();
            if (intent != null) {

                ablumId = intent.getIntExtra("SelectedAblumInfoId", 1);
                ablumFolder = intent.getStringExtra("SelectedAblumFolder");

                composeInfoResId = intent.getIntExtra("SelectedComposeInfoResId", 1334);
                selectedImageUris = intent
                        .getStringArrayListExtra("SelectedImageUriStrings");
            }
        }

        // Must come after the ids are set, because getComposeInfo looks the info up by ablumId and
        // composeInfoResId and caches the first result.
        composeInfo = getComposeInfo();

        maskLayout = (FrameLayout) findViewById(R.id.ly_mask);
        // Returning true consumes the touch, so views under the mask never get it. The first touch
        // hides the mask.
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                maskLayout.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        changePhotoMask = findViewById(R.id.changephoto_mask);
        changePhotoMask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changePhotoMask.setVisibility(View.INVISIBLE);

            }
        });

        bannerContainer = findViewById(R.id.bannerContainerID);

        // replace rather than add keeps a single compose fragment in the container. Every button
        // handler below finds that fragment by container id.
        AlbumsComposeFragement magComposeFragment = new AlbumsComposeFragement();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.materials_contrainer, magComposeFragment).commit();

        actionBarLayout = (FrameLayout) findViewById(R.id.actionBarLayout);

        editTypeButton = (Button) findViewById(R.id.edit_type_btn);
        flipTypeButton = (Button) findViewById(R.id.flip_type_btn);

        cancelLayout = (FrameLayout) findViewById(com.brinedor.inapppay.R.id.btn_cancel);
        saveLayout = (FrameLayout) findViewById(R.id.btn_save);

        // Save starts hidden and carries the wrapped preview drawable as its background.
        saveLayout.setVisibility(View.INVISIBLE);

        ButtonBackgroundDrawable previewDrawable = new ButtonBackgroundDrawable(getResources().getDrawable(R.drawable.btn_album_preview));

        saveLayout.setBackgroundDrawable(previewDrawable);

        flipTypeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFlipClicked(v);
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelClicked(v);
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSaveClicked(v);
            }
        });

        // Sets the flip button's first visibility from the loaded compose info.
        updateFlipButton(composeInfo);
    }

    @Override
    protected void onResume() {

        Log.v(tag, tag + " onResume");

        super.onResume();

        // onSaveClicked disables the save layout to block repeated taps. It is enabled again
        // here on return.
        if (saveLayout != null) {
            saveLayout.setEnabled(true);
        }

    }

    /**
     * Shows the change-photo hint once. The stored flag is written before the mask appears, so
     * every later call reads true and does nothing.
     */
    private void showChangePhotoTip() {
        if (!FilterSelectionStore.getBoolean(getApplicationContext(),
                "AlbumsConposeActivity",
                "changePhototip")) {
            FilterSelectionStore.putBoolean(getApplicationContext(),
                    "AlbumsConposeActivity",
                    "changePhototip", true);
            changePhotoMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (bitmaps != null) {

            for (Iterator<Bitmap> iterator = bitmaps.iterator(); iterator.hasNext(); ) {

                Bitmap bitmap = (Bitmap) iterator.next();
                if (bitmap != null && !bitmap.isRecycled()) {

                    Log.v(tag, tag + " onDestroy recycle bitmap");

                    bitmap.recycle();
                }

                // Removing through the iterator empties the list during the walk without a
                // ConcurrentModificationException.
                iterator.remove();
            }

        }

        removeGpsListener();

        super.onDestroy();

        Log.v(tag, tag + "onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.v(tag, tag + " onStart");

        // Location is requested only while the application has none. The listener sets hasLocation
        // on its first fix, so later starts skip the request.
        if (!ObroRaApplication.hasLocation) {
            requestLocation();
        }

    }


    @Override
    public void onStop() {
        super.onStop();

        Log.v(tag, tag + " onStop");

        // Paired with onStart so a stopped activity receives no location updates.
        removeGpsListener();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("SelectedComposeInfoResId", composeInfoResId);
        outState.putStringArrayList("SelectedImageUriStrings", selectedImageUris);
        outState.putInt("SelectedAblumInfoId", ablumId);
        outState.putString("SelectedAblumFolder", ablumFolder);

    }

    protected void showProgressDialog(String message) {
        // A dialog already on screen is kept, so repeated calls do not stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        // No dialog is shown for a finishing activity. Any exception while showing is logged
        // instead of being thrown.
        if (!isFinishing()) {
            try {
                progressDialog = ProgressDialog.show(this, "", message);
                progressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                // Back cancels the dialog. The cancel listener takes no further action.
                progressDialog.setCancelable(true);
            } catch (Exception e) {
                StaticFlurryEvent.logException(e);
            }

        }

    }

    protected void dismissProgressDialog() {

        // Only a dialog still showing on a live activity is dismissed. Clearing the reference
        // makes showProgressDialog build a new dialog next time.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                StaticFlurryEvent.logException(e);
            }

        }

        // Runs on every call, even when no dialog was open. The one-time hint can therefore appear
        // when the first progress phase ends, and also from onDestroy.
        showChangePhotoTip();

    }

    public TPhotoComposeInfo getComposeInfo() {

        // Lazy and cached: the manager is asked once, and later calls return that same object.
        if (composeInfo == null) {
            Log.v(tag, tag + " getComposeInfo mAblumId:" + ablumId
                    + " mComposeInfoResId:" + composeInfoResId);

            composeInfo = TAblumManager.instance().getComposeInfoById(ablumId,
                    composeInfoResId);
        }

        return composeInfo;
    }

    public int getComposeIndex() {

        // Not cached: each call asks the manager for this compose info's position in the album.
        // saveBitmap turns that position into the file name.
        return TAblumManager.instance().getComposeIndexById(ablumId, composeInfoResId);
    }

    public List<String> getSelectedImageUris() {
        return selectedImageUris;
    }

    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        // The previous list is cleared, not recycled, before the new list takes its place.
        if (this.bitmaps != null) {
            this.bitmaps.clear();
        }
        this.bitmaps = bitmaps;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return this.bitmaps;
    }

    private void resetComposeFragment() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.materials_contrainer);

        // instanceof is also false for null, so this does nothing while no fragment is in the
        // container.
        if (fragment instanceof AlbumsComposeFragement) {

            AlbumsComposeFragement composeFragement = (AlbumsComposeFragement) fragment;

            composeFragement.reset();
        }

    }

    public void showMaskLayout() {
        maskLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the fragment, hides the mask, then asks the fragment to apply the edit, in that
     * order.
     */
    public void OnTypeEditClicked(View view) {

        resetComposeFragment();

        maskLayout.setVisibility(View.INVISIBLE);
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.materials_contrainer);

        if (fragment instanceof AlbumsComposeFragement) {
            AlbumsComposeFragement composeFragement = (AlbumsComposeFragement) fragment;
            composeFragement.applyEdit();
        }
    }

    /**
     * Hiding hides both the edit and the flip buttons. Showing edit brings flip back only when the
     * compose info allows a flip.
     */
    public void setEditButtonVisible(boolean visible) {
        if (editTypeButton != null) {
            if (visible) {
                editTypeButton.setVisibility(View.VISIBLE);
                updateFlipButton(composeInfo);
            } else {
                editTypeButton.setVisibility(View.INVISIBLE);
                flipTypeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateFlipButton(TPhotoComposeInfo info) {
        // Checked first, so link compose info hides the button whatever its flip flags are. A null
        // info matches neither branch and leaves visibility unchanged. Example: isHFlip true and
        // isVFlip false gives VISIBLE.
        if (info instanceof TPhotoLinkComposeInfo) {
            flipTypeButton.setVisibility(View.INVISIBLE);
        } else if (info instanceof TPhotoComposeInfo) {
            flipTypeButton.setVisibility(info.isHFlip || info.isVFlip ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }


    private void onCancelClicked(View v) {
        closeActivity();
    }

    private void onFlipClicked(View v) {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.materials_contrainer);

        if (fragment instanceof AlbumsComposeFragement) {
            AlbumsComposeFragement composeFragement = (AlbumsComposeFragement) fragment;
            composeFragement.flip();
        }
    }

    private void onSaveClicked(View v) {
        v.setEnabled(false);


        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.materials_contrainer);

        if (fragment instanceof AlbumsComposeFragement) {
            AlbumsComposeFragement composeFragement = (AlbumsComposeFragement) fragment;
            composeFragement.applyEdit();
        }
    }

    public void closeActivity() {
        finish();

        // Called right after finish so the screen leaves with the slide animations instead of the
        // default ones.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts; repeats from a held key go to the default handling. An
        // open pay or gallery screen is popped first. With none open, the activity closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

             if (popComposeFragment()) {
                 return true;
             }

            closeActivity();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestLocation() {
        try {
            Log.v("ObroRaApplication", "ObroRaApplication" + " : requestLocation");

            // The manager is static and shared, and is created on first use.
            if (locationManager == null) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }

            // Drops any earlier registration before getProviderLocation may register the listener
            // again.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }

            // Both providers are queried, and each call may also register for updates. With two
            // fixes the better one is stored, with one that fix is stored, and with none the
            // shared location stays as it was.
            Location gpslocation = getProviderLocation(LocationManager.GPS_PROVIDER);
            Location networklocation = getProviderLocation(LocationManager.NETWORK_PROVIDER);

            if (gpslocation != null && networklocation != null) {
                // The GPS fix goes in as the new fix and the network fix as the current best.
                Location mylocation = chooseBetterLocation(gpslocation, networklocation);

                ObroRaApplication.locationInfo.setLatitude(mylocation.getLatitude());
                ObroRaApplication.locationInfo.setLongitude(mylocation.getLongitude());
            } else if (gpslocation != null) {
                ObroRaApplication.locationInfo.setLatitude(gpslocation.getLatitude());
                ObroRaApplication.locationInfo.setLongitude(gpslocation.getLongitude());
            } else if (networklocation != null) {
                ObroRaApplication.locationInfo.setLatitude(networklocation.getLatitude());
                ObroRaApplication.locationInfo.setLongitude(networklocation.getLongitude());
            }
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }

    }

    /**
     * Static, so every instance of this activity shares one manager.
     */
    public static LocationManager locationManager;

    public void removeGpsListener() {
        // Does nothing until requestLocation has created the manager and the listener exists.
        if (locationManager == null || locationListener == null)
            return;
        Log.v("ObroRaApplication", "ObroRaApplication" + " : removeGPSLisenter");
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Returns the provider's last known fix, or null when the provider is off, has no fix or
     * throws. It registers the shared listener, every 10 s or 10 m, in three cases: there is no
     * fix, the provider is not GPS, or the GPS fix is older than three days.
     */
    private Location getProviderLocation(String provider) {

        Location location = null;

        try {
            if (locationManager.isProviderEnabled(provider)) {
                Log.v("ObroRaApplication", "ObroRaApplication" + " : requestLocationUpdates");

                location = locationManager.getLastKnownLocation(provider);

                if (location != null) {

                    if (provider.equalsIgnoreCase("gps")) {

                        Date dateNow = new Date(System.currentTimeMillis());
                        long diffTime = dateNow.getTime() - location.getTime();

                        // a GPS fix is refreshed only once it is older than three days
                        long diffTimeInterval = 1000 * 60 * 60 * 24 * 3;

                        // Three days is 259,200,000 ms. Example: a fix four days old gives
                        // diffTime 345,600,000, so updates are requested; a fix from yesterday is
                        // used as it is.
                        if (diffTime > diffTimeInterval) {
                            locationManager.requestLocationUpdates(provider, 10000, 10,
                                    locationListener);
                        }

                    } else {
                        locationManager.requestLocationUpdates(provider, 10000, 10, locationListener);
                    }
                } else {
                    locationManager.requestLocationUpdates(provider, 10000, 10, locationListener);
                }
            }
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }

        return location;

    }


    /**
     * Copies a non-null fix into the application's shared location and sets hasLocation. It then
     * unregisters itself, even for a null fix, so it handles one callback per registration.
     */
    public final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            Log.v(tag, tag + " : onLocationChanged");

            if (location != null) {
                //保存
                ObroRaApplication.locationInfo.setLatitude(location.getLatitude());
                ObroRaApplication.locationInfo.setLongitude(location.getLongitude());

                ObroRaApplication.hasLocation = true;
            }

            locationManager.removeUpdates(locationListener);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

            Log.v("ObroRaApplication", "ObroRaApplication" + " : onProviderEnabled");

        }

        @Override
        public void onProviderDisabled(String provider) {

            Log.v("ObroRaApplication", "ObroRaApplication" + " : onProviderDisabled");
        }
    };

    /**
     * Picks between two fixes by age first, then by accuracy. A null current best returns the new
     * fix.
     */
    protected Location chooseBetterLocation(Location newLocation,
                                            Location currentBestLocation) {
        if (currentBestLocation == null) {
            return newLocation;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
        // Two minutes is 120,000 ms. Example: a new fix three minutes newer (timeDelta 180,000)
        // wins at once; one three minutes older loses at once.
        boolean isSignificantlyNewer = timeDelta > 120000L;
        boolean isSignificantlyOlder = timeDelta < -120000L;
        boolean isNewer = timeDelta > 0;

        // More than two minutes newer wins, more than two minutes older loses
        if (isSignificantlyNewer) {
            return newLocation;
        } else if (isSignificantlyOlder) {
            return currentBestLocation;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation
                .getAccuracy());
        // Accuracy is a radius, so a larger value is worse; the float difference is truncated to
        // int. Example: 30 against 50 gives -20, more accurate, so the new fix wins.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Example: 260 against 50 gives 210, which is over 200 and counts as significantly less
        // accurate.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and
        // accuracy
        if (isMoreAccurate) {
            return newLocation;
        } else if (isNewer && !isLessAccurate) {
            return newLocation;
        } else if (isNewer && !isSignificantlyLessAccurate
                && isFromSameProvider) {
            return newLocation;
        }

        // Reached when the new fix is not more accurate and is either not newer, or newer but less
        // accurate and also over 200 worse or from another provider. Equal times and equal
        // accuracies keep the current best.
        return currentBestLocation;
    }

    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same; a null and a non-null provider do not.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Compresses the bitmap as a JPEG at quality 90 into the album folder and returns the file's
     * absolute path. When writing throws an IOException, the error is logged and the path is still
     * returned.
     */
    public String saveBitmap(Bitmap bitmap) {

        String photoFolderPath = getAblumFolderPath();

        int composeIndex = getComposeIndex();

        String strPath = "";

        // Pads the index to the file name: 5 gives 005.jpg and 12 gives 012.jpg. Indexes of 100 or
        // more still get one zero, so 123 gives 0123.jpg.
        if (composeIndex < 10) {
            strPath = "00" + composeIndex + ".jpg";

        } else {
            strPath = "0" + composeIndex + ".jpg";
        }

        File drawFileName = new File(photoFolderPath,
                strPath);

        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(drawFileName);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }

        return drawFileName.getAbsolutePath();
    }

    public String getAblumFolderPath() {

        // The folder under the manager's cache directory is created with its parents on first use;
        // the result of mkdirs is not checked.
        String albumFolderPath = TAblumManager.instance().getAblumCacheDir() + "/" + ablumFolder;

        File albumFolderFile = new File(albumFolderPath);

        if (!albumFolderFile.exists()) {
            albumFolderFile.mkdirs();
        }

        return albumFolderPath;
    }

    /**
     * Opens the pay screen over the whole layout with every group from the repository. It
     * preselects the second group when there are at least two, and an empty AppPayGroup otherwise.
     */
    public void showPayMainFragment(boolean fromDraft) {
        FilterRepository cartRepository = FilterRepository.getInstance(ObroRaApplication.appContext);
        ArrayList<AppPayGroup> allGroups = cartRepository.getGroups();
        AppPayGroup currentGroup = new AppPayGroup();
        if (allGroups.size() > 1) {
            currentGroup = allGroups.get(1);
        }

        AppPayMainFragmentNew fragment = AppPayMainFragmentNew.newInstance(allGroups, currentGroup, new PayCallback() {

            @Override
            public void onGroupPurchased(AppPayGroup group) {

                // Only a purchased filter group opens the gallery; other group types do nothing
                // here.
                if (group.filterType == AppPayType.Filter) {
                    showFilterGallery(group);
                }
            }

            @Override
            public void onGroupRestored(AppPayGroup group) {

            }

            @Override
            public void onComplete() {
                popComposeFragment();
            }

            @Override
            public void onError(String lockType) {

            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The entry named list lets the back key or popComposeFragment remove this screen.
        // commitAllowingStateLoss allows the commit even after state was saved.
        ft.addToBackStack("list");
        ft.add(R.id.container_all, fragment).commitAllowingStateLoss();

    }

    public void showFilterGallery(AppPayGroup group) {
        FilterGalleryFragment fragment = FilterGalleryFragment.newInstance(group, new FilterGalleryFragment.Callback() {

            @Override
            public void onApply(AppPayGroup group) {
                FragmentManager fm = getSupportFragmentManager();
                // Applying clears every back-stack entry, pay screen included, then passes the
                // chosen group id to the compose fragments.
                int count = fm.getBackStackEntryCount();
                if (count > 0) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.commitAllowingStateLoss();
                }
                if (group != null) {
                    notifyFragments(group.groupId);
                }
            }

            @Override
            public void onBack(AppPayGroup group) {
                popComposeFragment();
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack("gallery");
        ft.add(R.id.container_all, fragment).commitAllowingStateLoss();

    }

    public boolean popComposeFragment() {

        boolean bPop = false;
        try {
            FragmentManager fm = getSupportFragmentManager();
            int count = fm.getBackStackEntryCount();
            // Returns true only when the back stack had an entry. Any Throwable is swallowed and
            // the method returns false.
            if (count > 0) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

                fm.popBackStack();
                // After the top entry, the stack is also popped up to and including an entry named
                // after MagComposeFragement, when such an entry exists.
                getSupportFragmentManager().popBackStackImmediate(MagComposeFragement.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                transaction.commitAllowingStateLoss();
                bPop = true;
            }
        } catch (Throwable e) {
        }

        return bPop;
    }

    /**
     * Passes the group id to every AlbumsComposeFragement the fragment manager holds. A null
     * fragment list is skipped.
     */
    private void notifyFragments(int resID) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {

            for (Fragment fragment : fragments) {
                if (fragment instanceof AlbumsComposeFragement) {
                    ((AlbumsComposeFragement) fragment).applyFilterGroup(resID);
                }
            }
        }
    }
}
