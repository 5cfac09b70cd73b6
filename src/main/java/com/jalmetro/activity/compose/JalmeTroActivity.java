/*
 * Hosts a collage-composition screen: it restores the chosen image URI list and a compose resource
 * id from saved state or the launching intent, and shows JalmeTroFragementNew in the materials
 * container. When a photo is replaced, the URI returned by the photo selector is written into that
 * list at the slot the fragment reports, and the fragment then reprocesses. Pay and filter-gallery
 * fragments are stacked over the whole screen on the back stack, and the back key pops them before
 * the activity finishes. On start, if the application is not yet initialized, coordinates from the
 * last known GPS or network fixes go into the shared composeSettings, and a static listener is
 * registered for a live fix; onStop unregisters it.
 */
package com.jalmetro.activity.compose;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.pay.activity.FilterGalleryFragment;
import com.brinedor.paycommon.AppPayMainFragmentNew;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;
import com.jalmetro.activity.model.data.CollageInfo;
import com.jalmetro.activity.model.enums.THEME_TYPE;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.activity.extend.MagFilterFragment;
import com.obrora.activity.photoselector.SinglePhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.CollageManager;
import unnamed.FilterRepository;
import unnamed.PageTracker;
import unnamed.PayCallback;
import unnamed.PermissionUtil;

public class JalmeTroActivity extends FullscreenActivity {

