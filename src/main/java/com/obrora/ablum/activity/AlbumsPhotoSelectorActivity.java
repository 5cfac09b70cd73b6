/*
 * Configures the shared photo selector for an album layout that needs exactly imageCount photos.
 * Its title shows the required count and how many photos are chosen so far. A complete selection
 * passes the image URIs, compose-info id, album id and album folder to AlbumsComposeActivity under
 * request code 3000. The picker finishes itself when the compose screen reports a saved photo or
 * when the application's finishAfterCompose flag is set. Saved state keeps four values across
 * recreation: the compose-info id, the image count, the album id and the album folder. A banner ad
 * appears on each resume unless ads are off.
 */
package com.obrora.ablum.activity;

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
import com.brinedor.photoselector.activity.PhotoActionBarView;
import com.brinedor.photoselector.activity.PhotoSelectorActivity;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.PhotoItem;
import unnamed.AdFreeChecker;

public class AlbumsPhotoSelectorActivity extends PhotoSelectorActivity {

    private int composeInfoResId = 0;
    private int ablumId = 0;
    private int imageCount = 1;
    private String ablumFolder = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        normalBtnColor = -1;

        selectedBtnColor = getResources().getColor(R.color.ui_selected_btn_color);

        PhotoActionBarView actionBarView = (PhotoActionBarView) findViewById(R.id.actionBarView);

        if (actionBarView != null) {
            actionBarView.setBackButtonShown(false);
        }

        View photoFragmentView = findViewById(R.id.photo_fragment);

        Button nextButton = (Button) photoFragmentView.findViewById(R.id.next_btn);

        nextButton.setBackgroundResource(R.drawable.next_blue_btn);

