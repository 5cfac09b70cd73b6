/*
 * Configures the shared photo picker for JalmeTroActivity and forwards the chosen photos to it.
 * onCreate sets the title colours, resizes the next button after layout and sets the count limits,
 * and each selection or removal rewrites the title with the current count. Each resume shows an ad
 * banner when the screen is not large and ads are not removed, and onStart and onStop open and
 * close an analytics session and report the app state. When selection is done, the URIs are sent
 * as strings under "SelectedImageUriStrings".
 */
package com.obrora.activity.photoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinedor.ad.ApplicationState;
import com.brinedor.ad.FotoAdFactory;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.photoselector.activity.PhotoActionBarView;
import com.brinedor.photoselector.activity.PhotoSelectorActivity;
import com.jalmetro.activity.compose.JalmeTroActivity;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.PhotoItem;
import unnamed.ServerUrls;

/**
 * Picker for JalmeTroActivity. It allows between 1 and 12 photos and shows the running count in
 * the title.
 */
public class JalmeTroPhotoSelectorActivity extends PhotoSelectorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These colour fields are inherited; they are set after super.onCreate, which has already
        // built the views.
        titleNormalColor = this.getResources().getColor(R.color.title_gray);
        titleSelectedColor = this.getResources().getColor(R.color.album_green_color);

        PhotoActionBarView actionbar = (PhotoActionBarView) this.findViewById(R.id.actionBarView);

        View fragmentLayout = this.findViewById(R.id.photo_fragment);
        final Button nextButton = (Button) fragmentLayout.findViewById(R.id.next_btn);
        nextButton.setBackgroundResource(R.drawable.btn_start);


        // The size is applied after the first layout pass, and the listener removes itself so it
        // runs only once; the button becomes 71dp wide and 24dp high.
        nextButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        nextButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (nextButton != null) {
                            ViewGroup.LayoutParams nextButtoncParams = nextButton.getLayoutParams();
                            if (nextButtoncParams != null) {
                                nextButtoncParams.height = DensityUtil.dip2px(ObroRaApplication.appContext, 24.0f);
                                nextButtoncParams.width = DensityUtil.dip2px(ObroRaApplication.appContext, 71.0f);
                                nextButton.setLayoutParams(nextButtoncParams);
                            }
                        }
                    }
                }
        );


        String title = this.getResources().getString(R.string.select_photos);
        int maxCount = 12;
        // Every "9" character in the resource text becomes "12", and the current count is appended
        // in brackets, e.g. "(3)" with three photos selected.
        String countString = title.replace("9", String.valueOf(maxCount));
        setSelectTitle(countString + "(" + Integer.toString(getSelectedUris().size()) + ")");

        // Selected Max
        setMaxSelectCount(maxCount);
        setMinSelectCount(1);
        // Each "N" in the limit message text is replaced with the maximum count.
        setMaxSelectMessage(this.getResources().getString(R.string.photo_selected_Max).replace("N", String.valueOf(maxCount)));
    }

    private void showAdBanner() {
        // Shown only when the screen is not large and ads have not been removed.
        if (!ServerUrls.isLargeScreen(this) && !ApplicationState.isAdRemoved()) {
            RelativeLayout containerLayout = (RelativeLayout) this.findViewById(R.id.bannerContainerID);
            containerLayout.setVisibility(View.VISIBLE);
            FotoAdFactory.createAdBanner(JalmeTroPhotoSelectorActivity.this, containerLayout, FotoAdFactory.BANNER_PHOTOSELECTOR, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAdBanner();
    }

    @Override
    protected void onStart() {
        super.onStart();

        StaticFlurryEvent.onFlurryStartSession(JalmeTroPhotoSelectorActivity.this, "YOUR_FLURRY_API_KEY");

        // The flag is set first so that checkAppStateAfterOnStart runs with it already on.
        ApplicationState.setIsNeedInterstitialAd(true);
        ApplicationState.checkAppStateAfterOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        StaticFlurryEvent.onFlurryEndSession(JalmeTroPhotoSelectorActivity.this);
        ApplicationState.checkAppStateAfterOnStop(this);
    }

    /**
     * The super call runs first; the photos are forwarded only when at least the minimum of 1 is
     * selected. With 0 selected, a toast is shown and nothing is launched.
     */
    @Override
    public void onSelectionDone() {
        super.onSelectionDone();

        int selectCount = selectedPhotos.size();
        int mCount = getMinSelectCount();
        if (selectCount >= mCount) {
            ArrayList<Uri> uris = getSelectedUris();

            Intent intent = new Intent(JalmeTroPhotoSelectorActivity.this, JalmeTroActivity.class);

            ArrayList<String> uriStrings = new ArrayList<String>(uris.size());
            for (int i = 0; i < uris.size(); i++) {
                uriStrings.add(uris.get(i).toString());
            }
            intent.putStringArrayListExtra("SelectedImageUriStrings", uriStrings);
            startActivity(intent);

            // On low memory, this picker finishes so it does not stay behind JalmeTroActivity.
            if (ObroRaApplication.isLowMemoryDevice()) {
                this.finish();
            }
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.photo_selected_zero), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPhotoSelected(final String folderName, PhotoItem photo) {
        super.onPhotoSelected(folderName, photo);

        String title = this.getResources().getString(R.string.select_photos);
        int maxCount = 12;
        String countString = title.replace("9", String.valueOf(maxCount));
        setSelectTitle(countString + "(" + Integer.toString(getSelectedUris().size()) + ")");
    }

    /**
     * o is the position in selectedPhotos; positions past the end are only logged.
     */
    @Override
    public void onSelectedItemRemoved(final Object o) {

        Integer i = (Integer) o;
        if (i < selectedPhotos.size()) {
            PhotoItem photo = selectedPhotos.get(i);
            photo.setSelectedIndex(photo.getSelectedIndex() - 1);
            // Casting to int selects List.remove(int index), so the element at that position is
            // removed rather than one equal to an Integer.
            selectedPhotos.remove((int) i);

            String title = this.getResources().getString(R.string.select_photos);
            int maxCount = 12;
            String countString = title.replace("9", String.valueOf(maxCount));
            setSelectTitle(countString + "(" + Integer.toString(getSelectedUris().size()) + ")");
        } else {
            Log.v("photo selected ", "delete failed");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void nextBtnClicked(View v) {
        super.nextBtnClicked(v);
    }

}