    /**
     * Shared by every instance and created lazily in requestLocation; the static listener calls
     * removeUpdates on it, so it must be set before any update arrives.
     */
    public static LocationManager locationManager = null;
    /**
     * One listener for all registrations: the first non-null fix writes its coordinates to
     * composeSettings and sets initialized, so later onStart calls skip requestLocation. It then
     * unregisters itself, so each registration yields at most one update.
     */
    public static final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            Log.v("ObroRaApplication", "ObroRaApplication" + " : onLocationChanged");
            if ( location != null ){
                ObroRaApplication.composeSettings.setLatitude(location.getLatitude());
                ObroRaApplication.composeSettings.setLongitude(location.getLongitude());
                ObroRaApplication.initialized = true;
            }
            // Runs even for a null location, so a null callback also ends the registration.
            locationManager.removeUpdates(locationListener);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
            Log.v("ObroRaApplication", "ObroRaApplication" + " : onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.v("ObroRaApplication", "ObroRaApplication" + " : onProviderDisabled");
        }
    };
    private CollageManager collageManager;
    private CollageInfo collageInfo;
    private String logTag = "JalmeTroActivity";
    private ProgressDialog progressDialog;
    /**
     * Replaced in onCreate by the list from saved state or the intent; onActivityResult edits this
     * list in place, and onSaveInstanceState saves it.
     */
    private ArrayList<String> selectedImageUris = new ArrayList<>(0);
    /**
     * Defaults to 0 when neither the bundle nor the intent carries the key.
     */
    private int selectedComposeInfoResId = 0;
    private ArrayList<Bitmap> bitmaps = null;
    /**
     * Holds the most recent URI returned by the photo selector; it stays empty until a photo is
     * chosen.
     */
    private String selectedImageUri = "";
    public final int photoRequestCode = 1243;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNeedInterstitialAd = false;
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jalmetro_compose_activity);



        Log.v(logTag, logTag + "onCreate");

        // Saved state wins over the intent, so photos replaced before the activity was recreated
        // are not lost.
        if ( savedInstanceState != null ){
            selectedImageUris       = savedInstanceState.getStringArrayList("SelectedImageUriStrings");
            selectedComposeInfoResId = savedInstanceState.getInt("SelectedComposeInfoResId");
        }else{
            Intent intent = getIntent();
            if ( intent != null ){
                selectedComposeInfoResId = intent.getIntExtra("SelectedComposeInfoResId", 0);
                selectedImageUris        = intent.getStringArrayListExtra("SelectedImageUriStrings");
            }
        }

        // Fills both fields through the lazy getters before the fragment is attached, so the
        // fragment always finds non-null values.
        this.collageManager = getCollageManager();
        this.collageInfo = getCollageInfo();
        Fragment f = new JalmeTroFragementNew();
        getSupportFragmentManager().beginTransaction().replace( R.id.materials_contrainer, f ).commitAllowingStateLoss();

        PermissionUtil.Checker.checkStoragePermission(this, 100);
    }

    @Override
    protected void onDestroy() {
        // Recycles each bitmap that is not yet recycled and removes it through the iterator, which
        // leaves the list empty. Any holder of the list returned by getBitmaps sees it emptied
        // too.
        if (bitmaps!=null) {
            Iterator<Bitmap> it = bitmaps.iterator();
            while (it.hasNext()) {
                Bitmap bitmap = it.next();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Log.v(logTag, logTag + " onDestroy recycle bitmap");
                    bitmap.recycle();
                }
                it.remove();
            }
        }

        super.onDestroy();
        Log.v(logTag, logTag + "onDestroy");
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.v(logTag, logTag + " onStop");

        // Stops location updates while the screen is hidden; onStart requests them again if no
        // live fix has arrived yet.
        removeGpsListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(logTag, logTag + " onStart");

        if (!ObroRaApplication.initialized) {
            requestLocation();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.getInstance().logEvent( ObroRaApplication.appContext, "事件监听", "现代拼图", "onresume" );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SelectedComposeInfoResId", selectedComposeInfoResId);
        outState.putStringArrayList("SelectedImageUriStrings", selectedImageUris);
    }


    protected void showProgress(String text) {
        // Keeps a second dialog from stacking on one that is already showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        try {
            // Skips showing the dialog once the activity is finishing; other show failures are
            // logged, not thrown.
            if( !isFinishing() ) {
                progressDialog = ProgressDialog.show(this, "", text);
            }
        } catch (Exception ex) {
            StaticFlurryEvent.logException(ex);
        }
    }

    protected void dismissProgress() {
        // The reference is cleared only after a successful dismiss; if dismiss throws, it stays
        // set.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ex) {
                StaticFlurryEvent.logException(ex);
            }
        }
    }

    public CollageManager getCollageManager() {
        if (collageManager == null)
            collageManager = CollageManager.getInstance();
        return collageManager;
    }

    /**
     * Created on first access with THEME_NONE_TYPE as its theme.
     */
    public CollageInfo getCollageInfo() {
        if (collageInfo == null) {
            collageInfo = new CollageInfo();
            collageInfo.themeType = THEME_TYPE.THEME_NONE_TYPE;
        }
        return collageInfo;
    }

    public List<String> getSelectedImageUris() {
        return selectedImageUris;
    }

    /**
     * Empties the previous list's contents without recycling them, then adopts the new list, which
     * onDestroy will recycle.
     */
    public void setBitmaps(ArrayList<Bitmap> value) {
        if(bitmaps!=null){
            bitmaps.clear();
        }
        bitmaps = value;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void finishWithTransition(){
        // overridePendingTransition must directly follow finish for the slide animation to apply;
        // System.gc is only a hint.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first press; key repeats go to super. A non-empty fragment stack is
        // popped first, and otherwise the activity finishes, so either way the event counts as
        // consumed.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0) {
            if (handleBackPress()) {
                return true;
            }
            finishWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PageTracker.getInstance().logEvent( ObroRaApplication.appContext, "事件监听", "现代拼图", "onpause" );
    }

    /**
     * Leaves initialized untouched; only the listener sets it, so every onStart repeats this until
     * a live fix arrives. If neither provider has a cached fix, composeSettings is left as is.
     */
    private void requestLocation() {

        Log.v("ObroRaApplication", "ObroRaApplication" + " : requestLocation");

        Location locationGps = null;
        Location locationNetwork = null;

        if ( locationManager == null ) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }

        if ( locationListener != null ) {
            // Drops any earlier registration so that getLocationForProvider can register the
            // listener fresh.
            locationManager.removeUpdates(locationListener);
        }

        locationGps = getLocationForProvider(LocationManager.GPS_PROVIDER);
        locationNetwork = getLocationForProvider( LocationManager.NETWORK_PROVIDER );

        if ( locationGps != null && locationNetwork != null ) {
            // GPS is passed as the old fix and network as the new one. Their providers differ, so
            // the same-provider rule in pickBetterLocation never applies here.
            Location location = pickBetterLocation(locationGps, locationNetwork);
            ObroRaApplication.composeSettings.setLatitude(location.getLatitude());
            ObroRaApplication.composeSettings.setLongitude(location.getLongitude());
        }
        else if ( locationGps != null ) {
            ObroRaApplication.composeSettings.setLatitude(locationGps.getLatitude());
            ObroRaApplication.composeSettings.setLongitude(locationGps.getLongitude());
        }
        else if ( locationNetwork != null ) {
            ObroRaApplication.composeSettings.setLatitude(locationNetwork.getLatitude());
            ObroRaApplication.composeSettings.setLongitude(locationNetwork.getLongitude());
        }

    }

    public void removeGpsListener() {
        if ( locationManager != null && locationListener != null ) {
            Log.v("ObroRaApplication", "ObroRaApplication" + " : removeGPSLisenter");
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Returns null without registering when the provider is disabled. Any exception, such as a
     * missing location permission, is logged, and whatever was read before it is returned.
     */
    private Location getLocationForProvider(String provider) {

        Location location = null;
        try {
            if ( locationManager.isProviderEnabled(provider) ) {
                Log.v("ObroRaApplication", "ObroRaApplication" + " : requestLocationUpdates" );

                // Without a cached fix, updates are requested every 10 s or 10 m. The network
                // provider is always registered; GPS is registered only when its cached fix is
                // stale.
                location = locationManager.getLastKnownLocation(provider);
                if ( location != null ){

                    if ( provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER) ) {
                        // 72 hours
                        long locationTimeDiff = 3 * 24 * 60 * 60 * 1000;

                        // Stale means older than 259,200,000 ms, which is 72 hours and fits in an
                        // int. A fix 4 days old gives 345,600,000 ms, so GPS updates are
                        // requested.
                        long currentTimeDiff = new Date( System.currentTimeMillis() ).getTime() - location.getTime();
                        boolean bothUpdateLocation  = currentTimeDiff > locationTimeDiff;
                        if (  bothUpdateLocation ) {
                            locationManager.requestLocationUpdates( provider, 10000, 10, locationListener );
                        }
                    }
                    else{
                        locationManager.requestLocationUpdates( provider, 10000, 10, locationListener );
                    }
                }
                else{
                    locationManager.requestLocationUpdates( provider, 10000, 10, locationListener );
                }
            }
        }
        catch ( Exception e ) {
            StaticFlurryEvent.logException(e);
        }

        return location;

    }

    /**
     * Picks the fix to keep: recency decides when the two differ by more than 2 minutes, and
     * otherwise accuracy and provider decide. A null new fix returns the old one.
     */
    protected Location pickBetterLocation(Location oldLocation, Location newLocation) {

        if ( newLocation == null)
            return oldLocation;

        long timeDelta = oldLocation.getTime() - newLocation.getTime();
        // With old at 10:05:00 and new at 10:02:00, timeDelta is 180,000 ms, which is over
        // 120,000, so old wins at once.
        boolean isOldLocationSignificantlyNewer = timeDelta > 120 * 1000; // --> 2 minutes
        boolean isOldLocationSignificantlyOlder = timeDelta < -120 * 1000; // --> 2 minutes
        boolean isOldLocationNewer = timeDelta > 0;

        if (isOldLocationSignificantlyNewer)
            return oldLocation;
        else if (isOldLocationSignificantlyOlder)
            return newLocation;

        // getAccuracy is a radius in meters, so smaller is better. The int cast truncates the
        // difference, so 0.4 m becomes 0, which counts as neither more nor less accurate.
        int accuracyDelta = (int) (oldLocation.getAccuracy() - newLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(oldLocation.getProvider(),
                newLocation.getProvider());

        // Example: old is 60 s newer with 100 m accuracy and new has 30 m, so the delta is 70.
        // That is less accurate but not by more than 200, so old is kept only if both come from
        // the same provider; otherwise new wins.
        if (isMoreAccurate)
            return oldLocation;
        else if (isOldLocationNewer && !isLessAccurate)
            return oldLocation;
        else if (isOldLocationNewer && !isSignificantlyLessAccurate
                && isFromSameProvider)
            return oldLocation;

        return newLocation;
    }

    /**
     * Two null providers count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    public void showPayPage(final boolean showStore) {
        // The second group is preselected when there is more than one; otherwise a new empty
        // AppPayGroup is passed.
        ArrayList<AppPayGroup> liFilterGroupList = FilterRepository.getInstance(ObroRaApplication.appContext).getGroups();
        AppPayGroup payGroup = new AppPayGroup();
        if (liFilterGroupList.size() > 1) {
            payGroup = liFilterGroupList.get(1);
        }


        Fragment payFragment = AppPayMainFragmentNew.newInstance(liFilterGroupList, payGroup, new PayCallback() {
            @Override
            public void onComplete() {
                // A finished purchase pops the pay page off the back stack.
                JalmeTroActivity.this.handleBackPress();
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onGroupPurchased(AppPayGroup g) {
                // Only filter-type purchases open the filter gallery, which is stacked on top of
                // the pay page.
                if (g.filterType == AppPayType.Filter) {
                    showFilterPage(g);
                }
            }

            @Override
            public void onGroupRestored(AppPayGroup g) {

            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Stacked on the back stack as "list" over the whole screen, so handleBackPress and the
        // back key remove it.
        transaction.addToBackStack("list");
        transaction.add(R.id.container_all, payFragment).commitAllowingStateLoss();
    }

    public void showFilterPage(AppPayGroup g){
        Fragment andThen = MagFilterFragment.newInstance2(g, new FilterGalleryFragment.Callback() {
            @Override
            public void onBack(AppPayGroup g) {
                // Going back pops the gallery and clears the selection in the compose fragment.
                JalmeTroActivity.this.handleBackPress();
                notifyFragmentsIndex(-1); // -1 means there a none select
            }

            @Override
            public void onApply(AppPayGroup g) {
                //if select one item
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Pops every back-stack entry, both gallery and pay page, and returns to the
                    // compose fragment. The separate transaction only carries the close transition
                    // and holds no operations.
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.commitAllowingStateLoss();
                }

                //if select one item
                if (g != null) {
                    // A null group skips the notification, so the current selection stays as it
                    // is.
                    notifyFragmentsIndex(g.groupId);
                }
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Stacked as "gallery" over the pay page, so one back press removes only this fragment.
        transaction.addToBackStack("gallery");
        transaction.add(R.id.container_all, andThen).commitAllowingStateLoss();
    }

    /**
     * Returns false for an empty stack or on any Throwable, such as popBackStackImmediate failing
     * after state was saved. In both cases onKeyDown finishes the activity.
     */
    public boolean handleBackPress() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                // The first pop is queued, and the immediate pop then also removes everything up
                // to and including any JalmeTroFragement entry. A non-empty stack always reports
                // the back press as handled.
                fm.popBackStack();

                getSupportFragmentManager().popBackStackImmediate(JalmeTroFragement.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                ft.commitAllowingStateLoss();
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    private void notifyFragmentsIndex(int index) {
        // Forwards the index to every attached JalmeTroFragementNew; getFragments may be null
        // before any fragment is added.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if ( fragment instanceof JalmeTroFragementNew ) {
                    ((JalmeTroFragementNew)fragment).updateFilterItems(index);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and a result without data or a URI is dropped.
        if ( requestCode == photoRequestCode ) {
            if ( data == null ) {
                return;
            }
            Uri uri = data.getData();
            if ( uri == null ){
                return;
            }
            String uriString = uri.toString();
            if (uriString == null) {
                return;
            }
            selectedImageUri = uriString;
            Log.v("CjdTest",  "Choose Photo" + selectedImageUri );

            // Asks the compose fragment which slot should receive the photo.
            Fragment curFragment = getSupportFragmentManager().findFragmentById( R.id.materials_contrainer );
            if ( curFragment instanceof JalmeTroFragementNew ) {
                JalmeTroFragementNew fragment = (JalmeTroFragementNew) curFragment;
                int aIndex = fragment.getResultPhotoIndex();
                // Only an index inside the list is applied. With three URIs, index 2 replaces the
                // last one and restarts share processing; -1 or 3 leave everything unchanged.
                if ( ( aIndex != -1 ) && ( aIndex >= 0 && aIndex < selectedImageUris.size() ) ) {
                    selectedImageUris.set(aIndex, selectedImageUri);
                    fragment.startShareProcessing();
                }
            }
        }
    }

    protected void openPhotoSelector() {
        // The selector's result comes back to onActivityResult under photoRequestCode.
        Intent intent = new Intent(this, SinglePhotoSelectorActivity.class);
        startActivityForResult(intent, photoRequestCode);
    }

    public String getSelectedImageUri() {
        return selectedImageUri;
    }

    public void setBitmapAt(int index, Bitmap mBitmap) {

        // Does nothing until setBitmaps has supplied a list; the index must be below the list
        // size, or ArrayList.set throws.
        if ( bitmaps == null ) {
            return;
        }

        bitmaps.set(index, mBitmap);
    }
}