        // The size is set after the first layout pass: 33 dp high and 59 dp wide, converted to
        // pixels for the screen density. The listener removes itself first, so this runs once.
        nextButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        nextButton.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                        if (nextButton != null) {
                            ViewGroup.LayoutParams layoutParams = nextButton.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams
                                        .height = DensityUtil.dip2px(ObroRaApplication.appContext, 33.0F);
                                layoutParams
                                        .width = DensityUtil.dip2px(ObroRaApplication.appContext, 59.0F);
                                nextButton.setLayoutParams(layoutParams);
                            }
                        }

                    }
                });

        // Reset to 0, so a saved state without the count gives 0. The intent path defaults to 1,
        // and its compose-info id defaults to 1346.
        imageCount = 0;

        if (savedInstanceState != null) {
            composeInfoResId = savedInstanceState
                    .getInt("SelectedComposeInfoResId");

            imageCount = savedInstanceState
                    .getInt("SelectedComposeInfoImageCount");

            ablumId = savedInstanceState.getInt("SelectedAblumInfoId");

            ablumFolder = savedInstanceState.getString("SelectedAblumFolder");

        } else {
            Intent intent = getIntent();
            if (intent != null) {

                ablumFolder = intent.getStringExtra("SelectedAblumFolder");
                ablumId = intent.getIntExtra("SelectedAblumInfoId", 1);
                composeInfoResId = intent.getIntExtra("SelectedComposeInfoResId", 1346);
                imageCount = intent.getIntExtra("SelectedComposeInfoImageCount", 1);
            }
        }

        // String.replace swaps every N in the tip for the required count. The singular form is
        // used when the count is one, and the current selection size is appended. Example: a count
        // of 3 with 1 photo chosen gives the tip with 3 followed by (1).
        String tipText = getResources().getString(R.string.photo_selected_Tip).replace("N",
                String.valueOf(imageCount));

        if (imageCount == 1) {
            tipText = tipText.replace("photos", "photo");
        }

        tipText = tipText + "(" + Integer.toString(getSelectedUris().size()) + ")";

        setSelectTitle(tipText);
        // Minimum and maximum are equal, so exactly imageCount photos are accepted.
        setMinSelectCount(imageCount);
        setMaxSelectCount(imageCount);

        String tipTextMax = getResources().getString(R.string.photo_selected_Max).replace("N",
                String.valueOf(imageCount));

        if (imageCount == 1) {
            tipTextMax = tipTextMax.replace("photos", "photo");
        }

        setMaxSelectMessage(tipTextMax);

    }

    private void showAdBanner() {

        // No banner when the app is ad-free or ads were removed. Otherwise the container is made
        // visible and a banner is created on every resume.
        if (AdFreeChecker.isAdFree() || ApplicationState.isAdRemoved()) {
            return;
        }

        View bannerContainer = findViewById(R.id.bannerContainerID);
        ((RelativeLayout) bannerContainer).setVisibility(View.VISIBLE);

        FotoAdFactory.createAdBanner(this, ((RelativeLayout) bannerContainer), FotoAdFactory.BANNER_PHOTOSELECTOR, 44);
    }

    @Override
    protected void onResume() {
        super.onResume();

        showAdBanner();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationState.setIsNeedInterstitialAd(true);
        ApplicationState.checkAppStateAfterOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationState.checkAppStateAfterOnStop(this);
    }

    @Override
    public void onSelectionDone() {
        super.onSelectionDone();
        // The base class runs first. A count below the minimum or above the maximum shows a toast
        // with the raw tip text and keeps the picker open.
        if (selectedPhotos.size() < getMinSelectCount()) {

            Toast.makeText(
                    this,
                    getResources().getString(R.string.photo_selected_Tip).replace("N",
                            String.valueOf(imageCount)), Toast.LENGTH_SHORT).show();

            return;
        }

        if (selectedPhotos.size() > getMaxSelectCount()) {

            Toast.makeText(
                    this,
                    getResources().getString(R.string.photo_selected_Max).replace("N",
                            String.valueOf(imageCount)), Toast.LENGTH_SHORT).show();

            return;
        }

        ArrayList<Uri> selectedImageUris = getSelectedUris();

        Intent intent = new Intent(AlbumsPhotoSelectorActivity.this,
                AlbumsComposeActivity.class);

        // The capacity is only a size hint; the list gets one string per selected URI.
        ArrayList<String> selectedImageUriStrings = new ArrayList<String>(imageCount);

        for (int i = 0; i < selectedImageUris.size(); i++) {
            selectedImageUriStrings.add(selectedImageUris.get(i).toString());
        }

        intent.putStringArrayListExtra("SelectedImageUriStrings", selectedImageUriStrings);
        intent.putExtra("SelectedComposeInfoResId", composeInfoResId);
        intent.putExtra("SelectedAblumInfoId", ablumId);

        intent.putExtra("SelectedAblumFolder", ablumFolder);

        // Request code 3000 ties this launch to onActivityResult.
        startActivityForResult(intent, 3000);

        // With finishAfterCompose set the picker closes at once, so no result comes back to it.
        if (ObroRaApplication.finishAfterCompose) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the compose launch matters. The picker closes when the SavePhoto
        // extra is true, and a missing extra keeps it open.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 3000) {

            boolean isNeedFinished = data.getBooleanExtra("SavePhoto", false);

            if (isNeedFinished) {
                finish();
            }
        }

    }

    @Override
    public void onPhotoSelected(String s, PhotoItem selectImageItem) {
        super.onPhotoSelected(s, selectImageItem);

        // Refreshes the title with the new selection size after the base class has recorded the
        // photo.
        String tipText = getResources().getString(R.string.photo_selected_Tip).replace("N",
                String.valueOf(imageCount));

        if (imageCount == 1) {
            tipText = tipText.replace("photos", "photo");
        }

        tipText = tipText + "(" + Integer.toString(getSelectedUris().size()) + ")";

        setSelectTitle(tipText);
    }

    @Override
    public void onSelectedItemRemoved(Object o) {

        // The removed item arrives as an Integer position. A position outside the list is only
        // logged, and the title stays as it was.
        Integer index = (Integer) o;

        if (index.intValue() < selectedPhotos.size()) {
            selectedPhotos.remove(index.intValue());

            String tipText = getResources().getString(R.string.photo_selected_Tip).replace("N",
                    String.valueOf(imageCount));

            if (imageCount == 1) {
                tipText = tipText.replace("photos", "photo");
            }
            tipText = tipText + "(" + Integer.toString(getSelectedUris().size()) + ")";

            setSelectTitle(tipText);
        } else {
            Log.v("photo selected ", "delete failed");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("SelectedComposeInfoResId", composeInfoResId);

        outState.putInt("SelectedComposeInfoImageCount", imageCount);

        outState.putInt("SelectedAblumInfoId", ablumId);
        outState.putString("SelectedAblumFolder", ablumFolder);
    }

    @Override
    public void nextBtnClicked(View view) {
        super.nextBtnClicked(view);
    }

    @Override
    public void backBtnClicked(View view) {
        super.backBtnClicked(view);
    }
}
