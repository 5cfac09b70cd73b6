/*
 * Adapts the inherited photo picker for choosing the photos of a link composition. onCreate takes
 * a compose resource id and an image count from the saved bundle or the launching intent, uses the
 * count as the selection cap, and builds the titles from the select_link_photos format. Each
 * selection or removal rebuilds the title with the current count appended. When selection is done,
 * the chosen URIs are sent as strings to LinkComposeActivity. Start and stop are reported to
 * ApplicationState, and onSaveInstanceState stores both values under the same keys onCreate reads
 * back.
 */
package com.obrora.activity.photoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import com.brinedor.ad.ApplicationState;
import com.brinedor.photoselector.activity.PhotoActionBarView;
import com.brinedor.photoselector.activity.PhotoSelectorActivity;
import com.obrora.activity.R;
import com.obrora.activity.link.LinkComposeActivity;
import com.obrora.application.ObroRaApplication;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.PhotoItem;

public class LinkPhotoSelectorActivity extends PhotoSelectorActivity {

    /**
     * Passed unchanged to LinkComposeActivity; when it comes from the intent, a missing extra
     * gives 18.
     */
    private int     composeInfoResId = 0;
    /**
     * The initial 1 never survives onCreate, which resets the field to 0 before reading the bundle
     * or the intent.
     */
    private int     imageCount       = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNormalColor = getResources().getColor(R.color.title_gray);
        titleSelectedColor = getResources().getColor(R.color.album_green_color);
        PhotoActionBarView actionBarView = (PhotoActionBarView) findViewById(R.id.actionBarView);
        if (actionBarView != null) {
            actionBarView.setBackButtonShown(false);
        }

        View photoView = findViewById(R.id.photo_fragment);
        final Button nextButton = (Button) photoView.findViewById(R.id.next_btn);
        nextButton.setBackgroundResource(R.drawable.btn_start);

        // Resize the next button once it has been laid out
        nextButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Unregistering first makes the resize run once; setLayoutParams triggers another
                // layout pass that would otherwise call back here again.
                nextButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (nextButton != null) {
                    ViewGroup.LayoutParams layoutParams = nextButton.getLayoutParams();
                    if(layoutParams != null){
                        // Converts the fixed 71 by 24 dp button size to pixels for the current
                        // screen density.
                        layoutParams.height = DensityUtil.dip2px(ObroRaApplication.appContext, 24f);
                        layoutParams.width = DensityUtil.dip2px(ObroRaApplication.appContext, 71f);
                        nextButton.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        // With no saved state and a null intent the count stays 0. A bundle missing the key also
        // yields 0 from getInt.
        imageCount = 0;

        // Saved state wins over the intent, so a recreated activity keeps its values even if the
        // intent changed.
        if (savedInstanceState != null) {
            composeInfoResId = savedInstanceState.getInt("SelectedComposeInfoResId");
            imageCount = savedInstanceState.getInt("SelectedComposeInfoImageCount");
        } else {
            Intent intent = getIntent();
            if (null != intent) {
                composeInfoResId = intent.getIntExtra("SelectedComposeInfoResId", 18);
                imageCount = intent.getIntExtra("SelectedComposeInfoImageCount", 4);
            }
        }

        // Low-memory devices and old platforms always use six images
        if (ObroRaApplication.isLowMemoryDevice() || android.os.Build.VERSION.SDK_INT < 14) {
            // This runs after the restore, so a saved or intent count is also replaced by 6.
            imageCount = 6;
        }

        String mtitleDetail = String.format(getResources().getString(R.string.select_link_photos), imageCount);
        // Replacing "photos" with "photo" only changes the text if the formatted string contains
        // that word.
        if (imageCount == 1) {
            mtitleDetail = mtitleDetail.replace("photos", "photo");
        }
        setSelectTitle(mtitleDetail);

        // The count sets the upper limit. The lower limit comes from getMinSelectCount in the
        // superclass.
        setMaxSelectCount(imageCount);
        setMode(2);

        String editTitle = String.format(getResources().getString(R.string.select_link_photos), imageCount);
        if (imageCount == 1) {
            editTitle = editTitle.replace("photos", "photo");
        }
        setEditTitle(editTitle);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flag is set on every start, before the state check runs.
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
        // The superclass handler has already run. With too few photos, a toast shows the prompt
        // and the activity stays open.
        if (selectedPhotos.size() < getMinSelectCount()) {
            String msgPhoto = String.format(getResources().getString(R.string.select_link_photos), imageCount);
            Toast.makeText(this, msgPhoto, Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Uri> uriArrayList = getSelectedUris();
        Intent intent = new Intent(this, LinkComposeActivity.class);

        // The count is only an initial capacity; the list still grows if more URIs are selected.
        ArrayList<String> uristrArray = new ArrayList<String>(imageCount);
        for (int i = 0; i < uriArrayList.size(); ++i) {
            uristrArray.add(uriArrayList.get(i).toString());
        }

        // The receiver gets plain strings and must parse them back into Uri objects.
        intent.putStringArrayListExtra("SelectedImageUriStrings", uristrArray);
        intent.putExtra("SelectedComposeInfoResId", composeInfoResId);
        startActivity(intent);
    }

    @Override
    public void onPhotoSelected(String str, PhotoItem image) {
        super.onPhotoSelected(str, image);

        String mtitleDetail = String.format(getResources().getString(R.string.select_link_photos), imageCount);
        if (imageCount == 1) {
            mtitleDetail = mtitleDetail.replace("photos", "photo");
        }
        // Example: with a count of 4 and two photos picked, the formatted prompt gets "(2)"
        // appended.
        setSelectTitle(mtitleDetail + "(" + Integer.toString(getSelectedUris().size()) + ")");
    }

    @Override
    public void onSelectedItemRemoved(Object obj) {

        // The argument is treated as a list position; a non-Integer throws ClassCastException.
        Integer imgId = (Integer) obj;

        // Only the upper bound is checked; a position past the end is logged and nothing changes.
        if (imgId < selectedPhotos.size()) {

            PhotoItem photo = selectedPhotos.get(imgId);
            // The selection order stored on the photo is lowered by one before the photo leaves
            // the list.
            photo.setSelectedIndex(photo.getSelectedIndex() - 1);
            // Remove by position, not by value
            selectedPhotos.remove(imgId.intValue());

            String mtitleDetail = String.format(getResources().getString(R.string.select_link_photos), imageCount);
            if (imageCount == 1) {
                mtitleDetail = mtitleDetail.replace("photos", "photo");
            }
            // The count is read after the removal, so it already excludes the removed photo.
            setSelectTitle(mtitleDetail + "(" + Integer.toString(getSelectedUris().size()) + ")");
        } else {
            Log.v("photo selected ", "delete failed");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // These keys match the ones onCreate reads when it gets a non-null bundle.
        savedInstanceState.putInt("SelectedComposeInfoResId", composeInfoResId);
        savedInstanceState.putInt("SelectedComposeInfoImageCount", imageCount);

    }

    @Override
    public void nextBtnClicked(View view) {
        // Delegates to the superclass with no added behaviour.
        super.nextBtnClicked(view);
    }
}
